package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        FakeWeb.reset();
    }

    @Test
    public void timeAgoOfAnRssDateAndOfUnreadableText() {
        SimpleDateFormat rss = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US);
        rss.setTimeZone(TimeZone.getTimeZone("GMT"));
        String ago = myFunc.getTimeAgo(rss.format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000)));
        assertTrue(ago, ago.startsWith("3 ") && ago.endsWith("ago"));
        assertEquals("yesterday-ish", myFunc.getTimeAgo("yesterday-ish"));
        assertEquals("", myFunc.getTimeAgo(null));
    }

    @Test
    public void urlJsontoObjectReadsTheServedJson() throws Exception {
        String url = "https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=k&tags=cat&format=json&nojsoncallback=1";
        FakeWeb.serve(url, "{\"photos\":{\"photo\":[{\"id\":\"42\",\"title\":\"Cat\"}]}}");
        JsonPhoto photos = myFunc.urlJsontoObject(url, JsonPhoto.class);
        assertEquals("42", photos.photos.photo.get(0).id);
        assertEquals("GET " + url + "\n", FakeWeb.requests().get(0));
    }
}
