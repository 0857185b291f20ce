/*
 * Robolectric tests that drive the flashcard screens of ParentActivity from end to end: searching,
 * downloading, starring, creating, editing and deleting sets and cards, studying, and the card
 * minimums of the games. Each test registers response bodies with FakeWeb and opens the activity
 * from an Item's Intent. It then works the fragment in R.id.flContent through its ListView,
 * dialogs and toolbar menu, idling the main looper after each tap so posted work runs. Assertions
 * read row texts, FakeWeb's recorded requests, the database through SetsHandler and TermsHandler,
 * and the Item decoded from the next started activity. Each open call replaces the activity and
 * controller fields, and tearDown resets FakeWeb after every test.
 */
package fragment.list_fragment;

import static helpers.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import activity.ParentActivity;
import controlvariable.MyGlobal;
import database.SetsHandler;
import database.TermsHandler;
import entity.Set;
import entity_display.MTerms;
import fragment.single_fragment.CardViewFragment;
import fragment.single_fragment.WelcomeFragment;
import helpers.FakeWeb;
import json.AppConfig;
import json.Item;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {
    /**
     * Base of the flashcard API; every served body and expected request line is built on it.
     */
    private static final String QUIZLET = "https://api.quizlet.com/2.0/";
    private final MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
    private final AppConfig config = myFunc.readAppConfig(null);
    private final String key = "?client_id=" + config.quizletClientID + "&whitespace=1";
    private ParentActivity activity;
    /**
     * Kept so a test can pause and resume the same activity, as the first test does to come back
     * from a game.
     */
    private ActivityController<ParentActivity> controller;

    @After
    public void tearDown() {
        FakeWeb.reset();
    }

    /**
     * Builds one set's JSON with `terms` cards whose ids are id*100+i, terms "t<i>" and
     * definitions "d<i>"; set(415, "Fruit", 2) gives cards 41501 (t1/d1) and 41502 (t2/d2). The en
     * and fr codes are what the list later shows as English-French.
     */
    private static String set(long id, String title, int terms) {
        StringBuilder sb = new StringBuilder("{\"id\":" + id + ",\"title\":\"" + title + "\",\"term_count\":" + terms
                + ",\"lang_terms\":\"en\",\"lang_definitions\":\"fr\",\"terms\":[");
        // A comma goes before every card but the first so the array stays valid; terms 0 leaves it
        // empty.
        for (int i = 1; i <= terms; i++)
            sb.append(i > 1 ? "," : "").append("{\"id\":").append(id * 100 + i).append(",\"term\":\"t").append(i)
                    .append("\",\"definition\":\"d").append(i).append("\"}");
        return sb.append("]}").toString();
    }

    private ParentActivity open(Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so the screen's
        // fragment and views exist when this returns.
        controller = Robolectric.buildActivity(ParentActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private ParentActivity open(Item item) {
        // Config items are opened with the flag true; items read back from a started activity are
        // reopened with false.
        return open(myFunc.getIntent(item, true));
    }

    /**
     * Builds a module item whose keyword drives the search or names a set; a url, when given, is a
     * group id, as "77" leads to the groups/77/sets request in the group test.
     */
    private static Item module(int type, String keyword, String url) {
        Item item = new Item();
        item.type = type;
        item.title = "Sets";
        item.keyword = keyword;
        item.url = url;
        item.position = 2;
        return item;
    }

    private void idle() {
        // Runs everything queued on the main looper; taps post their work there, so without this
        // the assertions would still see the old screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        // Search screens hold R.id.listView and the card list holds R.id.cardList, so the lookup
        // falls back to cardList when listView is absent.
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView();
        View lv = screen.findViewById(R.id.listView);
        return (ListView) (lv != null ? lv : screen.findViewById(R.id.cardList));
    }

    // the texts of the list's rows (footer left out)
    private String rows() {
        StringBuilder sb = new StringBuilder();
        ListView lv = list();
        // getCount includes footer views, so subtracting their count leaves only data rows; each
        // row is inflated fresh through getView with no view to reuse.
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++)
            texts(lv.getAdapter().getView(i, null, lv), sb);
        return sb.toString();
    }

    /**
     * Depth-first walk that appends each TextView's text and a '|', so a row of title and details
     * reads as "Fruit|Number of cards: 5|...".
     */
    private static void texts(View view, StringBuilder sb) {
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), sb);
    }

    // taps a row as the ListView passes a tap on a row without its own listener
    private void tapRow(int position) {
        ListView lv = list();
        // The row view, its position and an id equal to the position reach the list's item
        // listener as a real tap would.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    private void tapFooter() {
        ListView lv = list();
        // The footer is the last adapter position and carries its own click listener, so it is
        // clicked directly rather than through performItemClick.
        lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
        idle();
    }

    private AlertDialog dialog() {
        // Every dialog these tests read is an AlertDialog; the latest one shown is the one the
        // last tap opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(int position) {
        // The option dialog's listener only needs the position, so no row view is passed.
        dialog().getListView().performItemClick(null, position, position);
        idle();
    }

    /**
     * Idles first so a pending startActivity is recorded; getNextStartedActivity consumes the
     * intent, so a later call sees only newer starts. The Item comes from the "extra_activityItem"
     * extra as JSON, and null means nothing was started.
     */
    private Item started() {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : new Gson().fromJson(intent.getStringExtra("extra_activityItem"), Item.class);
    }

    private void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /**
     * Clicks the button with this id in the latest dialog, then idles so the save or delete it
     * triggers finishes.
     */
    private void press(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void aSearchFromTheTileFindsASetAndShowAllDownloadsItsCardsIntoTheirBox() throws Exception {
        // The search returns one five-card set, and the set's own address serves the same set for
        // the download.
        FakeWeb.serve(QUIZLET + "search/sets", "{\"sets\":[" + set(415, "Fruit", 5) + "]}");
        FakeWeb.serve(QUIZLET + "sets/415/", set(415, "Fruit", 5));
        // Item 1 under config item 2 is the tile that opens with the search dialog asserted next.
        open(config.items.get(2).items.get(1));
        assertEquals("Search flashcard sets", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The dialog's input is found by walking its decor view, so the test needs no id for it.
        firstEditText(dialog().getWindow().getDecorView()).setText("fruit");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list().getCount() == 1);
        assertTrue(rows(), rows().startsWith("Fruit|Number of cards: 5|Language: English-French|"));
        // The first request carries the key, q from the typed text and page=1.
        assertEquals("GET " + QUIZLET + "search/sets" + key + "&q=fruit&page=1\n", FakeWeb.requests().get(0));
        // A set that was only found by the search is not yet stored.
        assertNull(new SetsHandler(activity).getByID(415L));

        // a set not stored offers to download it
        tapRow(0);
        // A set that is not stored offers exactly one option.
        assertEquals(1, dialog().getListView().getCount());
        assertEquals("Download", dialog().getListView().getAdapter().getItem(0).toString());
        choose(0);
        // Choosing Download starts an item of type 201 whose keyword is the set id as text.
        Item cards = started();
        assertEquals(201, cards.type);
        assertEquals("415", cards.keyword);
        open(myFunc.getIntent(cards, false));
        // The download is done once the card list has 7 entries, the box header and the five cards
        // among them.
        waitUntil(() -> list().getCount() == 7);
        assertEquals("GET " + QUIZLET + "sets/415/" + key + "\n", FakeWeb.requests().get(1));
        // Every downloaded card starts in the box with no answers, its size shown in brackets.
        assertTrue(rows(), rows().startsWith("NO ANSWERS YET (5)|t1|d1|t2|d2|"));
        assertEquals(5, new TermsHandler(activity).getAllBy("SetsID=?", new String[]{"415"}, null).size());
        assertEquals("Fruit", new SetsHandler(activity).getByID(415L).ItemName);

        // an answer moves a card to its box in the list
        myFunc.answer(false, "41502", 4);
        // Pausing and resuming makes the list reload its boxes from the database.
        controller.pause().resume(); // back from the game
        assertTrue(rows(), rows().startsWith("OFTEN MISSED (1)|t2|d2|NO ANSWERS YET (4)|t1|"));
    }

    @Test
    public void aStarredSearchResultIsStoredMarkedAndDownloadsItsCardsWhenOpened() throws Exception {
        FakeWeb.serve(QUIZLET + "search/sets", "{\"sets\":[" + set(415, "Fruit", 5) + "]}");
        FakeWeb.serve(QUIZLET + "sets/415/", set(415, "Fruit", 5));
        // Type 2 with a keyword searches straight away, with no dialog.
        open(module(2, "fruit", null));
        // The single result sits at position 1, after the entry at position 0.
        waitUntil(() -> list().getCount() == 2);
        // The row's first child holds its cells, and the star is the last of them.
        ViewGroup row = (ViewGroup) ((ViewGroup) list().getAdapter().getView(1, null, list())).getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick(); // the row's star
        // Starring stores the set with mark 1 even before its cards are downloaded.
        assertEquals(1, new SetsHandler(activity).getByID(415L).mark);

        tapRow(1);
        // Stored but still without cards, the set keeps offering Download, and the download keeps
        // its mark.
        assertEquals("Download", dialog().getListView().getAdapter().getItem(0).toString());
        choose(0);
        open(myFunc.getIntent(started(), false));
        waitUntil(() -> list().getCount() == 7);
        assertEquals(5, new TermsHandler(activity).getAllBy("SetsID=?", new String[]{"415"}, null).size());
        assertEquals(1, new SetsHandler(activity).getByID(415L).mark);
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void aGroupStoresItsLargerSetsAndTheSearchShowsExtraSetsUnderTheirHeader() throws Exception {
        FakeWeb.serve(QUIZLET + "groups/77/sets", "[" + set(501, "Six", 6) + "," + set(502, "Four", 4) + "]");
        FakeWeb.serve(QUIZLET + "search/sets", "{\"sets\":[" + set(415, "Fruit", 5) + "]}");
        open(module(2, "fruit", "77"));
        waitUntil(() -> list().getCount() == 4);
        String shown = rows();
        assertTrue(shown, shown.startsWith("EDITOR CHOICE (1)|Six|Number of cards: 6|"));
        assertTrue(shown, shown.contains("|EXTRA SETS (1)|Fruit|"));
        assertEquals(6, new TermsHandler(activity).getAllBy("SetsID=?", new String[]{"501"}, null).size());
        assertNull(new SetsHandler(activity).getByID(502L));

        // a header row opens nothing
        Dialog before = ShadowDialog.getLatestDialog();
        tapRow(0);
        assertEquals(before, ShadowDialog.getLatestDialog());

        // a set id as keyword asks for that set
        FakeWeb.serve(QUIZLET + "sets/123456", set(123456, "By id", 2));
        open(module(2, "123456", null));
        waitUntil(() -> list().getCount() == 2);
        assertTrue(FakeWeb.requests().contains("GET " + QUIZLET + "sets/123456" + key + "\n"));
        assertTrue(rows(), rows().contains("By id|"));
    }

    @Test
    public void aUserCreatesASetAddsEditsAndDeletesACardAndEditsTheSet() throws Exception {
        // Item 0 under config item 2 lists the user's own sets; when empty it has 2 entries, the
        // header and the footer.
        open(config.items.get(2).items.get(0));
        waitUntil(() -> list().getCount() == 2);
        assertEquals("YOUR CREATED|", rows());
        // The footer opens the new-set dialog.
        tapFooter();
        type(R.id.etSet, "My words");
        press(R.id.btSave);
        // A created set shows with the "[Your]" prefix, no cards and English on both sides.
        assertEquals("YOUR CREATED|[Your] My words|Number of cards: 0|Language: English-English|", rows());
        // Created sets are stored with the user id as their source, which is how the test finds
        // this one.
        Set mine = new SetsHandler(activity).getAllBy("source=?", new String[]{MyGlobal.user_id}, null).get(0);

        // The user's own set offers editing as its first option.
        tapRow(1);
        assertEquals("Edit / Add flashcard", dialog().getListView().getAdapter().getItem(0).toString());
        choose(0);
        open(myFunc.getIntent(started(), false));
        // The footer of the card list opens the new-card dialog.
        tapFooter();
        type(R.id.etTerm, "apple");
        type(R.id.etDef, "red");
        press(R.id.btSave);
        assertEquals("apple|red|", rows());
        MTerms card = new TermsHandler(activity).getAllBy("SetsID=?", new String[]{mine.ItemID}, null).get(0);
        // A card the user adds is stored with mark 1, and the set's count goes up to 1.
        assertEquals(1, card.mark);
        assertEquals(1, new SetsHandler(activity).getByID(mine.ItemID).getTerm_count());

        // the user's own card opens editable
        tapRow(0);
        type(R.id.etDef, "green");
        press(R.id.btSave);
        assertEquals("apple|green|", rows());
        assertEquals("green", new TermsHandler(activity).getByID(Long.parseLong(card.ItemID)).getDefinition());

        tapRow(0);
        // Delete asks for confirmation, and only the positive button removes the card.
        press(R.id.btDelete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", rows());
        assertNull(new TermsHandler(activity).getByID(Long.parseLong(card.ItemID)));
        // Deleting the card brings the set's count back to 0.
        assertEquals(0, new SetsHandler(activity).getByID(mine.ItemID).getTerm_count());

        // the menu edits the set
        assertTrue(activity.toolBar.getMenu().performIdentifierAction(0, 0));
        idle();
        assertEquals("My words", ((EditText) dialog().findViewById(R.id.etSet)).getText().toString());
        type(R.id.etSet, "Words");
        press(R.id.btSave);
        assertEquals("Words", new SetsHandler(activity).getByID(mine.ItemID).ItemName);
    }

    /**
     * Stores set "900" named Colours with keyword colours and `cards` cards with ids "90"+i (901,
     * 902, ...), terms "term i" and definitions "def i"; no source is set, so the set is not one
     * the user created.
     */
    private void storeSet(int cards) {
        Set set = new Set();
        set.ItemID = "900";
        set.ItemName = "Colours";
        set.setKeyword("colours");
        set.setTerm_count(cards);
        new SetsHandler(RuntimeEnvironment.getApplication()).add(set);
        for (int i = 1; i <= cards; i++) {
            MTerms card = new MTerms();
            card.ItemID = "90" + i;
            card.setSetsID(900);
            card.setTerm("term " + i);
            card.setDefinition("def " + i);
            new TermsHandler(RuntimeEnvironment.getApplication()).add(card);
        }
    }

    @Test
    public void deletingASetFromItsCardListDeletesItsCardsAndLeavesTheScreen() {
        storeSet(2);
        // Type 201 with keyword "900" opens the card list of the stored set directly.
        open(module(201, "900", null));
        assertTrue(activity.toolBar.getMenu().performIdentifierAction(0, 0));
        idle();
        // Deleting from the set dialog and confirming removes the set and its cards and finishes
        // the activity.
        press(R.id.btDelete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(new SetsHandler(activity).getByID(900L));
        assertEquals(0, new TermsHandler(activity).getAllBy("SetsID=?", new String[]{"900"}, null).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredSetWithoutSourceOrCardsOffersItsDownloadAndABadDownloadSaysSo() throws Exception {
        // A set with no cards and no source shows at position 2 of the 4 entries in the user-sets
        // screen, and it still offers Download.
        storeSet(0);
        open(config.items.get(2).items.get(0));
        waitUntil(() -> list().getCount() == 4);
        tapRow(2);
        assertEquals("Download", dialog().getListView().getAdapter().getItem(0).toString());

        // the server answers the download with no set
        for (String body : new String[]{"", "<html>Sign in</html>"}) {
            FakeWeb.serve(QUIZLET + "sets/416/", body);
            open(module(201, "416", null));
            // The progress dialog is the latest dialog right after the card list opens.
            final Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast() != null);
            ShadowToast.reset();
        }
    }

    @Test
    public void studyPagesTheCardsWithTheChosenSideFirstAndAFlipShowsTheOther() throws Exception {
        storeSet(2);
        FakeWeb.serve(QUIZLET + "search/sets", "{\"sets\":[]}");
        // Type 212 with keyword colours lists the stored Colours set; the search is served an
        // empty result.
        open(module(212, "colours", null));
        waitUntil(() -> list().getCount() == 2);
        tapRow(1);
        // Choosing option 1 and confirming sets MyGlobal.showTermFirst and starts a 202 item
        // carrying both cards as its items.
        dialog().getListView().performItemClick(null, 1, 1); // translated text first
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Item study = started();
        assertEquals(202, study.type);
        assertEquals(2, study.items.size());
        assertTrue(MyGlobal.showTermFirst);

        open(myFunc.getIntent(study, false));
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Colours", activity.toolBar.getTitle().toString());
        CardViewFragment page = (CardViewFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ViewAnimator card = (ViewAnimator) page.getView().findViewById(R.id.viewFlipper);
        String term = ((TextView) card.findViewById(R.id.tvTerm)).getText().toString();
        // "term 1".substring(5) is "1", giving keyword "901", so the first page shows the first
        // card item; substring(4) is " 1", matching "def 1".
        assertEquals(study.items.get(0).keyword, "90" + term.substring(5));
        assertEquals("def" + term.substring(4), ((TextView) card.findViewById(R.id.tvDef)).getText().toString());
        // With showTermFirst set, the flipper opens on child 0 and a click flips it to child 1.
        assertEquals(0, card.getDisplayedChild());
        assertTrue(card.getHeight() > 0); // the page fills the pager under its tab strip
        card.performClick();
        assertEquals(1, card.getDisplayedChild());

        // With the flag cleared, the same study item opens its first page on child 1.
        MyGlobal.showTermFirst = false;
        open(myFunc.getIntent(study, false));
        idle();
        page = (CardViewFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, ((ViewAnimator) page.getView().findViewById(R.id.viewFlipper)).getDisplayedChild());
    }

    @Test
    public void eachGameNeedsItsMinimumOfCards() throws Exception {
        // One stored card, which is under every minimum the buttons below check.
        storeSet(1);
        Item cards = module(201, "900", null);
        open(cards);
        // Each game button is paired with the card count its toast asks for; with one card, each
        // one only shows that toast and starts nothing.
        int[] buttons = {R.id.btnTrueFalse, R.id.btnMultiplayer, R.id.btnMatching, R.id.btnMultiChoice};
        String[] needs = {"2", "2", "4", "4"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("at least " + needs[i]));
            assertNull(started());
        }
        // The written game starts with a single card, as type 206 keyed by the set id.
        activity.findViewById(R.id.btnWritten).performClick();
        Item written = started();
        assertEquals(206, written.type);
        assertEquals("900", written.keyword);
        activity.findViewById(R.id.btnStudy).performClick();
        // Study asks for a side first, and confirming starts type 202.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(202, started().type);

        // the written game opens
        open(myFunc.getIntent(written, false));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof fragment.game_fragment.WrittenGameFragment);

        // a set list that goes straight to a game checks the same minimum
        FakeWeb.serve(QUIZLET + "search/sets", "{\"sets\":[]}");
        // Type 217 sends a tapped set to a game that needs 2 cards, so it only shows the toast;
        // type 216 starts the written game (206).
        open(module(217, "colours", null));
        waitUntil(() -> list().getCount() == 2);
        tapRow(1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("at least 2"));
        assertNull(started());
        open(module(216, "colours", null));
        waitUntil(() -> list().getCount() == 2);
        tapRow(1);
        assertEquals(206, started().type);
    }
}
