/*
 * Runs one Twitter search at a time on a background thread. The bearer token is fetched on the
 * first search and cached in a field for later searches. The result or the exception is carried
 * back to the main thread and routed to the callback. baseUrl must end with a slash, because paths
 * are appended to it directly.
 */
package twittersearch.repository;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import entity.Tweet;
import others.MyFunc;
import twittersearch.network.models.TweetStatuses;

// Twitter search with an application-only bearer token (oauth2/token, then 1.1/search/tweets.json).
public class TwitterRepository {
    private final Context context;
    private final String baseUrl, key, secret;
    /**
     * Matches Twitter's created_at form, for example "Wed Oct 10 20:19:24 +0000 2018".
     */
    private final Gson gson = new GsonBuilder().setDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy").create();
    private String bearerToken;
    private AsyncTask<String, Void, Object> task;

    public TwitterRepository(Context context, String baseUrl, String key, String secret) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.key = key;
        this.secret = secret;
    }

    public void getTweetList(String query, final RepositoryCallback<ArrayList<Tweet>> callback) {
        // A cancelled AsyncTask gets no onPostExecute, so only the newest query reaches its
        // callback.
        stop();
        task = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    if (bearerToken == null) {
                        // Key and secret are each URL-encoded and joined by a colon, then
                        // Base64-encoded with NO_WRAP so the header carries no line break.
                        String credentials = URLEncoder.encode(key, "UTF-8") + ":" + URLEncoder.encode(secret, "UTF-8");
                        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + "oauth2/token").openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write("grant_type=client_credentials".getBytes("UTF-8"));
                        out.close();
                        bearerToken = gson.fromJson(read(conn), JsonObject.class).get("access_token").getAsString();
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + "1.1/search/tweets.json?q="
                            + URLEncoder.encode(params[0], "UTF-8")).openConnection();
                    conn.setRequestProperty("Authorization", "Bearer " + bearerToken);
                    return gson.fromJson(read(conn), TweetStatuses.class);
                } catch (Exception e) {
                    // The exception is returned as the result so that it reaches onPostExecute on
                    // the main thread.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Anything that is not a TweetStatuses goes to onFailure, including a null parse
                // result, which arrives there as null.
                if (result instanceof TweetStatuses)
                    callback.onSuccess((TweetStatuses) result);
                else
                    callback.onFailure((Throwable) result);
            }
        };
        // The thread pool lets the search run beside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    private String read(HttpURLConnection conn) throws Exception {
        // For example, a rejected token gives "HTTP 401", which becomes the failure passed to the
        // callback.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new Exception("HTTP " + conn.getResponseCode());
        InputStream in = conn.getInputStream();
        return new MyFunc(context).convertStreamToString(in);
    }

    public void stop() {
        if (task != null)
            task.cancel(true);
    }
}
