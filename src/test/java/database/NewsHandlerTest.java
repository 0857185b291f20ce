/*
 * A Robolectric test of NewsHandler that stores an article twice, reads it back by category, url
 * and id, stars it through update, and picks it as a random article.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import entity.News;

@RunWith(RobolectricTestRunner.class)
public class NewsHandlerTest {
    @Test
    public void addlistStoresEachArticleOnceThenReaderMarksIt() {
        NewsHandler handler = new NewsHandler(RuntimeEnvironment.getApplication());
        News news = new News();
        news.ItemName = "Title";
        news.ItemDescription = "<b>Body</b>";
        news.ItemContent = "Full text";
        news.url = "http://example.com/a";
        ArrayList<News> list = new ArrayList<>();
        list.add(news);
        // addlist returns only the newly stored articles: 1 the first time and 0 when the same url
        // is added again.
        assertEquals(1, handler.addlist(list, "world").size());
        assertEquals(0, handler.addlist(list, "world").size());
        ArrayList<News> read = handler.getAllBy("cate=?", new String[]{"world"}, null);
        assertEquals(1, read.size());
        // The HTML tags in the description are removed on the way in or out, so "<b>Body</b>"
        // reads back as "Body".
        assertEquals("Body", read.get(0).ItemDescription);
        assertEquals(3, read.get(0).type);

        // the reader opens it by url, the star marks it by id (NewsDetailFragment:66, AppDialog:149)
        News opened = handler.getbyURL("http://example.com/a");
        assertEquals("Full text", opened.ItemContent);
        News byId = handler.getByID(opened.ItemID);
        byId.mark = 1;
        // Starring works on the row fetched by id, and the mark query then counts it.
        handler.update(byId);
        assertEquals(1, handler.getAllBy("mark=?", new String[]{"1"}, null).size());
        assertEquals("Title", handler.getARandomeArticle().ItemName);
        // A url that was never stored gives null.
        assertNull(handler.getbyURL("http://example.com/other"));
    }
}
