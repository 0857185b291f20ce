/*
 * Robolectric tests of the quiz screens: the quiz tile's question pack and ten-question run, and
 * the audio that a question's page downloads from Dropbox and plays. Each test opens a
 * ParentActivity from an Item intent, then turns pages of its ViewPager and taps choice rows
 * through the helpers. audioQuiz builds a two-question quiz and sets up the Dropbox download and
 * the player's media info; player reads the fragment's two MediaPlayer fields by reflection. The
 * audio tests run setup and lifecycle calls inside a block synchronized on FakeWeb.class, to
 * control when downloads happen relative to the screen's stop, restart or destroy.
 */
package fragment.support_fragment;

import static helpers.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import activity.ParentActivity;
import database.QuestionHandler;
import entity_display.MChoice;
import fragment.detail_fragment.QuestionDetailFragment;
import helpers.FakeWeb;
import json.Item;
import others.DropboxClientFactory;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The pack id shared by the tile's pack and the audio quiz; question ids are built by
     * appending a suffix to it.
     */
    private static final String PACK = "quiz-english-1";
    private final MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        FakeWeb.reset();
        // The Dropbox client and token are static, so they are cleared after each test to keep one
        // test's client from being used by the next.
        ReflectionHelpers.setStaticField(DropboxClientFactory.class, "sDbxClient", null);
        ReflectionHelpers.setStaticField(DropboxClientFactory.class, "sAccessToken", null);
    }

    private static ViewPager pager(ParentActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    private static ListView choices(ViewPager pager, int page) {
        // Setting the page and idling lets the pager attach that page's fragment, so its view
        // exists before the list is read.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // getItem is expected to hand back the fragment the pager shows for that page, so its view
        // holds the choice list.
        QuestionDetailFragment fragment = (QuestionDetailFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) fragment.getView().findViewById(R.id.lvChoice);
    }

    // taps the row of a choice (the first one, or the right one) as a user does, and returns it as it is shown then
    private static String choose(ListView choices, boolean right) {
        // Scans from the last row down to the first, keeping only rows with Type above 0; a plain
        // pick ends at the lowest such row, and a right pick ends at the lowest correct one, or at
        // the highest such row when none is correct. With Types 0,1,1,1,1 and row 3 correct: a
        // right pick sets 4, then 3; a plain pick ends at 1.
        int position = 0;
        for (int i = choices.getAdapter().getCount() - 1; i >= 0; i--) {
            MChoice choice = (MChoice) choices.getAdapter().getItem(i);
            if (choice.Type > 0 && (!right || choice.isCorrect() == 1 || position == 0))
                position = i;
        }
        // The click goes to a freshly built row view, and a second fresh view is built afterwards
        // so the returned text reflects the answer just given.
        choices.getAdapter().getView(position, null, choices).performClick();
        View row = choices.getAdapter().getView(position, null, choices);
        // The text is the row's second child, where the assertions look for " (Correct)".
        return ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    @Test
    public void theQuizTileRunsTenQuestionsOfItsPackToTheFinishButton() throws Exception {
        // Item 7 of the bundled config is the quiz tile.
        Item tile = myFunc.readAppConfig(null).items.get(7);
        ParentActivity start = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(tile, true)).setup().get();
        // the pack named by the tile's keyword is stored from the app's assets, with its choices
        assertEquals(12, new QuestionHandler(start).getAllBy("PackID=?", new String[]{PACK}, null).size());
        assertEquals(4, new database.ChoiceHandler(start).getAllBy("QuestionID=?", new String[]{PACK + "-single-1"}, null).size());

        start.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        // The start button's intent is opened as a second activity that runs the quiz.
        ParentActivity quiz = Robolectric.buildActivity(ParentActivity.class, next).setup().get();
        ViewPager pager = pager(quiz);
        assertEquals(10, pager.getAdapter().getCount());
        View finish = quiz.findViewById(R.id.rlContent);

        assertTrue(choices(pager, 0).getHeight() > 0); // the page shows below the tab strip
        String shown = choose(choices(pager, 0), true);
        assertTrue(shown, shown.endsWith(" (Correct)"));
        // A second, plain answer on the answered page does not replace the first, so the right
        // answer still shows as correct below.
        choose(choices(pager, 0), false); // a question is answered once
        assertTrue(choose(choices(pager, 0), true).endsWith(" (Correct)"));
        for (int page = 1; page < 9; page++)
            choose(choices(pager, page), false);
        // The finish panel stays hidden until the tenth page is answered.
        assertEquals(View.GONE, finish.getVisibility());
        choose(choices(pager, 9), false);
        assertEquals(View.VISIBLE, finish.getVisibility());

        // each answer moved its question out of "no answers yet"
        ArrayList<String> asked = new ArrayList<>();
        for (Item child : new com.google.gson.Gson().fromJson(next.getStringExtra("extra_activityItem"), Item.class).items)
            asked.add(child.keyword);
        // Ten of the pack's 12 questions left box -1, leaving 2 unanswered.
        assertEquals(12 - 10, new QuestionHandler(start).getAllMQuestionBy("PackID=? and Box=-1", new String[]{PACK}, null).size());
        assertEquals(10, new java.util.HashSet<>(asked).size());
        // The ten keywords from the quiz intent are distinct and, in order, match the question ids
        // stored under test id -3.
        assertEquals(asked, java.util.Arrays.asList(new database.Test_QuestionHandler(start).getAllQuestionIDbyTestID(-3))); // the test's records are its questions

        quiz.findViewById(R.id.btn_finish).performClick();
        assertTrue(quiz.isFinishing());
    }

    // a quiz of two questions whose audio (q1.mp3, q2.mp3) Dropbox serves
    private Item audioQuiz() throws Exception {
        // The pack is added first so both questions' choices exist in the database.
        myFunc.addPack(PACK);
        DropboxClientFactory.init("test-token");
        // Every download returns the same body and Dropbox-API-Result header, whichever file is
        // asked for.
        FakeWeb.serve("https://content.dropboxapi.com/2/files/download", "ID3 audio");
        FakeWeb.serveHeader("https://content.dropboxapi.com/2/files/download", "Dropbox-API-Result", "{\".tag\":\"file\",\"name\":\"q.mp3\",\"id\":\"id:q\",\"client_modified\":\"2026-12-01T00:00:00Z\","
                + "\"server_modified\":\"2026-12-01T00:00:00Z\",\"rev\":\"0123456789abc\",\"size\":9}");
        for (String mp3 : new String[]{"q1.mp3", "q2.mp3"})
            ShadowMediaPlayer.addMediaInfo(mp3(mp3), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Item quiz = new Item();
        quiz.type = 701;
        quiz.title = "Quiz";
        quiz.position = 7;
        quiz.items = new ArrayList<>();
        // Two children keyed PACK plus a suffix become the quiz's two pages, with q1.mp3 and
        // q2.mp3 as their audio.
        for (String id : new String[]{"-single-5", "-single-9"}) {
            Item child = new Item();
            child.type = 701;
            child.keyword = PACK + id;
            child.title = id;
            child.position = 7;
            quiz.items.add(child);
        }
        return quiz;
    }

    private static ShadowMediaPlayer player(ParentActivity activity, int which) {
        // Reads mediaPlayer1 or mediaPlayer2 from the activity's middle fragment by reflection and
        // returns its shadow.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(activity.middleSupportFragment, "mediaPlayer" + which));
    }

    private DataSource mp3(String name) {
        // The data source for the file the download is saved to, matching what the player is
        // given.
        return DataSource.toDataSource(myFunc.createFile("download", name, false).getPath());
    }

    @Test
    public void aQuestionsAudioComesFromDropboxAndPlaysAgainAfterTheScreenWasStopped() throws Exception {
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(audioQuiz(), true)).setup();
        final View play = controller.get().findViewById(R.id.ButtonPlayStop);
        waitUntil(() -> play.getVisibility() == View.VISIBLE);
        // The button's tag is "Pause" while a track plays and "Play" while it waits for a tap.
        assertEquals("Pause", play.getTag()); // it plays at once
        // The download asks Dropbox for the track under the pack's mp3 folder.
        assertTrue(FakeWeb.header("Dropbox-API-Arg"), FakeWeb.header("Dropbox-API-Arg").contains("/toeic_listening/mp3/" + PACK + "/q1.mp3"));
        File q1 = myFunc.createFile("download", "q1.mp3", false);
        assertEquals("ID3 audio", new String(Files.readAllBytes(q1.toPath()), "UTF-8"));

        // A full stop and return, after which turning to the second page must still download and
        // play its track.
        controller.pause().stop().restart().resume();
        choices(pager(controller.get()), 1);
        waitUntil(() -> myFunc.createFile("download", "q2.mp3", false).exists() && play.getVisibility() == View.VISIBLE);
        assertTrue(FakeWeb.header("Dropbox-API-Arg").contains("/q2.mp3"));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals("Pause", play.getTag());

        // the player's status goes to the question's row, the first when the question has no topic line
        ((QuestionDetailFragment) ((FragmentPagerAdapter) pager(controller.get()).getAdapter()).getItem(1)).update_status_mp3(1);
        assertEquals(1, ((MChoice) choices(pager(controller.get()), 1).getAdapter().getItem(0)).status);
    }

    @Test
    public void aTrackLoadedWhileTheScreenWasStoppedShowsItsPlayButtonOnReturn() throws Exception {
        ActivityController<ParentActivity> controller;
        // Setup and stop both run inside the synchronized block, so they finish before the lock on
        // FakeWeb.class is released.
        synchronized (FakeWeb.class) { // the download waits until the screen is stopped
            controller = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(audioQuiz(), true)).setup();
            controller.pause().stop();
        }
        final View play = controller.get().findViewById(R.id.ButtonPlayStop);
        waitUntil(() -> play.getVisibility() == View.VISIBLE);
        controller.restart().resume();
        assertEquals(View.VISIBLE, play.getVisibility());
        // A track that arrived while the screen was stopped does not start by itself on return;
        // one tap plays it.
        assertEquals("Play", play.getTag()); // it waits for a tap
        play.performClick();
        assertEquals("Pause", play.getTag());
    }

    @Test
    public void twoTracksAskedForAtOnceLoadIntoTheTwoPlayersAndTheLastPlays() throws Exception {
        ActivityController<ParentActivity> controller;
        synchronized (FakeWeb.class) { // the first download waits while the second question is shown
            controller = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(audioQuiz(), true)).setup();
            // The second page is turned to and given 200 ms inside the block, so both pages ask
            // for their tracks before the lock is released.
            choices(pager(controller.get()), 1);
            Thread.sleep(200);
        }
        final ParentActivity quiz = controller.get();
        // Both tracks end up loaded, q1 in the first player and q2 in the second, and only the
        // second is waited for to start.
        waitUntil(() -> player(quiz, 2).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(mp3("q2.mp3"), player(quiz, 2).getDataSource());
        assertEquals(mp3("q1.mp3"), player(quiz, 1).getDataSource());
    }

    @Test
    public void leavingTheQuizReleasesItsPlayersAndALaterFailedDownloadShowsItsError() throws Exception {
        Item quiz = audioQuiz();
        // Resetting FakeWeb after audioQuiz removes the served download, so the request fails.
        FakeWeb.reset(); // the download fails
        ActivityController<ParentActivity> controller;
        synchronized (FakeWeb.class) {
            controller = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(quiz, true)).setup();
            // The activity is destroyed inside the block, so both players are already released
            // when the failed download reports back.
            controller.pause().stop().destroy();
        }
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The failure is shown as the collection_error toast even though the screen is gone.
        assertEquals(controller.get().getString(R.string.collection_error), ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, player(controller.get(), 1).getState());
        assertEquals(ShadowMediaPlayer.State.END, player(controller.get(), 2).getState());
    }
}
