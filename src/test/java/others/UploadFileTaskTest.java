/*
 * Drives UploadFileTask with the client from DropboxClientFactory, whose config has no access
 * token, so each upload must end in onError. Screenshot, profile and feedback uploads are each
 * checked for reaching the callback, with a toast for the screenshot and no saved user info for
 * the profile.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.dropbox.core.v2.files.FileMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {
    /**
     * Written by the callback and reset at the start of each upload, so a leftover error cannot
     * satisfy the next check.
     */
    private Exception error;

    // no Dropbox client: the config has no access token, so every upload fails
    private Exception upload(int type, File file, String text) throws Exception {
        error = null;
        new UploadFileTask(RuntimeEnvironment.getApplication(), DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        }, type, file, text).execute();
        // Waits up to 50 rounds of 20 ms, idling the main looper each time so work posted there,
        // such as the callback and toast, can run; it stops as soon as an error arrives.
        for (int i = 0; i < 50 && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return error;
    }

    @Test
    public void failedScreenshotUploadReachesTheCallback() throws Exception {
        File file = new MyFunc(RuntimeEnvironment.getApplication()).createFile("screenshot", "screenshot.jpg", false);
        file.createNewFile();
        assertNotNull(upload(UploadFileTask.UPLOAD_SCREENSHOT, file, null));
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedProfileAndFeedbackUploadsReachTheCallbackAndTheProfileIsNotKeptAsSent() throws Exception {
        assertNotNull(upload(UploadFileTask.UPLOAD_PROFILE, null, null));
        // After a failed profile upload, pref_strUserInfo must still be empty.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("pref_strUserInfo", ""));
        assertNotNull(upload(UploadFileTask.UPLOAD_FEEDBACK, null, "Nice app"));
    }
}
