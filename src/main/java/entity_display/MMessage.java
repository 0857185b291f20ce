/*
 * Extends Message with display fields; @IgnoreExtraProperties makes Firebase Database mapping
 * ignore stored keys that have no matching field.
 */
package entity_display;

import com.google.firebase.database.IgnoreExtraProperties;

import entity.Message;

@IgnoreExtraProperties
public class MMessage extends Message {
    public String authorProfileImageUrl;
    public long Time;
    public int type = 0;
    public String roomId;
    public String publishedAt;
}
