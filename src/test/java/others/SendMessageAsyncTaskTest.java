/*
 * Checks a private message end to end. A config holding an FCM key is written to a file and
 * selected through MyGlobal.appConfigName, and the send task then posts to a faked FCM endpoint.
 * The captured request body is handed to the messaging service as if it arrived on the peer's
 * device, and the stored copy must name the sender's token as its room. tearDown clears the config
 * name and the recorded web traffic so later tests start from the default config.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;

import controlvariable.MyGlobal;
import database.MessageHandler;
import entity_display.MMessage;
import helpers.FakeWeb;
import json.AppConfig;
import service.MyFirebaseMessagingServiceTest;

@RunWith(RobolectricTestRunner.class)
public class SendMessageAsyncTaskTest {
    private static final String FCM = "https://fcm.googleapis.com/fcm/send";

    @After
    public void tearDown() {
        MyGlobal.appConfigName = null;
        FakeWeb.reset();
    }

    @Test
    public void aSentPrivateMessageIsWhatThePeersServiceReceives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the bundled config, changes only the key, and saves it as push.json in the
        // config folder; the Authorization assertion below expects exactly this key.
        AppConfig config = new MyFunc(app).readAppConfig(MyFunc.APP_CONFIG);
        config.firebaseFcmKey = "KEY42";
        FileWriter w = new FileWriter(new MyFunc(app).createFile("config", "push.json", false));
        w.write(new Gson().toJson(config));
        w.close();
        MyGlobal.appConfigName = "push.json";
        FakeWeb.reset();
        FakeWeb.serve(FCM, "{\"success\":1}");

        MMessage message = new MMessage();
        message.content = "Hi Bob";
        message.userID = "ann123";
        message.userName = "Ann";
        message.card = "";
        message.fcmtoken = MyFirebaseMessagingServiceTest.MINE;
        message.roomId = MyFirebaseMessagingServiceTest.PEER;
        new SendMessageAsyncTask(app).execute(message);
        // Polls up to 100 times at 20 ms, about two seconds, for the task's request; if none
        // arrives, get(0) below fails.
        for (int i = 0; i < 100 && FakeWeb.requests().isEmpty(); i++)
            Thread.sleep(20);

        String request = FakeWeb.requests().get(0);
        assertTrue(request, request.startsWith("POST " + FCM + "\n"));
        assertEquals("key=KEY42", FakeWeb.header("Authorization"));
        // A recorded request is the method and URL, a newline, then the body, so the JSON starts
        // after the first newline.
        JsonObject body = JsonParser.parseString(request.substring(request.indexOf('\n') + 1)).getAsJsonObject();
        assertEquals(MyFirebaseMessagingServiceTest.PEER, body.get("to").getAsString());

        // on Bob's device
        MyGlobal.fcmtoken = MyFirebaseMessagingServiceTest.PEER;
        // The push data's "message" field carries the serialized MMessage, and it is delivered
        // unchanged.
        MyFirebaseMessagingServiceTest.deliver(body.getAsJsonObject("data").get("message").getAsString());
        MMessage received = new MessageHandler(app).getAllBy("", "").get(0);
        assertEquals("Hi Bob", received.content);
        // It was sent with roomId PEER but is stored under MINE, the sender's token, because on
        // the receiving side the room is the peer who wrote.
        assertEquals(MyFirebaseMessagingServiceTest.MINE, received.roomId);
        assertEquals("ann123", received.userID);
    }
}
