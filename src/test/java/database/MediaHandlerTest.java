/*
 * Robolectric tests for the media caches PhotoHandler, VideoHandler and WikiHandler. Each test
 * stores a one-item list with addlist and, for photos and videos, calls updateAllOld before
 * reading pages filtered on category and status. It then looks rows up by id, by url or by video
 * id. Two of the tests store the same list twice to check that duplicates are skipped.
 */
package database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import entity.Photo;
import entity.Video;
import json.jWiki;

@RunWith(RobolectricTestRunner.class)
public class MediaHandlerTest {
    @Test
    public void storedPhotosComeBackWithTheirLargeImage() {
        PhotoHandler handler = new PhotoHandler(RuntimeEnvironment.getApplication());
        Photo photo = new Photo();
        photo.ItemName = "Bridge";
        photo.imgLink = "http://f/s.jpg";
        photo.imgLargeLink = "http://f/b.jpg";
        ArrayList<Photo> list = new ArrayList<>();
        list.add(photo);
        // The second argument is the category, which the page query filters as cate.
        handler.addlist(list, "city");
        // The page query below asks for status 1, which this test expects to hold once
        // updateAllOld has run after the insert.
        handler.updateAllOld();
        // PhotosFragment:167 reads the cached page
        ArrayList<Photo> page = handler.getAllBy("cate=? and status=?  and mark <> ?",
                new String[]{"city", "1", "2"}, "time desc limit 10 offset 0");
        assertEquals(1, page.size());
        assertEquals("http://f/b.jpg", page.get(0).imgLargeLink);
        // getbyURL matches on the small image link imgLink, yet the row it returns still carries
        // the large link.
        assertEquals("http://f/b.jpg", handler.getbyURL("http://f/s.jpg").imgLargeLink);

        Photo mastered = handler.getByID(page.get(0).ItemID);
        mastered.mark = 2;
        // Setting mark to 2 removes the photo from the page query through its mark <> 2 condition,
        // which is why the last count is 0.
        handler.update(mastered);
        assertEquals("http://f/b.jpg", handler.getByID(mastered.ItemID).imgLargeLink);
        assertEquals(0, handler.getAllBy("cate=? and status=?  and mark <> ?",
                new String[]{"city", "1", "2"}, null).size());
    }

    @Test
    public void videosAreStoredOncePerVideoId() {
        VideoHandler handler = new VideoHandler(RuntimeEnvironment.getApplication());
        Video video = new Video();
        video.ItemName = "Talk";
        video.videoID = "abc123";
        video.views = "42";
        ArrayList<Video> list = new ArrayList<>();
        list.add(video);
        // addlist returns only the rows it newly inserted. Adding the same videoID again yields an
        // empty list, and one row remains.
        assertEquals(1, handler.addlist(list, "feed").size());
        assertEquals(0, handler.addlist(list, "feed").size());
        handler.updateAllOld();
        ArrayList<Video> page = handler.getAllBy("cate=? and status=?", new String[]{"feed", "1"},
                "itemID desc limit 10 offset 0");
        assertEquals(1, page.size());
        Video read = handler.getByVideoID("abc123");
        assertEquals("42", read.views);
        read.mark = 1;
        handler.update(read);
        assertEquals(1, handler.getByID(read.ItemID).mark);
    }

    @Test
    public void wikiRowsKeepTheirId() {
        WikiHandler handler = new WikiHandler(RuntimeEnvironment.getApplication());
        jWiki wiki = new jWiki();
        wiki.cate = "Space";
        wiki.displayName = "Moon";
        wiki.refUrl = "http://w/Moon";
        ArrayList<jWiki> list = new ArrayList<>();
        list.add(wiki);
        // addlist returns the stored items with ItemID filled in, which is the id every later
        // lookup compares against.
        String id = handler.addlist(list).get(0).ItemID;
        // WikiFragment:283
        jWiki read = handler.getAllBy("cate=? ", new String[]{"Space"}, "itemID desc limit 10 offset 0").get(0);
        assertEquals(id, read.ItemID);
        assertEquals("Moon", handler.getByID(id).displayName);
        assertEquals(id, handler.getByID(id).ItemID);
        // With a single stored row, the random pick has to be that row.
        assertEquals(id, handler.getARandomeArticle().ItemID);
    }

    @Test
    public void wikiArticlesFoundAgainAreNotStoredTwice() {
        WikiHandler handler = new WikiHandler(RuntimeEnvironment.getApplication());
        jWiki wiki = new jWiki();
        wiki.cate = "Space";
        wiki.keyword = "moon";
        wiki.refUrl = "http://w/Moon";
        ArrayList<jWiki> list = new ArrayList<>();
        list.add(wiki);
        handler.addlist(list);
        // The same refUrl and keyword found again insert nothing, so the returned list is empty
        // and the category still counts one row.
        assertEquals(0, handler.addlist(list).size());
        assertEquals(1, handler.getAllBy("cate=? ", new String[]{"Space"}, null).size());
    }
}
