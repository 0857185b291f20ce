/*
 * Checks how MyFunc.answer moves a card or a question between boxes after right and wrong answers,
 * records when it was last right and keeps its other stored fields. Cards are added through
 * TermsHandler in set 7 and read back by id, while the question is read straight from the
 * Questions table.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.QuestionHandler;
import database.TermsHandler;
import entity.Question;
import entity_display.MTerms;

@RunWith(RobolectricTestRunner.class)
public class MyFuncAnswerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyFunc myFunc = new MyFunc(context);
    private final TermsHandler cards = new TermsHandler(context);

    private void card(String id) {
        MTerms card = new MTerms();
        card.ItemID = id;
        card.setSetsID(7);
        card.setTerm("term " + id);
        card.setDefinition("def " + id);
        card.mark = 1;
        cards.add(card);
    }

    private int box(String id) {
        return cards.getByID(Long.parseLong(id)).box;
    }

    @Test
    public void anAnswerMovesTheCardBetweenTheBoxesAndKeepsTheRestOfIt() {
        card("11");
        card("12");
        // Taken in seconds, the unit latestCorrect is compared in below.
        long before = System.currentTimeMillis() / 1000;
        // first answer right: never missed, and stays there while right; a miss makes it seldom missed
        myFunc.answer(true, "11", 4);
        assertEquals(3, box("11"));
        assertTrue(cards.getByID(11L).latestCorrect >= before);
        myFunc.answer(true, "11", 4);
        assertEquals(3, box("11"));
        myFunc.answer(false, "11", 4);
        assertEquals(2, box("11"));
        // first answer wrong: often missed; right answers climb to seldom missed, never to never missed
        int[] boxes = new int[4];
        boolean[] answers = {false, true, true, true};
        for (int i = 0; i < answers.length; i++) {
            myFunc.answer(answers[i], "12", 4);
            boxes[i] = box("12");
        }
        // Trace for card 12: the miss puts it in box 0, then the three right answers give 1, 2 and
        // 2 again, because box 2 is the top for a card whose first answer was wrong.
        assertEquals("[0, 1, 2, 2]", java.util.Arrays.toString(boxes));
        myFunc.answer(false, "12", 4);
        myFunc.answer(false, "12", 4);
        myFunc.answer(false, "12", 4);
        // Three misses from box 2 end in box 0.
        assertEquals(0, box("12"));

        MTerms kept = cards.getByID(12L);
        assertEquals("term 12", kept.getTerm());
        assertEquals("def 12", kept.getDefinition());
        assertEquals(1, kept.mark);
        // the list of the set shows it in its box
        assertEquals(1, cards.getAllBy("SetsID=? and Box=?", new String[]{"7", "0"}, null).size());
        // Ten answers were given above (3 to card 11 and 7 to card 12), and five of them were
        // right (2 and 3); the two counters must match these totals.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_review_times", 0));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_recall_times", 0));
    }

    @Test
    public void anAnswerToAQuestionIsRecordedInTheQuestions() {
        QuestionHandler questions = new QuestionHandler(context);
        Question question = new Question();
        question.ItemID = "q1";
        question.ItemName = "Which?";
        question.mark = 1;
        questions.add(question);
        myFunc.answer(false, "q1", 0);
        myFunc.answer(true, "q1", 0);
        Cursor stored = questions.getReadableDatabase().query("Questions", new String[]{"Box", "LatestCorrect", "mark", "QuestionName"},
                "QuestionID=?", new String[]{"q1"}, null, null, null);
        assertTrue(stored.moveToFirst());
        // Wrong then right leaves the question in box 1, the same path as card 12's first two
        // answers.
        assertEquals(1, stored.getInt(0));
        assertTrue(stored.getLong(1) > 0);
        assertEquals(1, stored.getInt(2));
        assertEquals("Which?", stored.getString(3));
        stored.close();
    }
}
