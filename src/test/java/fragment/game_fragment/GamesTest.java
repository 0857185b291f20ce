/*
 * Drives each study game through Robolectric on four stored cards in set 7. Before each test the
 * cards and their set go into the database. open() then starts the set's card list, launches the
 * game from it and keeps the game screen's root view, which the small helpers (text, click, flip,
 * clue, end) read. The shared play() routine runs a losing, a winning and a lower-scoring round
 * through a game-specific Answer callback. It checks the card boxes, lives, best-score preference
 * and history row left behind; separate tests cover hangman's keys, fully learnt sets, short match
 * sets and the two-player mode.
 */
package fragment.game_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import activity.ParentActivity;
import database.SetsHandler;
import database.TermsHandler;
import database.UserActivityHandler;
import entity.Set;
import entity_display.MTerms;
import fragment.AbsTabFragment;
import json.Item;
import others.MyFunc;

// Each game opened as a set's card list opens it (type, set id in keyword), played on stored cards
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Card i is stored with ID i+1, so card() indexes and database IDs differ by one.
     */
    private static final String[][] CARDS = {{"cat", "it purrs"}, {"dog", "it barks"}, {"owl", "it hoots"}, {"cow", "it moos"}};
    private final Context context = RuntimeEnvironment.getApplication();
    private final TermsHandler cards = new TermsHandler(context);
    /**
     * Set by each open() and read by every helper, so the helpers work only after open(); a second
     * open() replaces both controller and root.
     */
    private ActivityController<ParentActivity> controller;
    private View root;

    /**
     * Stores the four cards under set 7, then the set row with a term count of 4; "7" is the
     * keyword open() passes and the suffix of the best-score key.
     */
    @Before
    public void storeSet() {
        for (int i = 0; i < CARDS.length; i++) {
            MTerms card = new MTerms();
            card.ItemID = "" + (i + 1);
            card.setSetsID(7);
            card.setTerm(CARDS[i][0]);
            card.setDefinition(CARDS[i][1]);
            cards.add(card);
        }
        Set set = new Set();
        set.ItemID = "7";
        set.ItemName = "Animals";
        set.setTerm_count(CARDS.length);
        new SetsHandler(context).add(set);
    }

    // open the game as a history row's "try again" does, which a set with few cards left to learn reaches
    private boolean fromHistory;

    // opens the set's card list, then the game as its button starts it (hangman as the set list does)
    private AbsTabFragment open(int type) {
        // Type 201 with keyword "7" opens set 7's card list; idling the looper lets the list
        // finish loading before a game button is pressed.
        Item set = new Item();
        set.type = 201;
        set.keyword = "7";
        set.title = "Animals";
        set.position = 2;
        ParentActivity cardList = Robolectric.buildActivity(ParentActivity.class, new MyFunc(context).getIntent(set, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent game;
        // Hangman has no button on the card list, and a history start skips the list, so both
        // build the game intent directly with the game's own type.
        if (type == 208 || fromHistory) {
            set.type = type;
            game = new MyFunc(cardList).getIntent(set, false);
        } else {
            // Buttons are in type order from 203, so type 205 picks index 2, btnMultiChoice; the
            // intent that click starts is then launched as the game.
            int[] buttons = {R.id.btnMatching, R.id.btnTrueFalse, R.id.btnMultiChoice, R.id.btnWritten, R.id.btnMultiplayer};
            cardList.findViewById(buttons[type - 203]).performClick();
            game = shadowOf(cardList).getNextStartedActivity();
        }
        controller = Robolectric.buildActivity(ParentActivity.class, game).setup();
        // The game fragment sits in flContent; its view becomes root for every helper.
        AbsTabFragment screen = (AbsTabFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.flContent);
        root = screen.getView();
        return screen;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * An id of 0 does nothing, so match, which has no result label or next button, can pass 0 to
     * play(); idling runs the work the click posts.
     */
    private void click(int id) {
        if (id == 0) return;
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // plays the card's turn (AnimationFactory), if any, to its end: Robolectric's view animation runner
    // leaves this one (it has a start offset) unstarted
    private void flip() {
        Animation turn = ((ViewAnimator) root.findViewById(R.id.viewFlipper)).getInAnimation();
        if (turn == null) return;
        // The first call starts the animation at now; the second, at start offset plus duration
        // later, carries it to its end, and the idle then runs what that end posts.
        long now = SystemClock.uptimeMillis();
        turn.getTransformation(now, new Transformation());
        turn.getTransformation(now + turn.getStartOffset() + turn.getDuration(), new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the definition a game shows as its clue, read only where it is on screen
    private String clue() {
        assertTrue(root.findViewById(R.id.tvDef).isShown());
        return text(R.id.tvDef);
    }

    /**
     * Turns every run of spaces, line breaks or non-breaking spaces into one space, so the end
     * text compares as e.g. "Game Over Score: 1 (Best)".
     */
    private String end() {
        return text(R.id.tvEnd).replaceAll("[\\s\u00a0]+", " ");
    }

    /**
     * Maps either side of a card back to its index; a text matching no card fails the test with
     * that text as the message.
     */
    private int card(String termOrDef) {
        for (int i = 0; i < CARDS.length; i++)
            if (CARDS[i][0].equals(termOrDef) || CARDS[i][1].equals(termOrDef))
                return i;
        throw new AssertionError(termOrDef);
    }

    /**
     * Reads the stored card's box; the database ID is the index plus one, so card 0 (cat) is ID 1.
     */
    private int box(int card) {
        return cards.getByID(card + 1L).box;
    }

    /**
     * Key joins the game type and set id, e.g. "pref_high_score_204_7" for true/false; 0 when
     * nothing is stored.
     */
    private int best(int type) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_high_score_" + type + "_7", 0);
    }

    /**
     * Pausing and stopping the game makes it write its history row; the newest row's
     * String_Related is returned.
     */
    private String historyAfterStop() {
        controller.pause().stop();
        ArrayList<entity.UserActivity> rows = new UserActivityHandler(context).getAllBy(null, null, null);
        return rows.get(rows.size() - 1).String_Related;
    }

    /**
     * The KeyboardView listener getter is not public, so reflection reaches it on llAnswer;
     * calling onPress on it types letters without touching the keyboard.
     */
    private KeyboardView.OnKeyboardActionListener keys() throws Exception {
        java.lang.reflect.Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        return (KeyboardView.OnKeyboardActionListener) listener.invoke(root.findViewById(R.id.llAnswer));
    }

    // matches a term and a definition still on show, of the same card or not; returns the term's card
    private int matchPair(boolean right) {
        // Each term and definition view holds its card ID as a string tag; null or 0 tags are
        // skipped as no longer on show. With right true an equal-tag pair is clicked, otherwise an
        // unequal one; the term's tag minus one is returned, e.g. "3" gives owl at index 2.
        for (int t : new int[]{R.id.term1, R.id.term2, R.id.term3, R.id.term4})
            for (int d : new int[]{R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4}) {
                Object term = root.findViewById(t).getTag(), def = root.findViewById(d).getTag();
                if (term != null && !term.equals(0) && !def.equals(0) && term.equals(def) == right) {
                    click(t);
                    click(d);
                    return Integer.parseInt((String) term) - 1;
                }
            }
        throw new AssertionError();
    }

    /**
     * Lets play() drive every game the same way; each test supplies how its game is answered.
     */
    interface Answer {
        // answers the card on show, rightly or not, and returns the card's index
        int answer(boolean right);
    }

    // one right and three wrong answers lose (the best score 1 is kept), four right answers win, three wrong lose
    private void play(AbsGameFragment game, int type, int result, int next, Answer answer) {
        // A right answer puts the card in box 3, a wrong one in box 0, and one miss leaves 2
        // lives, so the third miss ends the round.
        int c = answer.answer(true);
        if (result != 0) assertEquals("CORRECT", text(result));
        assertEquals(3, box(c));
        click(next);
        c = answer.answer(false);
        if (result != 0) assertEquals("WRONG", text(result));
        assertEquals(0, box(c));
        assertEquals(2, game.life);
        for (int i = 0; i < 2; i++) {
            click(next);
            answer.answer(false);
        }
        // One right before three misses gives score 1, which becomes the first best.
        assertEquals("Game Over Score: 1 (Best)", end());
        assertEquals("Try Again", text(R.id.btnEnd));
        assertEquals(1, best(type));
        click(R.id.btnEnd);
        // Try Again restarts; four right answers clear all four cards and win with 4.
        for (int i = 0; i < 4; i++) {
            if (i > 0) click(next);
            answer.answer(true);
        }
        assertEquals("You Win Score: 4 (Best)", end());
        assertEquals("Play Again", text(R.id.btnEnd));
        assertEquals(4, best(type));
        click(R.id.btnEnd); // a lower score keeps the best
        for (int i = 0; i < 3; i++) {
            if (i > 0) click(next);
            answer.answer(false);
        }
        assertEquals("Game Over Score: 0 (Best: 4)", end());
        assertEquals(4, best(type));
        // Over the three rounds 4 + 4 + 3 = 11 answers, 3 + 0 + 3 = 6 wrong; 6 of 11 is about 54.5
        // percent, recorded as "54".
        assertEquals("54", historyAfterStop()); // 6 missed of 11 tried
    }

    @Test
    public void trueFalse() {
        AbsGameFragment game = (AbsGameFragment) open(204);
        play(game, 204, R.id.tvResult, R.id.rlResult, right -> {
            // The clue names card c; the pairing is true only when tvTerm2 shows c's term, so True
            // is pressed exactly when right equals shownIsTrue, e.g. a wrong answer to a false
            // pairing presses True.
            int c = card(clue());
            boolean shownIsTrue = card(text(R.id.tvTerm2)) == c;
            click(right == shownIsTrue ? R.id.btnTrue : R.id.btnFalse);
            flip();
            return c;
        });
    }

    @Test
    public void multipleChoice() {
        AbsGameFragment game = (AbsGameFragment) open(205);
        // Multiple choice moves on by clicking tvResult itself, so it is passed as both result and
        // next; the first button whose text is, or for a wrong answer is not, c's term is clicked.
        play(game, 205, R.id.tvResult, R.id.tvResult, right -> {
            int c = card(text(R.id.tvDef));
            for (int id : new int[]{R.id.btnChoice1, R.id.btnChoice2, R.id.btnChoice3, R.id.btnChoice4})
                if (text(id).equals(CARDS[c][0]) == right) {
                    click(id);
                    break;
                }
            return c;
        });
    }

    @Test
    public void written() {
        AbsGameFragment game = (AbsGameFragment) open(206);
        click(R.id.btnAnswer); // an empty answer only shakes
        assertEquals("", text(R.id.tvResult));
        play(game, 206, R.id.tvResult, R.id.rlResult, right -> {
            // The right answer is the term uppercased with a leading space, so the check must
            // ignore case and surrounding space; "horse" matches no card.
            int c = card(clue());
            ((EditText) root.findViewById(R.id.etAnswer)).setText(right ? " " + CARDS[c][0].toUpperCase() : "horse");
            click(R.id.btnAnswer);
            flip();
            return c;
        });
    }

    @Test
    public void hangman() throws Exception {
        AbsGameFragment game = (AbsGameFragment) open(208);
        KeyboardView.OnKeyboardActionListener keys = keys();
        play(game, 208, R.id.tvResult, R.id.rlResult, right -> {
            // A right answer types the term's letters; a wrong one types "bfjkqx", six letters
            // found in none of the four terms, which play() then sees as WRONG.
            int c = card(clue());
            for (char letter : (right ? CARDS[c][0] : "bfjkqx").toCharArray())
                keys.onPress(letter);
            flip();
            return c;
        });
        assertEquals(0, best(206)); // not under the written game's key
    }

    @Test
    public void hangmanTakesNoKeyWhileTheSolvedCardTurns() throws Exception {
        open(208);
        // After the term is fully typed, 'z' arrives while the card is still turning; once the
        // turn ends the flipper still shows child 1 with CORRECT, so the late key changed nothing.
        for (char letter : CARDS[card(clue())][0].toCharArray())
            keys().onPress(letter);
        keys().onPress('z');
        flip();
        assertEquals(1, ((ViewAnimator) root.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals("CORRECT", text(R.id.tvResult));
    }

    @Test
    public void aSetWithNoCardLeftToLearnTakesNoAnswer() throws Exception {
        // Mark 2 on every card of set 7 leaves nothing to learn, and fromHistory opens each game
        // directly; each game then gets one answer and its result label stays empty.
        cards.setMarkAll(2, 7);
        fromHistory = true;
        open(206);
        ((EditText) root.findViewById(R.id.etAnswer)).setText("cat");
        click(R.id.btnAnswer);
        flip();
        assertEquals("", text(R.id.tvResult));
        open(205);
        click(R.id.btnChoice1);
        assertEquals("", text(R.id.tvResult));
        open(204);
        click(R.id.btnTrue);
        flip();
        assertEquals("", text(R.id.tvResult));
        open(208);
        keys().onPress('c');
        flip();
        assertEquals("", text(R.id.tvResult));
    }

    @Test
    public void match() {
        AbsGameFragment game = (AbsGameFragment) open(203);
        // Match has no result label or next button, hence 0 and 0; each matchPair call counts as
        // one answer.
        play(game, 203, 0, 0, this::matchPair);
    }

    @Test
    public void matchEndsASetOfFewerThanFourCards() {
        // With owl out only three cards are played, so three right pairs end the game as a win
        // scoring 3.
        MTerms owl = cards.getByID(3L);
        owl.mark = 2; // learnt, so not played
        cards.update(owl);
        fromHistory = true;
        open(203);
        for (int i = 0; i < 3; i++)
            matchPair(true);
        assertEquals("You Win Score: 3 (Best)", end());
    }

    @Test
    public void twoPlayers() throws Exception {
        open(207);
        assertTrue(text(R.id.tvIntro1).startsWith("Try your best to answer 4 True/False questions."));
        // The progress bar starts filling only after this start button, and the True button stays
        // hidden until the first card shows.
        click(R.id.btnStart1);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.btnTrue1).getVisibility()); // no answer before the first card
        // player 1 right, player 1 wrong (the point goes to player 2), player 2 right: 1-2 of 2
        int[][] turns = {{1, 1}, {1, 0}, {2, 1}};
        for (int[] turn : turns) {
            View term = root.findViewById(R.id.tvTerm1), button = root.findViewById(R.id.btnTrue1);
            // Polls up to 500 times 20 ms, about ten seconds, letting the looper run the bar's
            // fill until player 1's term and True button both show; the bar must then stand at
            // 100.
            for (int i = 0; i < 500 && !(term.getVisibility() == View.VISIBLE && button.getVisibility() == View.VISIBLE); i++) {
                Thread.sleep(20); // the progress bar fills before each card
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(100, ((ProgressBar) root.findViewById(R.id.pb)).getProgress());
            // The same truth table as trueFalse; turn[0] picks whose buttons are pressed and whose
            // result label is read.
            boolean shownIsTrue = card(text(R.id.tvDef1)) == card(text(R.id.tvTerm1)), right = turn[1] == 1;
            if (turn[0] == 1)
                click(right == shownIsTrue ? R.id.btnTrue1 : R.id.btnFalse1);
            else
                click(right == shownIsTrue ? R.id.btnTrue2 : R.id.btnFalse2);
            assertEquals(right ? "CORRECT" : "WRONG", text(turn[0] == 1 ? R.id.tvResult1 : R.id.tvResult2));
        }
        // Player 1 ends on 1 point and player 2 on 2, each shown over 2.
        assertEquals("1/2", text(R.id.tvScore1));
        assertEquals("2/2", text(R.id.tvScore2));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llEndScreen).getVisibility());
        assertEquals("Lose 1-2", text(R.id.tvIntro1));
        assertEquals("Win 2-1", text(R.id.tvIntro2));
    }
}
