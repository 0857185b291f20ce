/*
 * Robolectric tests for a quiz session across QuestionHandler, QuizHandler, TestHandler and
 * Test_QuestionHandler. The first test seeds a quiz and its questions, draws them at random, opens
 * a test, logs activity and records an answer, then reads the attempt back from the question side.
 * The other tests check that addlist keeps a question's source, that an unknown quiz id reads as
 * null, and that answering and then starring a question keeps the answer's box.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import entity.Question;
import entity.Quiz;
import entity.Test_Question;
import entity_display.MQuestion;

@RunWith(RobolectricTestRunner.class)
public class QuizSessionHandlerTest {
    @Test
    public void randomQuestionsAreDrawnAndEachAnswerIsLoggedOnce() {
        QuestionHandler questions = new QuestionHandler(RuntimeEnvironment.getApplication());
        new QuizHandler(RuntimeEnvironment.getApplication())
                .add(new Quiz("Single", "P-Q1", "Capitals", "P", "ann"));
        questions.add(new Question("P-Q1-1", "Capital of France?", "", "P-Q1", "", "P"));
        questions.add(new Question("P-Q1-2", "Capital of Peru?", "", "P-Q1", "", "P"));

        // StartButtonFragment:72 draws the questions of a pack
        ArrayList<MQuestion> drawn = questions.getByRandom_Question_Complex("P", 10);
        assertEquals(2, drawn.size());
        assertEquals("Single", drawn.get(0).QuizName);
        assertTrue(drawn.get(0).start && drawn.get(0).end);
        assertEquals("Capitals", questions.getMQuestionByID("P-Q1-1").getQuizDescription());

        TestHandler tests = new TestHandler(RuntimeEnvironment.getApplication());
        // add returns the new test's id as an int, and every later call keys on it.
        int testID = tests.add(new entity.Test("t0", "P", 2, ""));
        tests.updateActivity(testID, "Begin", "t0");
        tests.updateActivity(testID, "End", "t1");
        // Each updateActivity call appends "action$time;" to the test's log in call order.
        assertEquals("Begin$t0;End$t1;", tests.getActivity(testID));

        // each question is added unanswered, then answered: one row per test and question
        Test_QuestionHandler answers = new Test_QuestionHandler(RuntimeEnvironment.getApplication());
        Test_Question tq = new Test_Question();
        tq.setTestID(testID);
        tq.setQuestionID("P-Q1-1");
        tq.setChoiceID("");
        tq.setIsCorrect(-1);
        // The same Test_Question is added twice, first unanswered with choice "" and isCorrect -1,
        // then answered. Only one row per test and question must remain, holding the later choice
        // c2.
        answers.add(tq);
        tq.setChoiceID("c2");
        tq.setIsCorrect(1);
        answers.add(tq);
        answers.updateActivity(tq, "Choose", "t1");
        ArrayList<Test_Question> rows = answers.getAllBy("TestID=?", new String[]{"" + testID}, null);
        assertEquals(1, rows.size());
        assertEquals("c2", rows.get(0).getChoiceID());
        // LFQuestion:290 shows the recent attempts
        assertEquals("Choose$t1;", questions.getRecentAnswers("P-Q1-1", 10).get(0).getActivity_Log());
    }

    @Test
    public void listedQuestionsKeepTheirSourceAndAnUnknownQuizIsNone() {
        QuestionHandler questions = new QuestionHandler(RuntimeEnvironment.getApplication());
        Question q = new Question("P-Q3-1", "Capital of Peru?", "", "P-Q3", "", "P");
        q.source = "ann";
        ArrayList<Question> list = new ArrayList<>();
        list.add(q);
        questions.addlist(list);
        assertEquals("ann", questions.getByID("P-Q3-1").source);
        assertNull(new QuizHandler(RuntimeEnvironment.getApplication()).getByID("P-Q3"));
    }

    @Test
    public void starringAnAnsweredQuestionKeepsItsBox() {
        QuestionHandler questions = new QuestionHandler(RuntimeEnvironment.getApplication());
        questions.add(new Question("P-Q2-1", "Capital of Chile?", "", "P-Q2", "", "P"));
        // A correct answer is recorded for the question; the assertions below expect it to leave
        // box 3 and a latestCorrect above zero.
        new others.MyFunc(RuntimeEnvironment.getApplication()).answer(true, "P-Q2-1", 0);
        entity.MItem question = questions.getByID("P-Q2-1");
        // changeMark sets mark to 1, and the assertions check that box and latestCorrect from the
        // answer survive it.
        new others.AppDialog(RuntimeEnvironment.getApplication()).changeMark(question, 1);
        Question starred = questions.getByID("P-Q2-1");
        assertEquals(1, starred.mark);
        assertEquals(3, starred.box);
        assertTrue(starred.latestCorrect > 0);
    }
}
