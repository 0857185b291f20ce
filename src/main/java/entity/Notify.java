/*
 * Public-field record for a notification with a type, IDs, a time and a referenced item's ID and
 * name.
 */
package entity;

public class Notify {
    public int type;
    public long notifyId;
    public long time;
    public String refid;
    public String refname;
    public String content;
}
