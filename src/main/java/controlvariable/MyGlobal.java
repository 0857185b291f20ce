package controlvariable;

import android.graphics.Bitmap;

import java.util.ArrayList;

import entity_display.MLearningfeed;

/**
 * Process-wide state; it is lost with the process, which is why restore_static fills it again.
 */
public class MyGlobal {
    // learning feed: card kinds (pref key suffix and CardConfig id) and card buckets
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_FLASHCARD = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_NOTES = 3;
    public static final int CARD_SELDOM_NEVER = 0;
    public static final int CARD_BOOKMARK = 1;
    public static final int CARD_OFTEN_SOMETIMES = 2;

    // screen, set at start (Starting, MetroActivity.restore_static)
    public static Float ScreenScale;
    public static Float scaledDensity;
    /**
     * Null until restore_static runs; restore_static uses this as its marker.
     */
    public static Integer fivedp;
    public static Integer dimension64;
    public static int screen_width;
    public static int cardHeight;
    /**
     * Scale of the text; 1 unless the font_size preference says otherwise.
     */
    public static float font_size = 1f;

    // app config and the app's Dropbox folders
    public static String appConfigName;
    public static String end_name;
    public static String end_name_json;

    // user
    public static String user_id;
    public static String user_name;
    public static Bitmap bmAvatar64;
    public static String fcmtoken;

    // learning
    public static String learning_feed_name;
    public static String article_name;
    public static boolean showTermFirst;
    public static String doingPackID;
    /**
     * Starts at -1.
     */
    public static int doingLearningFeedTestID = -1;
    public static ArrayList<MLearningfeed> cards;
}
