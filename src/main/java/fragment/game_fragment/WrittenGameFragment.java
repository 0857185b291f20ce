/*
 * Runs a written-answer quiz over one term set: a card shows a term's definition and optional
 * image, and the player types the term. onCreateView loads the set's terms from TermsHandler and
 * calls createGame, which shows the card at index i. The answer button calls userAnswer, which
 * flips the card and scores the answer only when the flip animation ends. Tapping the result panel
 * calls createGame for the next card, and endGame shows the final score and keeps a best score per
 * set in SharedPreferences.
 */
package fragment.game_fragment;

import activity.MainActivity;
import activity.ParentActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.TermsHandler;

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.Collections;

import others.HoloCircularProgressBar;
import others.ImageLoader;
import others.MyFunc;

import drasavik.AnimationFactory;
import drasavik.AnimationFactory.FlipDirection;

public class WrittenGameFragment extends AbsGameFragment {

    private Button btnAnswer, btnEnd;
    private ImageView btnFlip1, btnFlip2;
    private Context context;
    private EditText etAnswer;
    private ImageView img_card;
    private ArrayList<MTerms> list;
    private LinearLayout llGame;
    private TermsHandler mTermsHandler;
    private HoloCircularProgressBar pb;
    private RelativeLayout rlResult;
    private TextView tvDef, tvEnd, tvResult, tvResultHint, tvTerm, tvTerm2;
    private ViewAnimator viewAnimator;

    /**
     * totalTried and totalMissed feed percent. The end button does not reset them, so they count
     * across replays.
     */
    private int totalTried = 0, totalMissed = 0;
    /**
     * Stays false until an answer's flip animation ends, so taps on the card or flip icons do
     * nothing before the player has answered.
     */
    private boolean allowFlip = false;
    private int numCorrect = 0;
    /**
     * round counts correct answers plus one, and totalRound is the number of fetched terms. With 3
     * terms, the third correct answer reaches round 3 >= 3 and wins.
     */
    private int round = 1, totalRound = 0;
    private View.OnClickListener flipListen = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (allowFlip)
                AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);
        }
    };

    /**
     * Starts at -1 so the first createGame increments it to 0. Replays keep it, so a new game
     * starts from the term after the last one shown.
     */
    private int i = -1;//index of the current term in list

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_writtengame, container, false);

        tvEnd = (TextView) rootView.findViewById(R.id.tvEnd);
        btnEnd = (Button) rootView.findViewById(R.id.btnEnd);
        llGame = (LinearLayout) rootView.findViewById(R.id.llGame);
        btnEnd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // life is reset to 3 here; it is the only lives value this class sets.
                round = 1;
                numCorrect = 0;
                life = 3;
                createGame();
                llGame.setVisibility(View.VISIBLE);
                ((ParentActivity) context).supportInvalidateOptionsMenu();
            }
        });

        etAnswer = (EditText) rootView.findViewById(R.id.etAnswer);

        viewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewFlipper);
        btnFlip1 = (ImageView) rootView.findViewById(R.id.btnFlip1);
        btnFlip2 = (ImageView) rootView.findViewById(R.id.btnFlip2);
        btnFlip1.setOnClickListener(flipListen);
        btnFlip2.setOnClickListener(flipListen);
        viewAnimator.setOnClickListener(flipListen);

        tvTerm = (TextView) rootView.findViewById(R.id.tvTerm);
        // getTextSize returns pixels, and dividing by scaledDensity turns it back into the sp unit
        // setTextSize expects. Example: 20px at scaledDensity 2 and ScreenScale 1 gives 15sp,
        // which is 1.5 times the layout size.
        tvTerm.setTextSize(tvTerm.getTextSize() * 1.5f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        tvTerm2 = (TextView) rootView.findViewById(R.id.tvTerm2);
        tvTerm2.setTextSize(tvTerm2.getTextSize() * 1.5f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        tvResultHint = (TextView) rootView.findViewById(R.id.tvResultHint);
        tvDef = (TextView) rootView.findViewById(R.id.tvDef);
        tvDef.setTextIsSelectable(true);
        tvDef.setTextSize(tvDef.getTextSize() * 1.2f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        img_card = (ImageView) rootView.findViewById(R.id.img_card);
        pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
        pb.start_run(500);

        btnAnswer = (Button) rootView.findViewById(R.id.btnAnswer);

        rlResult = (RelativeLayout) rootView.findViewById(R.id.rlResult);
        tvResult = (TextView) rootView.findViewById(R.id.tvResult);
        tvResult.setTextSize(tvResult.getTextSize() * 2.0f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        btnAnswer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The answer is trimmed and lowercased here; userAnswer lowercases and trims again
                // before comparing.
                userAnswer(etAnswer.getText().toString().trim().toLowerCase());
            }
        });

        rlResult.setOnClickListener(new OnClickListener() { //go to next
            public void onClick(View v) {
                createGame();
            }
        });

        mTermsHandler = new TermsHandler(context);
        // Fetches terms whose set matches item.keyword and whose mark is at most 1, in random
        // order. Collections.sort then reorders them by MTerms' natural ordering.
        list = mTermsHandler.getAllBy("SetsID=? and mark<=?", new String[]{item.keyword + "", "1"}, "Random()");

        totalRound = list.size();


        Collections.sort(list);

        createGame();


        return rootView;
    }

    private void createGame() {
        //reset the card and show the next term

        if (!(context instanceof MainActivity))
            ((ParentActivity) context).setTitle(round + "/" + totalRound);

        btnAnswer.setEnabled(true);
        // Clearing both animations lets setDisplayedChild(0) jump to the front face without
        // playing a flip.
        viewAnimator.setInAnimation(null);
        viewAnimator.setOutAnimation(null);
        viewAnimator.setDisplayedChild(0);
        allowFlip = false;
        btnFlip1.setVisibility(View.INVISIBLE);
        btnFlip2.setVisibility(View.INVISIBLE);
        tvTerm.setVisibility(View.INVISIBLE);
        // Removes the strike-through that a wrong answer put on tvTerm2.
        tvTerm2.setPaintFlags(tvTerm2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        i++;
        // Wraps to the first term. Wrong answers do not advance round but do advance i, so missed
        // terms come back after a full pass.
        if (i >= list.size()) i = 0;

        ((ParentActivity) context).supportInvalidateOptionsMenu();
        btnAnswer.setVisibility(View.VISIBLE);
        etAnswer.setText("");
        rlResult.setBackgroundDrawable(null);

        // With no terms the card keeps its old text, and userAnswer returns without scoring.
        if (list.size() > 0) {// sometimes, list is empty
            MTerms term = list.get(i);

            tvTerm.setText(term.getTerm());

            // Each word character becomes "_ " while other characters stay, so "cat" gives "_ _ _
            // " as a length hint.
            String hint = term.getTerm().trim().replaceAll("\\w", "_ ");
            tvTerm2.setText(hint);

            if (term.getImage() != null && term.getImage().getUrl() != null) {
                img_card.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
                new ImageLoader(context, R.drawable.img_holder, pb).DisplayImage(term.getImage().getUrl(), img_card);

                // With an image, the definition spans the width at the top so the image can sit
                // below it.
                LayoutParams rParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tvDef.setLayoutParams(rParam);
                img_card.setPadding(MyGlobal.fivedp * 2, 0, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2);
            } else {
                img_card.setVisibility(View.GONE);
                // Without an image, the definition is centred in the card.
                LayoutParams rParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                tvDef.setLayoutParams(rParam);
            }
            // An empty definition hides the text and gives the image padding on all four sides,
            // not just three.
            if (term.getDefinition().trim().equals("")) {
                tvDef.setVisibility(View.GONE);
                img_card.setPadding(MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2);
            } else {
                tvDef.setText(term.getDefinition());
                tvDef.setVisibility(View.VISIBLE);
            }

        }
    }

    private void userAnswer(String answer) {
        if (list.size() == 0)
            return;

        // Empty input only shakes the field and counts no attempt.
        if (answer.length() == 0) {
            etAnswer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        } else {

            totalTried++;

            // Disabling the button stops a second submission while the flip runs.
            btnAnswer.setEnabled(false);

            tvTerm2.setText(answer);

            AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);
            // flipTransition installs a new in-animation, so the listener must be attached after
            // that call. All scoring happens in onAnimationEnd, once the back face is visible.
            viewAnimator.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    //background result
                    allowFlip = true;
                    btnFlip1.setVisibility(View.VISIBLE);
                    btnFlip2.setVisibility(View.VISIBLE);
                    tvTerm.setVisibility(View.VISIBLE);
                    ((ParentActivity) context).supportInvalidateOptionsMenu();

                    btnAnswer.setVisibility(View.INVISIBLE);


                    // Compares case-insensitively against the full term text, ignoring surrounding
                    // spaces. A hint-style or partial answer counts as wrong.
                    if (tvTerm.getText().toString().toLowerCase().trim().equals(answer.toLowerCase().trim())) {
                        numCorrect++;
                        tvResult.setText("CORRECT");
                        // The outcome is reported through MyFunc with the term's ItemID, in the
                        // same way as in the wrong-answer branch.
                        new MyFunc(context).answer(true, list.get(i).ItemID, 4);
                        rlResult.setBackgroundColor(new MyFunc(context).getPrimaryColor());
                        tvResult.setTextColor(Color.WHITE);
                        tvResultHint.setTextColor(Color.WHITE);

                        // The win check happens before round is incremented, so the last correct
                        // answer ends the game while round is still equal to totalRound.
                        if (round >= totalRound) {
                            endGame("You Win");
                        }
                        round++;
                    } else {
                        totalMissed++;
                        tvResult.setText("WRONG");
                        tvResult.setTextColor(getResources().getColor(R.color.mau_darkslategray));
                        tvResultHint.setTextColor(getResources().getColor(R.color.mau_darkslategray));

                        new MyFunc(context).answer(false, list.get(i).ItemID, 4);
                        rlResult.setBackgroundColor(getResources().getColor(R.color.mau_silver));
                        tvTerm2.setPaintFlags(tvTerm2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // After chooseWrong, life decides whether this wrong answer ends the game.
                        chooseWrong();

                        if (life <= 0) {
                            endGame("Game Over");
                        }
                    }

                    // Integer percentage of misses; totalTried is at least 1 here. Example: 1 miss
                    // in 3 tries gives 33.
                    percent = totalMissed * 100 / totalTried;
                    ((ParentActivity) context).supportInvalidateOptionsMenu();
                }
            });
        }

    }

    private void endGame(String s) {
        if (s.equals("Game Over"))
            btnEnd.setText("Try Again");
        else
            btnEnd.setText("Play Again");

        // Hides the game area so the end text and button beneath it are left.
        llGame.setVisibility(View.INVISIBLE);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The best score is stored per set, keyed by item.keyword.
        int highscore = preferences.getInt("pref_high_score_206_" + item.keyword, 0);
        // A lower score shows the stored best. An equal or higher non-zero score is shown as the
        // best and written back. A zero score with no better record shows only the score.
        if (highscore > numCorrect)
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>" + "Score: " + numCorrect + " (Best: " + highscore + ")"));
        else if (numCorrect > 0) {
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>" + "Score: " + numCorrect + " (Best)"));

            preferences.edit().putInt("pref_high_score_206_" + item.keyword, numCorrect).apply();
        } else
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>" + "Score: " + numCorrect));
    }

}
