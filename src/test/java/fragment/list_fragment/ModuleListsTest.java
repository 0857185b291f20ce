/*
 * Robolectric tests of ParentActivity's RecyclerView list screens: the news feed, Flickr photos,
 * channel videos and a Twitter search, plus the screen for a type with none and the tabs of a
 * module with children. Each test serves feed bodies through FakeWeb, opens a config item through
 * its Intent and polls with its own waitUntil, which idles the main looper while background tasks
 * finish. rows() lays the list out at a fixed large size so rows bind, and assertions check their
 * texts, adapter counts and what NewsHandler, PhotoHandler and VideoHandler stored. tearDown
 * clears FakeWeb, deletes the keys.json a test may write and clears MyGlobal.appConfigName so the
 * next test reads the config again.
 */
package fragment.list_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.file.Files;

import activity.ParentActivity;
import controlvariable.MyGlobal;
import database.NewsHandler;
import database.PhotoHandler;
import database.VideoHandler;
import entity.News;
import entity.Video;
import fragment.AbsTabFragment;
import fragment.single_fragment.WelcomeFragment;
import helpers.FakeWeb;
import json.AppConfig;
import json.Item;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class ModuleListsTest {
    /**
     * The feed address the World news item is expected to request.
     */
    private static final String NEWS = "https://news.google.com/news/feeds?q=world&output=rss";
    /**
     * Prefix of Flickr REST calls; the method name is appended, e.g. "search" or "getSizes".
     */
    private static final String FLICKR = "https://api.flickr.com/services/rest/?method=flickr.photos.";
    private final MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
    private final AppConfig config = myFunc.readAppConfig(null);
    private ParentActivity activity;

    @After
    public void tearDown() {
        FakeWeb.reset();
        // The Twitter test writes this file; it is removed so its keys do not carry over into
        // later tests.
        myFunc.createFile("config", "keys.json", false).delete();
        MyGlobal.appConfigName = null;
    }

    // opens the item as a tile does
    private ParentActivity open(Item item) {
        return open(myFunc.getIntent(item, true));
    }

    private ParentActivity open(Intent intent) {
        activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Polls up to 300 times, 20 ms apart (about 6 s), idling the main looper each time so results
     * posted by background tasks reach the screen; then waits 100 ms more and idles once again. It
     * never fails on timeout, so tests assert afterwards, and waitUntil(() -> false) waits the
     * full time.
     */
    private void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // no background task running or waiting
    private static boolean quiet() {
        // AsyncTask's shared pool is quiet only when no thread is running and none is queued.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private RecyclerView list() {
        return (RecyclerView) screen().getView().findViewById(R.id.my_recycler_view);
    }

    // the texts of the rows on screen
    private String rows() {
        RecyclerView rv = list();
        // An exact 480 by 20000 layout makes the RecyclerView bind every row that fits, as if the
        // whole list were on screen; this also reaches the end of the list, which is what triggers
        // the next page in the paging tests.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        StringBuilder sb = new StringBuilder();
        texts(rv, sb);
        return sb.toString();
    }

    private void texts(View view, StringBuilder sb) {
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), sb);
    }

    /**
     * One RSS item per title, each link path being the title with spaces as hyphens ("Alpha story"
     * gives "Alpha-story") and each description "About <title>".
     */
    private static String rss(String... titles) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><rss><channel><title>News</title>");
        for (String t : titles)
            sb.append("<item><title>").append(t).append("</title><link>https://site/").append(t.replace(' ', '-'))
                    .append("</link><description>About ").append(t).append("</description>")
                    .append("<pubDate>Thu, 10 Dec 2026 18:00:00 GMT</pubDate></item>");
        return sb.append("</channel></rss>").toString();
    }

    /**
     * Rows with a negative view type are not articles, so only types 0 and up are counted.
     */
    private int newsRows() {
        int n = 0;
        for (int i = 0; i < list().getAdapter().getItemCount(); i++)
            if (list().getAdapter().getItemViewType(i) >= 0) n++;
        return n;
    }

    @Test
    public void newsListsTheFeedOfItsKeywordAndShowsEachArticleOnceOnTheNextVisit() throws Exception {
        FakeWeb.serve(NEWS, rss("Alpha story", "Beta story"));
        FakeWeb.serve("https://site/", "<html><body><div><p>The page of the story.</p></div></body></html>");
        // Item 0 under config item 1 is the World news list.
        final Item world = config.items.get(1).items.get(0);
        open(world);
        waitUntil(() -> newsRows() == 2);
        String shown = rows();
        // The list starts with the "World" entry, then the articles in feed order.
        assertTrue(shown, shown.startsWith("World|Alpha story|"));
        assertTrue(shown, shown.contains("Beta story|"));
        assertEquals(2, new NewsHandler(activity).getAllBy("cate=?", new String[]{"world"}, null).size());
        // Opening the list saves its keyword as the most recent news keyword.
        assertEquals("world", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_keyword_news_recently", ""));

        // the cards read their pages, then a card's star marks its article
        waitUntil(() -> new NewsHandler(activity).getAllBy("news_content=?", new String[]{"The page of the story."}, null).size() == 2);
        // Child 0 is the "World" entry, so child 1 is the first article's card.
        list().getChildAt(1).findViewById(R.id.btnMark).performClick();

        // On the second visit the same two articles are not stored again, and the one starred
        // stays marked.
        open(world);
        waitUntil(() -> newsRows() == 2);
        assertEquals(2, newsRows());
        assertEquals(2, new NewsHandler(activity).getAllBy(null, null, null).size());
        assertEquals(1, new NewsHandler(activity).getAllBy("cate=? and mark=?", new String[]{"world", "1"}, null).size());
    }

    @Test
    public void theStarOfANewsCardWithAPictureMarksTheArticle() throws Exception {
        // An escaped img tag in the description gives the article a picture, which is why row 1
        // then has view type 0.
        FakeWeb.serve(NEWS, rss("Alpha story").replace("About Alpha story", "&lt;img src=\"//img/a.jpg\"&gt;"));
        open(config.items.get(1).items.get(0));
        waitUntil(() -> newsRows() == 1);
        rows();
        assertEquals(0, list().getAdapter().getItemViewType(1));
        View star = list().getChildAt(1).findViewById(R.id.btnMark);
        star.performClick();
        assertEquals("Alpha story", new NewsHandler(activity).getAllBy("mark=?", new String[]{"1"}, null).get(0).ItemName);
        // A second click clears the mark.
        star.performClick();
        assertEquals(0, new NewsHandler(activity).getAllBy("mark=?", new String[]{"1"}, null).size());
    }

    @Test
    public void aRecycledNewsCardShowsOnlyItsOwnArticlesPicture() throws Exception {
        // Twelve titles, "Story a" to "Story l"; only Story k's page has an image, and it sits at
        // adapter position 11 because position 0 is not an article.
        String[] titles = new String[12];
        for (int i = 0; i < titles.length; i++)
            titles[i] = "Story " + (char) ('a' + i);
        FakeWeb.serve(NEWS, rss(titles));
        FakeWeb.serve("https://site/", "<html><body><p>Text.</p></body></html>");
        FakeWeb.serve("https://site/Story-k", "<html><head><meta property=\"og:image\" content=\"https://img/k.jpg\"></head><body><p>K.</p></body></html>");
        FakeWeb.serve("https://img/k.jpg", "picture");
        open(config.items.get(1).items.get(0));
        waitUntil(() -> newsRows() == 12);
        // a card below the screen shows Story k, then is scrolled on to Story l before k's picture came
        RecyclerView.ViewHolder card = list().getAdapter().createViewHolder(list(), list().getAdapter().getItemViewType(11));
        ViewSwitcher switcher = (ViewSwitcher) card.itemView.findViewById(R.id.switcher);
        // Binding Story k and then Story l before k's picture arrives must leave the card without
        // it, so the switcher shows child 0 once the tasks are quiet.
        list().getAdapter().bindViewHolder(card, 11);
        list().getAdapter().bindViewHolder(card, 12);
        waitUntil(() -> quiet());
        assertEquals(0, switcher.getDisplayedChild());
        // Story k shows its picture on child 1 when bound again, and Story l goes back to child 0.
        list().getAdapter().bindViewHolder(card, 11);
        assertEquals(1, switcher.getDisplayedChild());
        list().getAdapter().bindViewHolder(card, 12);
        assertEquals(0, switcher.getDisplayedChild());
    }

    @Test
    public void newsPagesTenStoredArticlesAtATimeAsTheListScrolls() throws Exception {
        ArrayList<News> stored = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            News news = new News();
            news.ItemName = "Old " + i;
            news.url = "https://site/old" + i;
            stored.add(news);
        }
        NewsHandler handler = new NewsHandler(RuntimeEnvironment.getApplication());
        // 25 stored articles and an empty feed, so every row comes from the database.
        handler.addlist(stored, "world");
        FakeWeb.serve(NEWS, rss());
        open(config.items.get(1).items.get(0));
        waitUntil(() -> newsRows() == 10);
        assertEquals(10, newsRows());
        // Each layout reaches the list's end and loads the next ten: 10, then 20, then the last 5.
        for (int expected : new int[]{20, 25}) {
            rows();
            final int n = expected;
            waitUntil(() -> newsRows() == n);
            assertEquals(expected, newsRows());
        }
        rows();
        // Waits the full polling time to prove a further scroll loads nothing past 25.
        waitUntil(() -> false);
        assertEquals(25, newsRows());
    }

    @Test
    public void photosListTheFlickrSearchAndARefreshStoresNothingTwice() throws Exception {
        String key = "&api_key=" + config.flickrKey;
        // The search returns two photos, and each one's getSizes call returns a small and a large
        // size.
        FakeWeb.serve(FLICKR + "search", "{\"photos\":{\"photo\":[{\"id\":\"1\",\"title\":\"Fern\"},{\"id\":\"2\",\"title\":\"Moss\"}]}}");
        for (String id : new String[]{"1", "2"})
            FakeWeb.serve(FLICKR + "getSizes" + key + "&photo_id=" + id, "{\"sizes\":{\"size\":[{\"width\":240,\"source\":\"http://img/" + id
                    + "s.jpg\"},{\"width\":1024,\"source\":\"http://img/" + id + "l.jpg\"}]}}");
        open(config.items.get(3));
        waitUntil(() -> list().getAdapter().getItemCount() == 2);
        // The first request carries the API key and the nature tag.
        assertTrue(FakeWeb.requests().get(0).startsWith("GET " + FLICKR + "search" + key + "&tags=nature&"));
        // Share buttons are TextViews too, so their labels are removed before comparing titles.
        assertEquals("Fern|Moss|", rows().replace("Share|", ""));

        // a refresh shows the stored batch again (same time, any order) and stores no photo twice
        ((PhotosFragment) screen()).update("Photos");
        waitUntil(() -> list().getAdapter().getItemCount() == 2);
        String shown = rows();
        assertTrue(shown, shown.contains("Fern|") && shown.contains("Moss|"));
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(2, new PhotoHandler(activity).getAllBy("cate=?", new String[]{"nature"}, null).size());

        // a card bound again keeps its title
        RecyclerView.ViewHolder card = list().getAdapter().createViewHolder(list(), 0);
        list().getAdapter().bindViewHolder(card, 0);
        assertEquals(((TextView) list().getChildAt(0).findViewById(R.id.tvTitle)).getText(), ((TextView) card.itemView.findViewById(R.id.tvTitle)).getText());

        // two refreshes at once show each photo once
        ((PhotosFragment) screen()).update("Photos");
        ((PhotosFragment) screen()).update("Photos");
        // Each load makes three Flickr requests, one search and two getSizes, so 12 means the
        // first load, the single refresh and both parallel refreshes are done.
        waitUntil(() -> FakeWeb.requests().stream().filter(r -> r.contains(FLICKR)).count() == 12 && quiet());
        assertEquals(2, list().getAdapter().getItemCount());

        // with Flickr failing, the stored photos show
        FakeWeb.reset();
        ((PhotosFragment) screen()).update("Photos");
        waitUntil(() -> list().getAdapter().getItemCount() == 2);
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void videosListTheChannelFeed() throws Exception {
        FakeWeb.serve("https://www.youtube.com/feeds/videos.xml?channel_id=UCupvZG-5ko_eiXAupbDfxWw",
                "<?xml version=\"1.0\"?><feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\" xmlns=\"http://www.w3.org/2005/Atom\">"
                        + "<entry><yt:videoId>abc</yt:videoId><title>Stars</title><published>2026-12-01T10:00:00+00:00</published></entry>"
                        + "<entry><yt:videoId>def</yt:videoId><title>Oceans</title><published>2026-12-02T10:00:00+00:00</published></entry></feed>");
        // Config item 11 is the videos module; the served feed holds two entries.
        open(config.items.get(11));
        waitUntil(() -> list().getAdapter().getItemCount() >= 2);
        String shown = rows();
        assertTrue(shown, shown.contains("Stars|") && shown.contains("Oceans|"));
    }

    @Test
    public void videosOfTwoChannelsPageUntilBothEndAndAgainAfterARefresh() throws Exception {
        VideoHandler handler = new VideoHandler(RuntimeEnvironment.getApplication());
        for (String channel : new String[]{"A", "B"}) {
            ArrayList<Video> stored = new ArrayList<>();
            // Channel A gets 25 stored videos and channel B gets 5, 30 in all.
            for (int i = 0; i < (channel.equals("A") ? 25 : 5); i++) {
                Video video = new Video();
                video.ItemName = channel + i;
                video.videoID = channel + i;
                stored.add(video);
            }
            handler.addlist(stored, channel);
        }
        FakeWeb.serve("https://www.youtube.com/feeds/videos.xml", "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"></feed>");
        Item videos = config.items.get(11);
        // Two channel ids separated by a space make the list page through both channels.
        videos.url = "A B";
        open(videos);
        for (int round = 0; round < 2; round++) {
            // Pages grow 15, 25, 30; each rows() call reaches the end and asks for the next page.
            for (int expected : new int[]{15, 25, 30}) {
                final int n = expected;
                waitUntil(() -> list().getAdapter().getItemCount() == n);
                assertEquals(expected, list().getAdapter().getItemCount());
                rows(); // scrolled to the end
            }
            // The page after the last returns nothing, so the count stays at 30 once the pool is
            // quiet.
            waitUntil(() -> quiet()); // the page after the last is empty

            // two refreshes at once show the first page once
            ((VideosListFragment) screen()).update("Videos");
            ((VideosListFragment) screen()).update("Videos");
            waitUntil(() -> quiet());
            // Two refreshes at once reset the list to the first 15, not 30, and the next round
            // pages through again.
            assertEquals(15, list().getAdapter().getItemCount());
        }
    }

    @Test
    public void twitterListsTheSearchAndARefreshReplacesTheTweets() throws Exception {
        // The token call comes first, so the search is the second recorded request.
        FakeWeb.serve("https://api.twitter.com/oauth2/token", "{\"token_type\":\"bearer\",\"access_token\":\"AAA\"}");
        FakeWeb.serve("https://api.twitter.com/1.1/search/tweets.json", "{\"statuses\":[{\"created_at\":\"Thu Dec 10 18:00:00 +0000 2026\","
                + "\"id\":7,\"text\":\"hello world\",\"user\":{\"name\":\"Ann\",\"screen_name\":\"ann\"}}]}");
        // a config with the Twitter keys, found as a designer config is
        JsonObject json = new Gson().fromJson(new Gson().toJson(config), JsonObject.class);
        json.addProperty("twitter_consumerKey", "key");
        json.addProperty("twitter_consumerSecret", "secret");
        Files.write(myFunc.createFile("config", "keys.json", false).toPath(), json.toString().getBytes("UTF-8"));
        // Clearing the name makes the next config read pick up the file just written.
        MyGlobal.appConfigName = null;
        open(config.items.get(16));
        waitUntil(() -> list().getAdapter().getItemCount() == 1);
        assertTrue(FakeWeb.requests().get(1).startsWith("GET https://api.twitter.com/1.1/search/tweets.json?q=news"));
        String shown = rows();
        // The user cell shows the name, a newline and the @screen name.
        assertTrue(shown, shown.contains("Ann\n@ann|") && shown.contains("|hello world|"));

        ((TwitterListFragment) screen()).getTweets("news");
        waitUntil(() -> FakeWeb.requests().size() >= 3);
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void aTypeWithoutAScreenShowsComingSoonAndAModuleWithChildrenPagesThem() throws Exception {
        Item wiki = config.items.get(17);
        // Setting type 6 leaves the item with no screen, so a WelcomeFragment shows a "coming
        // soon" text quoting the title.
        wiki.type = 6; // a type with no screen
        open(wiki);
        assertTrue(screen() instanceof WelcomeFragment);
        assertEquals("\"Wiki\" is coming soon", ((TextView) screen().getView().findViewById(R.id.tvLoading)).getText().toString());

        FakeWeb.serve("https://news.google.com/", rss());
        // Config item 1 has children, so it opens as a pager of 3 tabs, and tab 1 is Technology.
        open(config.items.get(1));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Technology", pager.getAdapter().getPageTitle(1).toString());
        AbsTabFragment page = (AbsTabFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page instanceof NewsListFragment);
        // A tab keeps the News module as both its module and its parent, its own child item, and
        // is not shown as a dialog.
        assertEquals("News", page.module.title);
        assertEquals("Technology", page.item.title);
        assertEquals("News", page.parent.title);
        assertFalse(page.isDialog);
    }

    @Test
    public void aNewsCardOpensItsArticleAsADialogAndNotificationsOpenTheirScreen() throws Exception {
        FakeWeb.serve(NEWS, rss("Alpha story"));
        open(config.items.get(1).items.get(0));
        waitUntil(() -> newsRows() == 1);
        rows();
        // Tapping an article card opens a fragment tagged "dialog" of type 101 whose keyword is
        // the article's link.
        list().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsTabFragment dialog = (AbsTabFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.isDialog);
        assertEquals(101, dialog.item.type);
        assertEquals("https://site/Alpha-story", dialog.item.keyword);
        assertTrue(dialog.getDialog().isShowing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class);
        // A room id and room name in the intent open the chat list screen as type 402, with the
        // room id as its keyword.
        intent.putExtra("extra_roomid", "token42");
        intent.putExtra("extra_roomName", "Bob");
        open(intent);
        assertEquals(402, ((AbsTabFragment) screen()).item.type);
        assertEquals("token42", ((AbsTabFragment) screen()).item.keyword);
        assertTrue(screen() instanceof ListChatFragment);
    }
}
