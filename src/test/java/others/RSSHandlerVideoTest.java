/*
 * Checks that RSSHandlerVideo reads each entry of a YouTube channel's Atom feed into a Video,
 * taking fields from the Atom, yt and media namespaces. It also checks that VideoHandler stores
 * the list only once under the channel id.
 */
package others;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import database.VideoHandler;
import entity.Video;
import helpers.FakeWeb;

@RunWith(RobolectricTestRunner.class)
public class RSSHandlerVideoTest {
    /**
     * The channel id UC123 in this address is also the category the videos are stored under.
     */
    private static final String FEED = "https://www.youtube.com/feeds/videos.xml?channel_id=UC123";

    @After
    public void tearDown() {
        FakeWeb.reset();
    }

    /**
     * Builds one feed entry in which only the id, title and view count vary; the rating (42 votes,
     * 4.50 average), the dates and the author are the same for every entry.
     */
    private static String entry(String id, String title, String views) {
        return "<entry><id>yt:video:" + id + "</id><yt:videoId>" + id + "</yt:videoId><yt:channelId>UC123</yt:channelId>"
                + "<title>" + title + "</title><link rel=\"alternate\" href=\"https://www.youtube.com/watch?v=" + id + "\"/>"
                + "<author><name>Science Channel</name><uri>https://www.youtube.com/channel/UC123</uri></author>"
                + "<published>2026-12-01T10:00:00+00:00</published><updated>2026-12-02T10:00:00+00:00</updated>"
                + "<media:group><media:title>" + title + " (media)</media:title>"
                + "<media:thumbnail url=\"https://i1.ytimg.com/vi/" + id + "/hqdefault.jpg\" width=\"480\" height=\"360\"/>"
                + "<media:description>About " + title + "</media:description><media:community>"
                + "<media:starRating count=\"42\" average=\"4.50\" min=\"1\" max=\"5\"/>"
                + "<media:statistics views=\"" + views + "\"/></media:community></media:group></entry>";
    }

    @Test
    public void readsEachEntryOfTheChannelFeedThatVideoHandlerStores() {
        FakeWeb.serve(FEED, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
                + " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<title>Science Channel</title><author><name>Science Channel</name></author>"
                + entry("abc", "Stars", "1000") + entry("def", "Oceans", "7") + "</feed>");

        ArrayList<Video> list = new RSSHandlerVideo().getLatestArticles(FEED);

        assertEquals(2, list.size());
        Video v = list.get(0);
        assertEquals("abc", v.videoID);
        // The name comes from the Atom title, not from media:title, which reads "Stars (media)".
        assertEquals("Stars", v.ItemName);
        assertEquals("About Stars", v.ItemDescription);
        assertEquals("Science Channel", v.source);
        // The published date is taken, not the later updated one.
        assertEquals("2026-12-01T10:00:00+00:00", v.pubDate);
        assertEquals("https://i1.ytimg.com/vi/abc/hqdefault.jpg", v.imgLink);
        // Count and average are read from the starRating attributes and views from statistics, all
        // kept as strings.
        assertEquals("42", v.count);
        assertEquals("4.50", v.average);
        assertEquals("1000", v.views);
        assertEquals("def", list.get(1).videoID);

        VideoHandler handler = new VideoHandler(RuntimeEnvironment.getApplication());
        // Both videos are new, so addlist returns both under UC123.
        assertEquals(2, handler.addlist(list, "UC123").size());
        // Reading the same feed again and adding it returns none, so entries already present are
        // not added twice.
        assertEquals(0, handler.addlist(new RSSHandlerVideo().getLatestArticles(FEED), "UC123").size());
        // With the order "itemID desc", the row of Oceans comes first.
        assertEquals("Oceans", handler.getAllBy("cate=?", new String[]{"UC123"}, "itemID desc").get(0).ItemName);
    }
}
