package others;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dropbox.core.v2.files.FileMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {
    private Exception error;

    @Test
    public void failedScreenshotUploadReachesTheCallback() throws Exception {
        File file = new MyFunc(RuntimeEnvironment.getApplication()).createFile("screenshot", "screenshot.jpg", false);
        file.createNewFile();
        // no Dropbox client: the config has no access token
        new UploadFileTask(RuntimeEnvironment.getApplication(), DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        }, UploadFileTask.UPLOAD_SCREENSHOT, file, null).execute();
        for (int i = 0; i < 50 && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(error);
        assertNotNull(ShadowToast.getLatestToast());
    }
}
