/*
 * Public-field record of one activity with an ID, a related item ID, a related string and a time.
 */
package entity;

public class UserActivity {

    /**
     * The related string comes before the item ID in the argument list.
     */
    public UserActivity(String String_Related, String ItemId_Related) {
        this.ItemId_Related = ItemId_Related;
        this.String_Related = String_Related;
    }
    public UserActivity() {
    }
    public int ActivityID;
    public String ItemId_Related;
    public String String_Related;

    /**
     * A boxed Long, so it is null until set.
     */
    public Long Time;
}
