/*
 * Holds application settings as public fields: service keys and tokens, a map of Item entries
 * keyed by integer, ad switches and ids, and display options whose initializers supply the
 * defaults.
 */
package json;

import java.util.HashMap;

public class AppConfig {
    public String flickrKey;
    public String youtubeKey;
    public HashMap<Integer, Item> items;

    // twitter
    public String twitter_consumerKey;
    public String twitter_consumerSecret;

    public String firebaseFcmKey;

    public String dropboxAccessToken;


    // ads
    public Boolean google_play = true;
    /**
     * Both ad switches start as true, but as boxed Booleans they can also hold null.
     */
    public Boolean ad = true;
    public String Ad_ID_B;
    public String Ad_ID_N;
    public String Ad_ID_I;

    // icon type

    public Integer iconType = 0;

    public Integer metroType = 0;

    // default background

    public String background = "#ffffff";

    public Integer appType = 0;

    public String quizletClientID;
}
