/*
 * Checks that RSSHandler turns a Google News RSS feed served by FakeWeb into News items, and that
 * NewsHandler stores them under their keyword. A feed that cannot be fetched or parsed must give
 * an empty list.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import database.NewsHandler;
import entity.News;
import helpers.FakeWeb;

@RunWith(RobolectricTestRunner.class)
public class RSSHandlerTest {
    // the feed address as SchedulingService builds it for the keyword "world cup"
    private static final String FEED = "https://news.google.com/news/feeds?q=world%20cup&output=rss";

    @After
    public void tearDown() {
        FakeWeb.reset();
    }

    @Test
    public void readsGoogleNewsItemsThatNewsHandlerStores() {
        // The first item carries its picture, source and text inside HTML in a CDATA description;
        // the second has a plain escaped description and a source element.
        FakeWeb.serve(FEED, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\"><channel><title>Google News</title><link>https://news.google.com</link>"
                + "<item><title>Final tonight - Daily</title><link>https://daily.example/final</link>"
                + "<pubDate>Thu, 10 Dec 2026 18:00:00 GMT</pubDate>"
                + "<description><![CDATA[<table><tr><td><img src=\"//img.example/final.jpg\"></td>"
                + "<td><div class=\"lh\"><a href=\"x\">Final tonight</a><br><font size=\"-1\">Daily</font><br>"
                + "<font size=\"-1\">Both teams are ready.</font></div></td></tr></table>]]></description></item>"
                + "<item><title>Ticket sales open</title><link>https://other.example/tickets</link>"
                + "<pubDate>Wed, 09 Dec 2026 08:00:00 GMT</pubDate><source url=\"https://other.example\">Other</source>"
                + "<description>Plain &lt;b&gt;text&lt;/b&gt;</description></item></channel></rss>");

        ArrayList<News> list = new RSSHandler().getLatestArticles(FEED);

        assertEquals(2, list.size());
        News first = list.get(0);
        assertEquals("Final tonight", first.ItemName);
        assertEquals("https://daily.example/final", first.url);
        // The scheme-relative image address "//img.example/..." is expected with "http:" in front.
        assertEquals("http://img.example/final.jpg", first.imgLink);
        // Source and description come from the first and second font elements of the description
        // HTML.
        assertEquals("Daily", first.source);
        assertEquals("Both teams are ready.", first.ItemDescription);
        assertEquals("Thu, 10 Dec 2026 18:00:00 GMT", first.pubDate);
        News second = list.get(1);
        assertEquals("Ticket sales open", second.ItemName);
        // Without that HTML, the source is taken from the source element and no image is found.
        assertEquals("Other", second.source);
        assertNull(second.imgLink);

        NewsHandler handler = new NewsHandler(RuntimeEnvironment.getApplication());
        // Both items are new, so addlist returns both, and the cate query finds them under "world
        // cup".
        assertEquals(2, handler.addlist(list, "world cup").size());
        ArrayList<News> stored = handler.getAllBy("cate=?", new String[]{"world cup"}, null);
        assertEquals(2, stored.size());
        // The fetch goes through FakeWeb as a GET of exactly the feed address.
        assertTrue(FakeWeb.requests().get(0).startsWith("GET " + FEED));
    }

    @Test
    public void unreachableOrBrokenFeedGivesEmptyList() {
        // Nothing is served yet, so FakeWeb throws IOException, and an empty list comes back
        // instead of an error.
        assertEquals(0, new RSSHandler().getLatestArticles(FEED).size());
        // HTML that is not a closed RSS document also gives an empty list.
        FakeWeb.serve(FEED, "<html>Service unavailable");
        assertEquals(0, new RSSHandler().getLatestArticles(FEED).size());
    }
}
