/*
 * Posts one MMessage as an FCM data message from a background thread and reports whether the
 * server answered 200.
 */
package others;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import entity_display.MMessage;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Sends a private message by Firebase Cloud Messaging to the peer's token (message.roomId): the data
// key "message" holds the MMessage as JSON, read by the peer's MyFirebaseMessagingService.
public class SendMessageAsyncTask extends AsyncTask<MMessage, Void, Boolean> {
    private static final String FCM_URL = "https://fcm.googleapis.com/fcm/send";
    private final Context context;

    public SendMessageAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(MMessage... messages) {
        try {
            JsonObject data = new JsonObject();
            // The MMessage is serialized to a JSON string and stored as a string value, so the
            // receiver must parse that string again; only messages[0] is sent.
            data.addProperty("message", new Gson().toJson(messages[0]));
            JsonObject body = new JsonObject();
            body.addProperty("to", messages[0].roomId);
            body.add("data", data);

            HttpURLConnection connection = (HttpURLConnection) new URL(FCM_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The server key comes from the app config, read through MyFunc on each send.
            connection.setRequestProperty("Authorization", "key=" + new MyFunc(context).readAppConfig(null).firebaseFcmKey);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any other status, or an exception at any step, yields false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }
}
