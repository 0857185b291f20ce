/*
 * Robolectric tests that drive MainActivity, with its module tree and feed, the way a user would.
 * Most tests first seed the database through MyFunc and the handlers, then build the activity and
 * poll until the feed has loaded. Views are found by the start of their text and tapped through
 * the nearest clickable ancestor. The main looper is idled after each action so that posted work
 * finishes before the asserts run. Each test sets the shared main field itself, and the card
 * helpers only find cards after the feed has been laid out by feed().
 */
package activity;

import static helpers.Screen.childWith;
import static helpers.Screen.texts;
import static helpers.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import controlvariable.MyGlobal;
import database.QuestionHandler;
import entity_display.MQuestion;
import fragment.AbsTabFragment;
import json.Item;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * OFTEN and MARKED are question IDs from the "quiz-english-1" pack. The setup answers OFTEN
     * wrongly and bookmarks MARKED, so each one gets its own reviewed card.
     */
    private static final String OFTEN = "quiz-english-1-single-2", MARKED = "quiz-english-1-single-3";
    private MainActivity main;

    /**
     * An exact 480 by 20000 pixel size lets the layout manager lay out the whole short feed in one
     * pass. Without it, childWith and texts could miss cards that a screen-sized height would
     * leave unbound.
     */
    private RecyclerView feed() {
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv;
    }

    // the card whose texts contain text
    private View card(String text) {
        return childWith(feed(), text);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text starts with
     * the prefix, so "Quiz" matches the first such label in the tree. It returns null when nothing
     * matches, and a tap on that result then throws.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    // a tap on a view or the nearest ancestor that takes taps
    private static void tap(View view) {
        // The walk climbs parents until it reaches a view with a click listener. If no ancestor
        // has one, the walk leaves the view tree and throws.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        // Runs what the click posted to the main looper, such as fragment transactions and dialog
        // display, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the adapter's items rather than the laid-out children, so waitUntil can poll it
     * without a layout pass.
     */
    private int cards() {
        return ((RecyclerView) main.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount();
    }

    /**
     * Seeds one missed question, one bookmarked question and one bookmarked flashcard before
     * MainActivity is built, so the first feed load already finds them.
     */
    private void startWithAnsweredQuestions() throws Exception {
        MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
        myFunc.addPack("quiz-english-1");
        myFunc.answer(false, OFTEN, 0); // missed: box 0
        QuestionHandler questions = new QuestionHandler(RuntimeEnvironment.getApplication());
        MQuestion marked = questions.getMQuestionByID(MARKED);
        marked.mark = 1;
        questions.update(marked);
        entity.Set set = new entity.Set(); // and a bookmarked flashcard
        set.ItemID = "415";
        set.ItemName = "Fruit";
        new database.SetsHandler(RuntimeEnvironment.getApplication()).add(set);
        entity_display.MTerms card = new entity_display.MTerms();
        card.ItemID = "1700000000";
        // Set ID 415 matches the set's ItemID "415", which ties the card to "Fruit", the name its
        // feed header shows.
        card.setSetsID(415);
        card.setTerm("plum");
        card.setDefinition("purple");
        card.mark = 1;
        new database.TermsHandler(RuntimeEnvironment.getApplication()).add(card);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed loads asynchronously, so the count is polled until the three seeded cards and
        // the end card are present.
        waitUntil(() -> cards() == 4);
    }

    @Test
    public void theMainScreenShowsTheModuleTreeAndTheFeedAndOpensAModuleInPlace() throws Exception {
        startWithAnsweredQuestions();
        String tree = texts(main.findViewById(R.id.llTree));
        assertTrue(tree, tree.startsWith("World News|News|Flashcards|Photos|Chat room|Library|Quiz|"));
        assertTrue(tree, tree.endsWith("|About|"));
        assertEquals(4, cards()); // the two reviewed questions, the flashcard and the end card
        assertTrue(texts(card("Often missed")).startsWith("Reviewed question|Often missed|"));
        assertTrue(texts(card("bookmarked")).startsWith("Bookmarked question|It has been bookmarked"));
        assertTrue(texts(card("plum")).startsWith("Bookmarked flashcard in  \"Fruit\"|"));
        assertTrue(texts(card("Add 10 random cards")).contains("Add a flashcard"));

        tap(find(main.findViewById(R.id.llTree), "Library")); // a module with children opens them in the tree
        tap(find(main.findViewById(R.id.llTree), "Articles and questions"));
        assertTrue(texts(main.findViewById(R.id.llTree)).contains("|Library|Articles and questions|Articles|Questions|Quiz|"));
        tap(find(main.findViewById(R.id.llTree), "Quiz"));
        // A module with no children replaces the feed in flContent in place and takes over the
        // toolbar title.
        assertEquals("Quiz", main.toolBar.getTitle().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_start).getVisibility());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof drasavik.DrasavikFragment);

        // Back restores the feed fragment, and the module's start button leaves the view hierarchy
        // with its fragment.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof drasavik.DrasavikFragment);
        assertEquals(null, main.findViewById(R.id.btn_start));
    }

    @Test
    public void aModuleWithChildrenFromTheTreeGivesWayToTheFeedAndToTheNextOne() throws Exception {
        // a config whose third level holds News and Flashcards with their children, as leaves of the tree
        MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
        // Reads the bundled config so that a deeper copy of it can be written as a separate file.
        json.AppConfig config = myFunc.readAppConfig(MyFunc.APP_CONFIG);
        Gson gson = new Gson();
        for (int slot : new int[]{1, 2}) {
            // The Gson round trip makes a deep copy, so renaming the copy leaves the News and
            // Flashcards modules in slots 1 and 2 unchanged.
            Item module = gson.fromJson(gson.toJson(config.items.get(slot)), Item.class);
            module.title = "Deep " + module.title;
            config.items.get(5).items.get(0).items.add(module);
        }
        File designer = myFunc.createFile("config", "deep.json", false);
        Files.write(designer.toPath(), gson.toJson(config).getBytes("UTF-8"));
        // Clearing the cached config name makes the activity look up its config again instead of
        // reusing the one an earlier test found.
        MyGlobal.appConfigName = null;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tree = main.findViewById(R.id.llTree);
            tap(find(tree, "Library"));
            tap(find(tree, "Articles and questions"));
            tap(find(tree, "Deep News"));
            tap(find(tree, "Deep Flashcards"));
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
            // position 0 is the Flashcards module's first tab.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
            assertEquals("Your sets", ((AbsTabFragment) page).item.title);
            tap(find(tree, "World News"));
            // Opening the top-level entry puts the feed back and removes the module's pager.
            assertEquals(null, main.findViewById(R.id.pager));
        } finally {
            // Removing the file and the cached name in finally keeps the deeper config out of
            // later tests even when an assert fails.
            designer.delete();
            MyGlobal.appConfigName = null;
        }
    }

    @Test
    public void theTreesShareAndAboutShareTheAppAndShowItsVersionAsTheirTilesDo() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(find(main.findViewById(R.id.llTree), "Share"));
        // The tree's Share starts a chooser that wraps a send intent carrying the store link as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.worldnews.newslib",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        tap(find(main.findViewById(R.id.llTree), "About"));
        String about = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(about, about.contains(" Ver 2.0 - Copyright "));
        // About only opens a dialog, so the feed stays in flContent.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof drasavik.DrasavikFragment);
    }

    // what the next share hands to the app the user picks: a content URI, and what it reads there
    private String shared(String scheme) throws Exception {
        // The chooser's EXTRA_INTENT is the send intent itself, and its EXTRA_STREAM is the URI
        // the chosen app would open.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        android.net.Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(scheme, stream.getScheme());
        // With the "\A" delimiter the Scanner returns the whole stream as one token. ISO-8859-1
        // maps each byte to one char, so binary content can be compared byte for byte. An empty
        // stream makes next() throw.
        return new java.util.Scanner(main.getContentResolver().openInputStream(stream), "ISO-8859-1").useDelimiter("\\A").next();
    }

    @Test
    public void aSharedCardOrVoiceNoteReachesTheChosenAppAsContent() throws Exception {
        startWithAnsweredQuestions();
        tap(card("Often missed").findViewById(R.id.btnShare));
        assertTrue(shared("content").startsWith("\u00ff\u00d8")); // a JPEG
        // The note file goes into the activity's recordDir, and the feed item names it by
        // noteContent alone, so the share has to resolve it there.
        java.io.FileWriter memo = new java.io.FileWriter(new java.io.File(main.getDir("recordDir", 0), "memo.3gp"));
        memo.write("voice");
        memo.close();
        entity_display.MLearningfeed voice = new entity_display.MLearningfeed();
        voice.type = 5;
        voice.noteType = 13;
        voice.noteContent = "memo.3gp";
        new drasavik.CardFunction(main).share((ViewGroup) card("plum"), voice);
        assertEquals("voice", shared("content"));
    }

    @Test
    public void feedCardsFlipMarkAnswerAddRandomCardsRefreshAndCustomise() throws Exception {
        startWithAnsweredQuestions();
        // flip: the back side tells the attempts
        View often = card("Often missed");
        tap(often.findViewById(R.id.rlCard));
        assertEquals(1, ((ViewAnimator) often.findViewById(R.id.viewFlipperCard)).getDisplayedChild());
        assertTrue(texts(often.findViewById(R.id.card_back)), texts(often.findViewById(R.id.card_back)).contains("Attempts:"));
        // answer on the card: right, recorded as an attempt and in its box
        MQuestion question = new QuestionHandler(main).getMQuestionByID(OFTEN);
        // "goes" is the start of the answer option the card marks as correct.
        tap(find(often.findViewById(R.id.llContent), "goes"));
        assertTrue(texts(often).contains("goes (Correct)|"));
        // The seeded wrong answer left OFTEN in box 0, so one right answer moves it to box 1.
        assertEquals(1, new QuestionHandler(main).getAllMQuestionBy("QuestionID=?", new String[]{OFTEN}, null).get(0).box);
        assertEquals(1, new QuestionHandler(main).getRecentAnswers(question.ItemID, 10).size());
        // a flashcard turns to its definition
        View flashcard = card("plum");
        tap(find(flashcard, "plum"));
        assertEquals(1, ((ViewAnimator) flashcard.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertTrue(texts(flashcard).contains("purple|"));
        // mark
        tap(often.findViewById(R.id.btnMark));
        assertEquals(1, new QuestionHandler(main).getByID(OFTEN).mark);
        // Marking stores both the flag and a bookmark time.
        assertTrue(new QuestionHandler(main).getByID(OFTEN).bookmarkTime > 0);

        // ten random cards before a new end card, then a refresh shows the deck again
        tap(find(card("Add 10 random cards"), "Add 10 random cards"));
        // Four cards plus ten random ones gives 14, so the end card is replaced rather than added
        // again.
        waitUntil(() -> cards() == 14);
        assertEquals(14, cards());
        assertTrue(texts(feed()).contains("Random question|"));
        ((drasavik.DrasavikFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContent)).refresh_listview(); // a pull
        waitUntil(() -> cards() == 14);
        assertEquals(14, cards());
        // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts
        // occurrences even when the phrase ends the text. For example, "a|X|" split on X gives 2
        // pieces, which is 1 occurrence.
        assertEquals(1, texts(feed()).split("Add 10 random cards", -1).length - 1);

        // customise: questions no more
        main.onOptionsItemSelected(new RoboMenuItem(main).setTitle("Customize"));
        // The first entry of the Customize list opens the settings for the question cards.
        ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog config = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) find(config.getWindow().getDecorView(), "Show in the review")).setChecked(false);
        // Dismissing the settings dialog is what reloads the feed without the question cards.
        config.dismiss();
        // Both reviewed questions are hidden, leaving the flashcard and the end card.
        waitUntil(() -> cards() == 2);
        assertTrue(texts(feed()).startsWith("Bookmarked flashcard in  \"Fruit\"|")); // and the end card
    }
}
