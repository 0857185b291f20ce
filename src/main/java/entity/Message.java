/*
 * Plain public-field holder for one message with sender details, content and a raw server-time
 * map.
 */
package entity;

import java.util.Map;

public class Message {
    public String userID;
    public String card;
    public String content;
    public Map servertime;
    public String userName;
    public String locale;
    public String fcmtoken;
}
