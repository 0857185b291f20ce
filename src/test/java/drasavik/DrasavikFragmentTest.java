/*
 * Robolectric tests of how DrasavikFragment builds its learning feed from the questions of a pack.
 * Helpers write each question's box and last correct time straight into the Questions table, then
 * build a fresh fragment, call buildDbHandle and then buildList, and flatten the cards into a
 * sorted map. Preference keys change how many cards of each bucket appear or hide questions
 * entirely. A separate test checks that a card's second speech check shuts down the engine it
 * created first.
 */
package drasavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

import database.QuestionHandler;
import entity_display.MLearningfeed;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class DrasavikFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // question n of the pack: its box, and its last right answer so many hours ago
    private void answered(int n, int box, int hoursAgo) {
        // The raw SQL sets Box and LatestCorrect in seconds; hoursAgo * 3600L is computed as a
        // long. For example, 25 hours becomes 90000 seconds before now.
        new QuestionHandler(app).getWritableDatabase().execSQL("update Questions set Box=?, LatestCorrect=? where QuestionID=?",
                new Object[]{box, System.currentTimeMillis() / 1000 - hoursAgo * 3600L, "quiz-english-1-single-" + n});
    }

    // the feed's question cards: question number -> card title and reason
    private TreeMap<String, String> deck() {
        DrasavikFragment fragment = new DrasavikFragment();
        // buildDbHandle has to run before buildList, which reads through the handles it sets up.
        fragment.buildDbHandle(app);
        TreeMap<String, String> deck = new TreeMap<>();
        for (MLearningfeed card : fragment.buildList(app, false))
            deck.put(card.ItemID.replace("quiz-english-1-single-", ""), card.cardType + " " + card.Reason.replaceAll(" \\(.*", ""));
        return deck;
    }

    @Test
    public void questionsComeByBookmarkAndMissBucketsInTheConfiguredNumbers() {
        new MyFunc(app).addPack("quiz-english-1");
        answered(1, 0, 1);
        answered(2, 1, 25); // sometimes missed, right more than a day ago
        answered(3, 1, 23);
        answered(4, 2, 49); // seldom missed, right more than two days ago
        answered(5, 2, 47);
        answered(6, 3, 49);
        new QuestionHandler(app).getWritableDatabase().execSQL("update Questions set mark=1 where QuestionID like '%-7'");
        // Questions 3 and 5 are missing because they were last right 23 and 47 hours ago, inside
        // their windows. Question 7 appears through its bookmark, and 2 and 4 because their times
        // fall outside the windows.
        assertEquals("{1=2 Often missed, 2=2 Sometimes missed, 4=0 Seldom missed, 6=0 Never missed, 7=1 It has been bookmarked}", deck().toString());

        // one card of the often and sometimes missed: the often missed first; no seldom or never missed
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_card_config_num_often_sometimes0", 1)
                .putInt("pref_card_config_num_seldom_never0", 0).apply();
        assertEquals("{1=2 Often missed, 7=1 It has been bookmarked}", deck().toString());
        // questions not shown at all
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_card_config_isShow0", false).apply();
        assertEquals("{}", deck().toString());
    }

    @Test
    public void aCardCheckingSpeechAgainShutsDownItsFormerEngine() {
        CardLayout card = new MyFunc(app).createCard(new MLearningfeed(), null);
        // The first call creates an engine; the second must shut it down before replacing it,
        // which the shadow reports through isShutdown.
        card.checkTTS(Locale.US, new View(app));
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        card.checkTTS(Locale.US, new View(app));
        assertTrue(shadowOf(first).isShutdown());
    }

    @Test
    public void tenRandomCardsLeaveOutTheQuestionsAlreadyShown() {
        new MyFunc(app).addPack("quiz-english-1");
        // Every question except 1 and 2 gets mark 2; these tests expect such questions to stay out
        // of both lists.
        new QuestionHandler(app).getWritableDatabase().execSQL("update Questions set mark=2 where QuestionID not like '%-single-1' and QuestionID not like '%-single-2'");
        answered(1, 0, 1);
        DrasavikFragment fragment = new DrasavikFragment();
        fragment.buildDbHandle(app);
        // The ordinary list holds one card, question 1.
        assertEquals(1, fragment.buildList(app, false).size());
        // The random list is built on the same fragment after the ordinary one. Since question 1
        // was already shown, question 2 is the only card left.
        ArrayList<MLearningfeed> random = fragment.buildList(app, true);
        assertEquals(1, random.size());
        assertEquals("quiz-english-1-single-2", random.get(0).ItemID);
    }
}
