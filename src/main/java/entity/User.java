/*
 * Public-field profile of a user: identity, about text, location, screen metrics, messaging token,
 * time zone, app version and group.
 */
package entity;

public class User {
    public String userID;
    public int type = 0;
    public String name;
    public String about;
    public String livingIn;
    public String country;
    public int sizeInchx10;
    public String fcmtoken;
    public int mWidthPixels;
    public int mHeightPixels;
    public String timeZone;
    public int appVer;
    public int group;

    /**
     * These per-action counters start at 0 and change only when callers write them.
     */
    public int recall_times = 0;
    public int review_times = 0;
    public int create_times = 0;
    public int share_times = 0;
    public int chat_times = 0;
}
