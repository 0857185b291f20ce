package others;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

// The one Dropbox client of the app, made from the app config's access token.
public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;
    private static String sAccessToken;

    public static void init(String accessToken) {
        // A null or unchanged token keeps the current client, so reading the config again does not
        // rebuild it.
        if (accessToken != null && !accessToken.equals(sAccessToken)) {
            sAccessToken = accessToken;
            sDbxClient = new DbxClientV2(DbxRequestConfig.newBuilder("newslib").build(), accessToken);
        }
    }

    // null while the config has no token
    public static DbxClientV2 getClient() {
        return sDbxClient;
    }
}
