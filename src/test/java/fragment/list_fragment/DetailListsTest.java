/*
 * Covers list screens opened from the app config's items: the asset file browser and starring, the
 * stored-wiki list with paging and speech, the Coursera course list and a module's sub-list. Each
 * open() builds a ParentActivity and keeps it in the activity field, which screen() and dialog()
 * then read, so they always refer to the most recent open. ListViews are read row by row through
 * their adapters, RecyclerViews after laidOut() forces a full-size layout. Network answers come
 * from FakeWeb, reset after each test.
 */
package fragment.list_fragment;

import static helpers.Screen.texts;
import static helpers.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

import activity.ParentActivity;
import database.ItemHandler;
import database.PhotoHandler;
import database.WikiHandler;
import entity.Photo;
import fragment.AbsTabFragment;
import fragment.detail_fragment.WebDetailFragment;
import helpers.FakeWeb;
import json.AppConfig;
import json.Item;
import json.jWiki;
import others.AppDialog;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class DetailListsTest {
    /**
     * The Past simple article's asset URL, second row of the file list and the ID its star is
     * stored under.
     */
    private static final String FILE = "file:///android_asset/articles/Grammar/Past_simple.html";
    private final MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
    /**
     * Tests pick items by index: 10 the file browser, 17 the wiki, 20 the courses, 5 the library
     * tile.
     */
    private final AppConfig config = myFunc.readAppConfig(null);
    private ParentActivity activity;

    @After
    public void tearDown() {
        FakeWeb.reset();
    }

    private ParentActivity open(Item item) {
        return open(myFunc.getIntent(item, true));
    }

    private ParentActivity open(Intent intent) {
        activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        return activity;
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private AbsTabFragment dialog() {
        return (AbsTabFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    // the rows of the screen's ListView, as the list makes them
    private ArrayList<View> listRows() {
        // getView with no recycled view builds each row fresh, so every row exists even if it
        // would not fit on screen.
        ListView lv = (ListView) screen().getView().findViewById(R.id.lv);
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            rows.add(lv.getAdapter().getView(i, null, lv));
        return rows;
    }

    private String listTexts() {
        StringBuilder sb = new StringBuilder();
        for (View row : listRows())
            sb.append(texts(row));
        return sb.toString();
    }

    private RecyclerView laidOut() {
        RecyclerView rv = (RecyclerView) screen().getView().findViewById(R.id.my_recycler_view);
        // Exact 480 by 20000 measuring and layout let the RecyclerView bind enough rows as
        // children for texts() to read them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv;
    }

    private boolean yellow(ImageView star) {
        // Compares with a fresh filter of the same colour and mode; any other filter, or none,
        // reads as not yellow.
        return new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.mau_yellow), PorterDuff.Mode.SRC_ATOP).equals(star.getColorFilter());
    }

    @Test
    public void theFileBrowserListsTheAssetFoldersAndAFileOpensAsAWebPage() {
        open(config.items.get(10));
        // Folders show their file count in brackets, each followed by its files.
        assertEquals("Grammar (2)|Past simple|Present simple|Vocabulary (1)|Weather words|", listTexts());
        listRows().get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog() instanceof WebDetailFragment);
        assertEquals(FILE, shadowOf((WebView) dialog().getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aStarSurvivesReopeningTheListAndTogglesBack() {
        open(config.items.get(10));
        // View 1001 is the row's star; a click stores mark 1 for the file, after reopening only
        // that row's star is yellow, and a second click stores 0.
        listRows().get(1).findViewById(1001).performClick();
        assertEquals(1, new ItemHandler(activity).getByID(FILE).mark);
        open(config.items.get(10));
        ImageView star = (ImageView) listRows().get(1).findViewById(1001);
        assertTrue(yellow(star));
        assertTrue(!yellow((ImageView) listRows().get(2).findViewById(1001)));
        star.performClick();
        assertEquals(0, new ItemHandler(activity).getByID(FILE).mark);
        assertTrue(!yellow((ImageView) listRows().get(1).findViewById(1001)));

        // a photo (as a question or video) is un-starred as well as starred
        ArrayList<Photo> photos = new ArrayList<>();
        Photo photo = new Photo();
        photo.url = "http://img/1s.jpg";
        photos.add(photo);
        // addlist returns the stored photo with its ItemID; two calls of mark_click_dialog toggle
        // its mark to 1 and back to 0.
        photo = new PhotoHandler(activity).addlist(photos, "nature").get(0);
        ImageView photoStar = new ImageView(activity);
        for (int expected : new int[]{1, 0}) {
            new AppDialog(activity).mark_click_dialog(photo, photoStar);
            assertEquals(expected, new PhotoHandler(activity).getByID(photo.ItemID).mark);
        }
    }

    @Test
    public void theWikiPagesTenStoredArticlesAtATimeAndARowOpensItsPage() throws Exception {
        ArrayList<jWiki> stored = new ArrayList<>();
        // Twelve stored articles, Topic 0 to Topic 11, all under cate "Wiki".
        for (int i = 0; i < 12; i++) {
            jWiki wiki = new jWiki();
            wiki.cate = "Wiki";
            wiki.displayName = "Topic " + i;
            wiki.refUrl = "https://wiki.site/" + i;
            wiki.imageLink = i + ".png";
            stored.add(wiki);
        }
        new WikiHandler(RuntimeEnvironment.getApplication()).addlist(stored);
        open(config.items.get(17));
        final RecyclerView list = (RecyclerView) screen().getView().findViewById(R.id.my_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        String shown = texts(list);
        // Topic 11 comes first and the first page lacks Topic 0 and Topic 1; the trailing "|"
        // keeps "Topic 1" from matching Topic 10 or 11.
        assertTrue(shown, texts(laidOut()).startsWith("Topic 11|"));
        assertTrue(shown, !texts(list).contains("Topic 1|"));
        // the ad rows (at 3 and 11) stay where they are as the next page comes
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        laidOut();
        // A further load past the second page finds nothing and shows a toast; the twelve articles
        // plus two ad rows keep the count at 14.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null); // the page after the last is empty
        assertEquals(14, list.getAdapter().getItemCount());
        shown = texts(laidOut());
        assertTrue(shown, shown.contains("Topic 1|") && shown.contains("Topic 0|"));

        // The first child, Topic 11, starts a new activity; opening that intent shows a web page
        // with the article's URL and its name as title.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        open(next);
        Fragment page = screen();
        assertTrue(page instanceof WebDetailFragment);
        assertEquals("https://wiki.site/11", shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Topic 11", activity.getTitle().toString());

        // Renamed "Plants", the same item lists nothing and shows the "coming soon" toast; this
        // changes the config object for the rest of the test only.
        Item empty = config.items.get(17);
        empty.title = "Plants";
        open(empty);
        waitUntil(() -> "This wiki coming soon".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This wiki coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coursesListTheCourseraSearchAndARowOpensItsDetail() throws Exception {
        // FakeWeb answers the course search with two courses sharing instructor i1 and partner p1;
        // the first row shows the names resolved from "linked".
        FakeWeb.serve("https://api.coursera.org/api/courses.v1?q=search&query=english&fields=", "{\"elements\":["
                + "{\"id\":\"c1\",\"name\":\"English Grammar\",\"slug\":\"grammar\",\"description\":\"Verbs and tenses\",\"startDate\":\"1767225600000\","
                + "\"instructorIds\":[\"i1\"],\"partnerIds\":[\"p1\"]},"
                + "{\"id\":\"c2\",\"name\":\"Writing\",\"slug\":\"writing\",\"instructorIds\":[\"i1\"],\"partnerIds\":[\"p1\"]}],"
                + "\"linked\":{\"instructors.v1\":[{\"id\":\"i1\",\"fullName\":\"Ann Lee\"}],\"partners.v1\":[{\"id\":\"p1\",\"name\":\"Uni\"}]}}");
        open(config.items.get(20));
        final RecyclerView list = (RecyclerView) screen().getView().findViewById(R.id.my_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        String shown = texts(laidOut());
        assertTrue(shown, shown.startsWith("English Grammar|Created by: Uni\nTaught by: Ann Lee\nStart: Jan 1, 2026|Verbs and tenses|"));
        assertTrue(shown, shown.contains("|Writing|"));

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A row opens a dialog of type 2001 whose HTML holds the name, the description and the
        // course page link built from the slug.
        assertEquals(2001, dialog().item.type);
        String html = shadowOf((WebView) dialog().getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>English Grammar</h3>") && html.contains("Verbs and tenses") && html.contains("https://www.coursera.org/learn/grammar"));
    }

    @Test
    public void coursesWithoutInstructorsOrPartnersAreListedAndARecycledCardShowsOnlyItsOwnText() throws Exception {
        // Courses with empty or absent instructor and partner lists still get a row each.
        FakeWeb.serve("https://api.coursera.org/api/courses.v1?q=search&query=english&fields=", "{\"elements\":["
                + "{\"id\":\"c1\",\"name\":\"Grammar\",\"instructorIds\":[],\"partnerIds\":[]},"
                + "{\"id\":\"c2\",\"name\":\"Reading\",\"description\":\"Short texts\"},{\"id\":\"c3\",\"name\":\"Writing\"}],"
                + "\"linked\":{\"instructors.v1\":[],\"partners.v1\":[]}}");
        open(config.items.get(20));
        final RecyclerView list = (RecyclerView) screen().getView().findViewById(R.id.my_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(laidOut()).contains("|Writing|"));
        // One holder is bound to Reading, which has a description, then to Writing, which has
        // none; tvContent must come back empty, so a bind clears text left from the last.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(card, 1);
        list.getAdapter().bindViewHolder(card, 2);
        assertEquals("", ((TextView) card.itemView.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void theWikiStillSpeaksAfterTheUserLeavesAndComesBack() {
        // English is made available to the shadow speech engine; the wiki activity goes through
        // pause to resume before speaking, and the text must still reach the TextToSpeech
        // instance.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ParentActivity wiki = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(config.items.get(17), true)).setup()
                .pause().stop().restart().start().resume().get();
        WikiFragment screen = (WikiFragment) wiki.getSupportFragmentManager().findFragmentById(R.id.flContent);
        screen.isSpeaking = true;
        screen.tts("Topic one", "en");
        assertEquals("Topic one", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void theSubModuleListOpensItsChildModule() {
        open(config.items.get(5).items.get(0)); // the Library tile opens its one child
        assertTrue(screen() instanceof ItemListFragment);
        assertEquals("Articles|Questions|", listTexts());
        listRows().get(0).performClick();
        Item next = new Gson().fromJson(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_activityItem"), Item.class);
        // The first row starts an activity whose Item, read from the JSON extra, is type 10,
        // titled Articles, with keyword articles.
        assertEquals("10 Articles articles", next.type + " " + next.title + " " + next.keyword);
    }
}
