/*
 * Robolectric tests of the detail screens opened from ParentActivity, with network responses
 * served by FakeWeb and reset after each test. A screen is opened either as the activity's main
 * content, through the intent MyFunc builds for an item, or as a dialog fragment tagged "dialog"
 * through popUpDialogFragment. The tests check extracted article text and its storage in
 * NewsHandler, the web view fallback, the rating prompt and the mark action in the detail menu.
 * They also cover video statistics, the photo and tweet viewers and an HTML snippet shown on its
 * base url.
 */
package fragment.detail_fragment;

import static helpers.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import activity.ParentActivity;
import database.NewsHandler;
import fragment.AbsTabFragment;
import helpers.FakeWeb;
import json.AppConfig;
import json.Item;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private static final String NEWS = "https://news.google.com/news/feeds?q=world&output=rss";
    /**
     * A page with two paragraphs, which the reader is expected to extract as "First part." and
     * "Second part.".
     */
    private static final String PAGE = "<html><head><title>Alpha</title></head><body><div><p>First part.</p><p>Second part.</p></div></body></html>";
    private final MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
    /**
     * The app configuration, whose items index the tabs the tests open.
     */
    private final AppConfig config = myFunc.readAppConfig(null);
    private ParentActivity activity;

    @After
    public void tearDown() {
        // Clearing the served responses keeps one test's pages from answering another's requests.
        FakeWeb.reset();
    }

    private ParentActivity open(Item item) {
        activity = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(item, true)).setup().get();
        return activity;
    }

    private AbsTabFragment popUp(Item item) {
        item.position = 1;
        // The main looper must be idled so the dialog transaction is committed before it is looked
        // up by the "dialog" tag.
        new MyFunc(activity).popUpDialogFragment(item, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    private AbsTabFragment dialog() {
        return (AbsTabFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static Toolbar toolbar(Fragment f) {
        return (Toolbar) f.getView().findViewById(R.id.toolBar);
    }

    // the news list of the World tab with one article, its card clicked
    private RecyclerView openArticleFromTheNewsList() throws Exception {
        FakeWeb.serve(NEWS, "<?xml version=\"1.0\"?><rss><channel><item><title>Alpha</title><link>https://site/a</link>"
                + "<description>About Alpha</description></item></channel></rss>");
        FakeWeb.serve("https://site/a", PAGE);
        // The first item of the second configuration entry, whose news list loads the NEWS feed
        // served above.
        open(config.items.get(1).items.get(0));
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView().findViewById(R.id.my_recycler_view);
        // The article is clicked at child index 1, so the wait needs at least two items in the
        // adapter.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        // An explicit measure and layout gives the RecyclerView attached children; without them
        // getChildAt(1) would have nothing to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void theArticleReaderShowsTheExtractedTextAndKeepsIt() throws Exception {
        openArticleFromTheNewsList();
        final AbsTabFragment reader = dialog();
        assertTrue(reader instanceof NewsDetailFragment);
        waitUntil(() -> text(reader, R.id.tvContent).contains("Second part."));
        assertEquals("Alpha", text(reader, R.id.tvTitle));
        // The newlines are stripped here because the stored text separates the paragraphs with a
        // blank line, as the last assertion of this block shows.
        assertEquals("First part.Second part.", text(reader, R.id.tvContent).replace("\n", ""));
        assertEquals("https://site/a", shadowOf((WebView) reader.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        // The extracted text is saved asynchronously, so the test waits until the stored row has
        // content before comparing it.
        waitUntil(() -> new NewsHandler(activity).getbyURL("https://site/a").ItemContent != null);
        assertEquals("First part.\n\nSecond part.", new NewsHandler(activity).getbyURL("https://site/a").ItemContent);

        // a page that cannot be read, and the original page (103), show the web view
        reader.dismiss();
        Item unread = new Item();
        // Type 101 with a url FakeWeb does not serve cannot be extracted, so the content pane is
        // hidden and the web view shows.
        unread.type = 101;
        unread.keyword = "https://site/gone";
        final AbsTabFragment fallback = popUp(unread);
        waitUntil(() -> fallback.getView().findViewById(R.id.rlContent).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fallback.getView().findViewById(R.id.webView).getVisibility());
        fallback.dismiss();
        // Type 103 shows the web view at once, without waiting for any extraction.
        unread.type = 103;
        assertEquals(View.GONE, popUp(unread).getView().findViewById(R.id.rlContent).getVisibility());
    }

    @Test
    public void theDetailMenuMarksTheArticleBothWaysAndEverySixthDetailAsksForARating() throws Exception {
        // With 5 earlier reads stored, opening this article makes the sixth, which should raise
        // the rating prompt.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("read_detail_times", 5).apply();
        openArticleFromTheNewsList();
        boolean asked = false;
        // Every shown dialog is scanned, because other dialogs may also be showing; only an
        // AlertDialog whose message asks for a rating counts.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof android.support.v7.app.AlertDialog)
                asked |= ((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("please take a moment to rate it");
        assertTrue(asked);

        Toolbar bar = toolbar(dialog());
        assertTrue(bar.getMenu().findItem(R.id.action_share).isVisible());
        assertTrue(!bar.getMenu().findItem(R.id.action_hint).isVisible());
        // The mark action toggles the stored article's mark, from 0 to 1 and then back to 0.
        bar.getMenu().performIdentifierAction(R.id.action_mark, 0);
        NewsHandler news = new NewsHandler(activity);
        assertEquals(1, news.getbyURL("https://site/a").mark);
        bar.getMenu().performIdentifierAction(R.id.action_mark, 0);
        assertEquals(0, news.getbyURL("https://site/a").mark);
    }

    @Test
    public void photoVideoAndTweetDetails() throws Exception {
        // The API key is empty in this request url. The view count 3000001234 is above 2^31, so it
        // must be parsed as a long to print with grouping as 3,000,001,234. With no dislike count,
        // tvUnlike stays empty, giving "56||8".
        FakeWeb.serve("https://www.googleapis.com/youtube/v3/videos?id=abc&key=", "{\"items\":[{\"snippet\":{\"title\":\"Stars\","
                + "\"description\":\"See https://site/more\"},\"statistics\":{\"viewCount\":\"3000001234\",\"likeCount\":\"56\",\"commentCount\":\"8\"}}]}"); // over 2^31 views, no dislike count
        Item video = new Item();
        video.type = 1101;
        video.keyword = "abc";
        video.position = 11;
        open(video);
        final Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(detail instanceof VideoDetailFragment);
        waitUntil(() -> text(detail, R.id.tvLike).length() > 0);
        assertEquals("Stars", text(detail, R.id.tvTitle));
        assertEquals("Views: 3,000,001,234", text(detail, R.id.tvViews));
        assertEquals("56||8", text(detail, R.id.tvLike) + "|" + text(detail, R.id.tvUnlike) + "|" + text(detail, R.id.tvComment));
        // Under this test setup the YouTube child fragment's view is a TextView showing the video
        // id.
        assertEquals("abc", ((TextView) detail.getChildFragmentManager().findFragmentById(R.id.youtube_fragment).getView()).getText().toString());

        Item photo = new Item();
        photo.type = 301;
        photo.keyword = "http://img/1l.jpg";
        AbsTabFragment viewer = popUp(photo);
        assertTrue(viewer instanceof PhotoDetailFragment);
        // The photo is loaded as HTML data, an img tag at full width, not by loading the image url
        // directly.
        assertEquals("<img src=\"http://img/1l.jpg\" width='100%'>", shadowOf((WebView) viewer.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        viewer.dismiss();

        // a tweet's link is read like an article, and its dialog has the detail menu
        FakeWeb.serve("https://site/t", PAGE);
        Item tweet = new Item();
        tweet.type = 1601;
        tweet.keyword = "https://site/t";
        tweet.description = "Ann";
        tweet.data = "hello";
        // A tweet's keyword url is read and extracted like an article, from the same PAGE.
        final AbsTabFragment reader = popUp(tweet);
        assertTrue(reader instanceof TwitterDetailFragment);
        waitUntil(() -> text(reader, R.id.tvContent).contains("Second part"));
        assertEquals("First part.Second part.", text(reader, R.id.tvContent).replace("\n", ""));
        assertNotNull(toolbar(reader).getMenu().findItem(R.id.action_mark));
    }

    @Test
    public void theWebScreenShowsAnHtmlSnippetOnItsBase() {
        open(config.items.get(10));
        Item hint = new Item();
        hint.type = 3001;
        hint.title = "Hint/Help";
        hint.keyword = "<b>Use the past</b>";
        hint.url = "file:///android_asset/english/";
        AbsTabFragment web = popUp(hint);
        assertTrue(web instanceof WebDetailFragment);
        assertEquals("Hint/Help", toolbar(web).getTitle());
        // The web screen's toolbar has the hint's title and no menu items.
        assertEquals(0, toolbar(web).getMenu().size());
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) web.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // The snippet in keyword is loaded as data on the base url taken from the item's url
        // field.
        assertEquals("file:///android_asset/english/|<b>Use the past</b>", loaded.baseUrl + "|" + loaded.data);
    }
}
