package database;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import entity.News;

@RunWith(RobolectricTestRunner.class)
public class NewsHandlerTest {
    @Test
    public void addlistStoresEachArticleOnceAndReadsItBack() {
        NewsHandler handler = new NewsHandler(RuntimeEnvironment.getApplication());
        News news = new News();
        news.ItemName = "Title";
        news.ItemDescription = "<b>Body</b>";
        news.url = "http://example.com/a";
        ArrayList<News> list = new ArrayList<>();
        list.add(news);
        assertEquals(1, handler.addlist(list, "world").size());
        assertEquals(0, handler.addlist(list, "world").size());
        ArrayList<News> read = handler.getAllBy("cate=?", new String[]{"world"}, null);
        assertEquals(1, read.size());
        assertEquals("Body", read.get(0).ItemDescription);
    }
}
