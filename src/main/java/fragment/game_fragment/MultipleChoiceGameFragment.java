/*
 * Runs a multiple choice quiz over the cards of one set. Each round shows a card's definition, its
 * picture if any, and up to four terms, and the player picks the matching one. onCreateView loads
 * the cards and starts the first round with createGame. A choice button calls userChoose, which
 * scores the answer and may call endGame, and a tap on the result line then moves on. The index i,
 * the round counter and the score are shared by all three methods, and the end screen's button
 * resets round, score and life for a new game.
 */
package fragment.game_fragment;

import activity.MainActivity;
import activity.ParentActivity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import database.TermsHandler;

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.Collections;

import others.HoloCircularProgressBar;
import others.ImageLoader;
import others.MyFunc;

// Multiple choice (type 205): the definition of a card and four terms of the set to choose from
public class MultipleChoiceGameFragment extends AbsGameFragment {
    private final Button[] btnChoices = new Button[4];
    private TextView tvDef, tvResult, tvEnd;
    private Button btnEnd;
    private LinearLayout llGame;
    private ImageView img_card;
    private HoloCircularProgressBar pb;
    private ArrayList<MTerms> list;
    /**
     * i points at the current card in list and starts at -1, so the first createGame lands on 0;
     * totalTried and totalMissed feed percent.
     */
    private int totalTried = 0, totalMissed = 0, i = -1;
    private int numCorrect = 0, round = 1, totalRound = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multiplechoicegame, container, false);
        tvEnd = (TextView) rootView.findViewById(R.id.tvEnd);
        btnEnd = (Button) rootView.findViewById(R.id.btnEnd);
        llGame = (LinearLayout) rootView.findViewById(R.id.llGame);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // i is not reset, so a new game starts from the card after the last one shown;
                // totalTried and totalMissed also carry over into percent.
                round = 1;
                numCorrect = 0;
                life = 3;
                createGame();
                llGame.setVisibility(View.VISIBLE);
                ((ParentActivity) context).supportInvalidateOptionsMenu();
            }
        });
        tvDef = (TextView) rootView.findViewById(R.id.tvDef);
        img_card = (ImageView) rootView.findViewById(R.id.img_card);
        pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
        pb.start_run(500);
        tvResult = (TextView) rootView.findViewById(R.id.tvResult);
        tvResult.setOnClickListener(new View.OnClickListener() { // go to next
            public void onClick(View v) {
                // The buttons are disabled only after an answer, so tapping the result line before
                // answering does nothing.
                if (!btnChoices[0].isEnabled())
                    createGame();
            }
        });
        int[] ids = {R.id.btnChoice1, R.id.btnChoice2, R.id.btnChoice3, R.id.btnChoice4};
        for (int k = 0; k < 4; k++) {
            btnChoices[k] = (Button) rootView.findViewById(ids[k]);
            btnChoices[k].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    userChoose((Button) v);
                }
            });
        }

        // Only cards of this set with mark at most 1 are asked, fetched in random order. The
        // stable sort then puts lower box values first and keeps that random order among equal
        // boxes.
        list = new TermsHandler(context).getAllBy("SetsID=? and mark<=?", new String[]{item.keyword + "", "1"}, "Random()");
        totalRound = list.size();
        Collections.sort(list);
        createGame();
        return rootView;
    }

    private void createGame() {
        // The round/total title is set only when the host is not MainActivity.
        if (!(context instanceof MainActivity))
            ((ParentActivity) context).setTitle(round + "/" + totalRound);
        i++;
        // Wraps to the first card: with 5 cards, the sixth call shows card 0 again.
        if (i >= list.size()) i = 0;
        tvResult.setText("");
        tvResult.setBackgroundColor(Color.TRANSPARENT);
        // With no cards, the result line is cleared and the buttons are left untouched.
        if (list.size() == 0)
            return;
        MTerms term = list.get(i);
        tvDef.setText(term.getDefinition());
        img_card.setVisibility(View.GONE);
        if (term.getImage() != null && term.getImage().getUrl() != null) {
            img_card.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            new ImageLoader(context, R.drawable.img_holder, pb).DisplayImage(term.getImage().getUrl(), img_card);
        }
        // the card's term and up to three other terms of the set, shuffled
        ArrayList<MTerms> choices = new ArrayList<>(list);
        choices.remove(term);
        Collections.shuffle(choices);
        // For example, a set of 3 cards gives 2 other terms plus the card itself, so the fourth
        // button is hidden.
        choices = new ArrayList<>(choices.subList(0, Math.min(3, choices.size())));
        choices.add(term);
        Collections.shuffle(choices);
        for (int k = 0; k < 4; k++) {
            btnChoices[k].setEnabled(true);
            btnChoices[k].setBackgroundResource(R.drawable.border_topleft_silver);
            btnChoices[k].setVisibility(k < choices.size() ? View.VISIBLE : View.GONE);
            btnChoices[k].setText(k < choices.size() ? choices.get(k).getTerm() : "");
            // The tag holds the ItemID, which userChoose compares to find the right button.
            btnChoices[k].setTag(k < choices.size() ? choices.get(k).ItemID : null);
        }
    }

    private void userChoose(Button choice) {
        if (list.size() == 0)
            return;
        // Each answer disables every button and colours the right one, whichever was chosen.
        totalTried++;
        MTerms term = list.get(i);
        for (Button b : btnChoices) {
            b.setEnabled(false);
            if (term.ItemID.equals(b.getTag()))
                b.setBackgroundColor(new MyFunc(context).getPrimaryColor());
        }
        if (term.ItemID.equals(choice.getTag())) {
            numCorrect++;
            tvResult.setText("CORRECT");
            new MyFunc(context).answer(true, term.ItemID, 4);
            // The game is won when the round just answered correctly is the last one; round then
            // passes totalRound until btnEnd resets it.
            if (round >= totalRound)
                endGame("You Win");
            round++;
        } else {
            totalMissed++;
            tvResult.setText("WRONG");
            choice.setBackgroundColor(getResources().getColor(R.color.mau_silver));
            new MyFunc(context).answer(false, term.ItemID, 4);
            // life is checked only after chooseWrong has run, so any change it makes counts for
            // this answer.
            chooseWrong();
            if (life <= 0)
                endGame("Game Over");
        }
        // totalTried is at least 1 here, so there is no division by zero. Integer division rounds
        // down: 1 miss in 3 tries gives 33.
        percent = totalMissed * 100 / totalTried;
        ((ParentActivity) context).supportInvalidateOptionsMenu();
    }

    private void endGame(String s) {
        btnEnd.setText(s.equals("Game Over") ? "Try Again" : "Play Again");
        llGame.setVisibility(View.INVISIBLE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The best score is kept per set, under a preference key ending in the set's keyword.
        int highscore = prefs.getInt("pref_high_score_205_" + item.keyword, 0);
        // A lower score shows the old best. An equal or higher score above zero is stored as the
        // new best. A zero score with no better record shows the score alone.
        if (highscore > numCorrect)
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>Score: " + numCorrect + " (Best: " + highscore + ")"));
        else if (numCorrect > 0) {
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>Score: " + numCorrect + " (Best)"));
            prefs.edit().putInt("pref_high_score_205_" + item.keyword, numCorrect).apply();
        } else
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>Score: " + numCorrect));
    }
}
