/*
 * Checks MyFunc's reading helpers: the relative-time text for RSS dates, JSON fetched from a URL
 * that FakeWeb serves, a stream that fails partway through, and a Dropbox download that FakeWeb
 * refuses.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dropbox.core.DbxException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import helpers.FakeWeb;
import json.flickr.JsonPhoto;

@RunWith(RobolectricTestRunner.class)
public class MyFuncListsTest {
    private final MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        // Routes, headers and logged requests live in System properties for the whole JVM, so each
        // test empties them.
        FakeWeb.reset();
    }

    @Test
    public void timeAgoOfAnRssDateAndOfUnreadableText() {
        SimpleDateFormat rss = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US);
        rss.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A date three hours back, formatted as an RSS pubDate in GMT, must come out as a "3 ..."
        // phrase ending in "ago", whatever the unit word.
        String ago = myFunc.getTimeAgo(rss.format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000)));
        assertTrue(ago, ago.startsWith("3 ") && ago.endsWith("ago"));
        assertEquals("yesterday-ish", myFunc.getTimeAgo("yesterday-ish"));
        // Unparseable text comes back unchanged, and null gives the empty string.
        assertEquals("", myFunc.getTimeAgo(null));
    }

    @Test
    public void urlJsontoObjectReadsTheServedJson() throws Exception {
        String url = "https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=k&tags=cat&format=json&nojsoncallback=1";
        FakeWeb.serve(url, "{\"photos\":{\"photo\":[{\"id\":\"42\",\"title\":\"Cat\"}]}}");
        JsonPhoto photos = myFunc.urlJsontoObject(url, JsonPhoto.class);
        assertEquals("42", photos.photos.photo.get(0).id);
        // A GET with no body is logged as the method, the URL, a newline and nothing more.
        assertEquals("GET " + url + "\n", FakeWeb.requests().get(0));
    }

    @Test(expected = IOException.class)
    public void aReadErrorPartwayIsThrownNotReadAsText() throws Exception {
        // Some bytes arrive before the second stream throws, so the test tells a propagated error
        // apart from a partial string.
        myFunc.convertStreamToString(new SequenceInputStream(new ByteArrayInputStream("{\"photos\":".getBytes()), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        }));
    }

    @Test
    public void aFailedDropboxDownloadIsNotTakenLaterAsTheCachedFile() throws Exception {
        DropboxClientFactory.init("test-token"); // the download is not served: it fails
        try {
            // Two attempts: the second must fail as well, rather than find a file the failed first
            // attempt left behind.
            for (int i = 0; i < 2; i++)
                try {
                    myFunc.getFilefromDropbox("/newslib/mp3/q.mp3", "q.mp3", true);
                    fail("no download, yet a file");
                } catch (DbxException | IOException expected) {
                }
        } finally {
            // The client and token are static, so they are cleared even when an assertion fails,
            // which keeps the token from reaching later tests.
            ReflectionHelpers.setStaticField(DropboxClientFactory.class, "sDbxClient", null);
            ReflectionHelpers.setStaticField(DropboxClientFactory.class, "sAccessToken", null);
        }
    }
}
