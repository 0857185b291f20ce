/*
 * Runs a true/false flashcard game over the terms of one set: each card shows a definition or
 * image beside a proposed term, and the player says whether they match. onCreateView wires the
 * views and loads the terms, then createGame deals a card by advancing the shared index i and
 * choosing to show either the card's own term or a random one. userChoose flips the card and, only
 * once the flip animation ends, scores the choice, reports it through MyFunc and updates round,
 * numCorrect and the miss counters. endGame hides the play area and compares numCorrect with a
 * stored best score, and btnEnd resets the round counters and deals again.
 */
package fragment.game_fragment;

import activity.MainActivity;
import activity.ParentActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.TermsHandler;

import entity.Term;

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import others.HoloCircularProgressBar;
import others.ImageLoader;
import others.MyFunc;

import drasavik.AnimationFactory;

/**
 * item, life, percent and chooseWrong are not declared here and come from AbsGameFragment; this
 * class reads item.keyword for the query and the score key, resets life to 3 and writes percent.
 */
public class TrueFalseGameFragment extends AbsGameFragment {
    private TextView tvTerm, tvDef, tvTerm2, tvResult, tvResultHint,tvEnd;
    private Button btnTrue, btnFalse,btnEnd;
    private RelativeLayout rlResult;
    private ArrayList<MTerms> list;
    private HoloCircularProgressBar pb;
    private Context context;
    private TermsHandler mTermsHandler;
    private ImageView img_card;
    /**
     * i starts at -1 so the first increment in createGame lands on card 0; totalTried and
     * totalMissed feed percent.
     */
    private int totalTried = 0, totalMissed = 0, i = -1;
    /**
     * True when the proposed term is the card's own term, so pressing True is the correct answer.
     */
    private boolean currentAnswer = true;
    private ViewAnimator viewAnimator;
    private ImageView btnFlip1, btnFlip2;
    /**
     * Gates flipListen: false while a question is open, so taps cannot turn the card before an
     * answer is given.
     */
    private boolean allowFlip = false;
    private LinearLayout llGame;
    private int numCorrect = 0;
    /**
     * round is 1-based and is compared with totalRound, the number of loaded terms.
     */
    private int round = 1;
    private int totalRound=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_truefalsegame, container, false);
        tvEnd= (TextView) rootView.findViewById(R.id.tvEnd);
        btnEnd= (Button) rootView.findViewById(R.id.btnEnd);
        llGame= (LinearLayout) rootView.findViewById(R.id.llGame);
        // Restarting resets round, score and life but not i, so the new game continues from the
        // card after the last one shown; totalTried and totalMissed also carry over into percent.
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                round=1;
                numCorrect=0;
                life=3;
                createGame();
                llGame.setVisibility(View.VISIBLE);
                ((ParentActivity)context).supportInvalidateOptionsMenu();
            }
        });
        viewAnimator = (ViewAnimator) rootView
                .findViewById(R.id.viewFlipper);
        btnFlip1 = (ImageView) rootView.findViewById(R.id.btnFlip1);
        btnFlip2 = (ImageView) rootView.findViewById(R.id.btnFlip2);
        // flipListen is a field initializer, so it is already set when onCreateView runs.
        btnFlip1.setOnClickListener(flipListen);
        btnFlip2.setOnClickListener(flipListen);
        viewAnimator.setOnClickListener(flipListen);

        tvTerm = (TextView) rootView.findViewById(R.id.tvTerm);
        // getTextSize returns pixels while setTextSize(float) takes sp, so dividing by
        // MyGlobal.scaledDensity converts back before applying the 1.5 factor and
        // MyGlobal.ScreenScale.
        tvTerm.setTextSize(tvTerm.getTextSize() * 1.5f
                / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        tvTerm.setMovementMethod(new ScrollingMovementMethod());
        tvTerm2 = (TextView) rootView.findViewById(R.id.tvTerm2);
        tvTerm2.setTextSize(tvTerm2.getTextSize() * 1.5f
                / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        tvTerm2.setMovementMethod(new ScrollingMovementMethod());
        tvDef = (TextView) rootView.findViewById(R.id.tvDef);
        tvDef.setMovementMethod(new ScrollingMovementMethod());
        tvDef.setTextSize(tvDef.getTextSize() * 1.2f
                / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        img_card = (ImageView) rootView.findViewById(R.id.img_card);

        pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
        pb.start_run(500);

        btnTrue = (Button) rootView.findViewById(R.id.btnTrue);
        btnFalse = (Button) rootView.findViewById(R.id.btnFalse);
        rlResult = (RelativeLayout) rootView.findViewById(R.id.rlResult);
        tvResult = (TextView) rootView.findViewById(R.id.tvResult);
        tvResultHint = (TextView) rootView.findViewById(R.id.tvResultHint);
        tvResult.setTextSize(tvResult.getTextSize() * 2.4f
                / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        btnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userChoose(true);
            }
        });
        btnFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userChoose(false);
            }
        });
        // Tapping the result panel deals the next card.
        rlResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGame();
            }
        });

        mTermsHandler = new TermsHandler(context);
        // Selects terms whose SetsID equals item.keyword and whose mark is at most 1, in SQL
        // Random() order; the stable sort below then reorders by the ordering MTerms defines, so
        // the random order survives only among ties.
        list = mTermsHandler.getAllBy("SetsID=? and mark<=?", new String[]{
                        "" + item.keyword, "1"},
                "Random()");
        // Fixed at load time; winning takes this many correct answers.
        totalRound=list.size();

        Collections.sort(list);

        createGame();



        return rootView;
    }

    private void createGame() {
        // The title shows progress such as 2/10, except when hosted in MainActivity.
        if(!(context instanceof MainActivity)) {
            ((ParentActivity) context).setTitle(round + "/" + totalRound);
        }
        btnFalse.setEnabled(true);
        btnTrue.setEnabled(true);
        // Clearing both animations before setDisplayedChild(0) snaps the card back to its front
        // without playing a flip.
        viewAnimator.setInAnimation(null);
        viewAnimator.setOutAnimation(null);
        viewAnimator.setDisplayedChild(0);
        allowFlip = false;
        btnFlip1.setVisibility(View.INVISIBLE);
        btnFlip2.setVisibility(View.INVISIBLE);

        tvTerm.setVisibility(View.INVISIBLE);
        // Wraps around: with 3 cards i runs 0, 1, 2, 0.
        i++;
        if (i >= list.size()) i = 0;
        btnFalse.setVisibility(View.VISIBLE);
        btnTrue.setVisibility(View.VISIBLE);
        // With an empty list nothing is drawn and currentAnswer keeps its old value; userChoose
        // returns early in that case.
        if (list.size() > 0) {
            MTerms term = list.get(i);
            tvTerm.setText(term.getTerm());
            // With an image, the definition sits at the top at full width and the image gets side
            // and bottom padding; without one, the definition is centred alone.
            if (term.getImage()!=null&&term.getImage().getUrl() != null) {
                img_card.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = new ImageLoader(context, R.drawable.img_holder, pb);
                imageLoader.DisplayImage(term.getImage().getUrl(), img_card);

                RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tvDef.setLayoutParams(rParam);
                img_card.setPadding(MyGlobal.fivedp*2,0,MyGlobal.fivedp*2,MyGlobal.fivedp*2);
            } else {
                img_card.setVisibility(View.GONE);

                RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                tvDef.setLayoutParams(rParam);
            }
            // An empty definition is hidden and the image is padded on all four sides instead.
            if (term.getDefinition().trim().equals("")) {
                tvDef.setVisibility(View.GONE);
                img_card.setPadding(MyGlobal.fivedp*2,MyGlobal.fivedp*2,MyGlobal.fivedp*2,MyGlobal.fivedp*2);
            } else {
                tvDef.setText(term.getDefinition());
                tvDef.setVisibility(View.VISIBLE);
            }

            // About half the time pair the card with a random term; it is still correct if it happens to be the same one
            Random r = new Random();
            float x = r.nextFloat();
            int ranInt=0;
            // With 4 cards the pair is true with probability 0.5 + 0.5 × 1/4 = 0.625, since the
            // random pick can land on card i.
            if (x < 0.5) {
                ranInt = r.nextInt(list.size());
                currentAnswer = !(ranInt != i);
            } else {
                currentAnswer = true;
            }
            // tvTerm2 carries the proposed term on the front; tvTerm, set earlier, holds the real
            // term and is revealed only after answering.
            if (currentAnswer) {
                showTerm(term);
            } else {
                showTerm(list.get(ranInt));
            }
        }
    }

    private void showTerm(Term term) {
        tvTerm2.setText(term.getTerm());
    }

    private void userChoose(final boolean choose) {
        if (list.size() == 0)
            return;
        // Disabling both buttons blocks a second answer during the flip; createGame enables them
        // again.
        btnFalse.setEnabled(false);
        btnTrue.setEnabled(false);
        totalTried++;
        AnimationFactory.flipTransition(viewAnimator,
                AnimationFactory.FlipDirection.LEFT_RIGHT);
        // The in-animation set by flipTransition is read back, so scoring and revealing wait until
        // the card has turned.
        viewAnimator.getInAnimation().setAnimationListener(
                new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnFalse.setVisibility(View.INVISIBLE);
                        btnTrue.setVisibility(View.INVISIBLE);
                        tvTerm.setVisibility(View.VISIBLE);
                        allowFlip = true;
                        btnFlip1.setVisibility(View.VISIBLE);
                        btnFlip2.setVisibility(View.VISIBLE);
                        // choose is the player's verdict; it is right when it equals
                        // currentAnswer.
                        if (currentAnswer == choose) {
                            tvResult.setText("CORRECT");
                            numCorrect++;
                            (new MyFunc(context)).answer(true, list.get(i).ItemID, 4);
                            rlResult.setBackgroundColor((new MyFunc(context)).getPrimaryColor());

                            tvResult.setTextColor(Color.WHITE);
                            tvResultHint.setTextColor(Color.WHITE);
                            // The win check runs before round++: with totalRound 5, the correct
                            // answer given in round 5 calls endGame, then round becomes 6.
                            if(round>=totalRound){
                                endGame("You Win");
                            }
                            round++;
                        } else {
                            tvResult.setText("WRONG");
                            tvResult.setTextColor(getResources().getColor(R.color.mau_darkslategray));
                            tvResultHint.setTextColor(getResources().getColor(R.color.mau_darkslategray));
                            (new MyFunc(context)).answer(false, list.get(i).ItemID, 4);
                            rlResult.setBackgroundColor(getResources().getColor(R.color.mau_silver));
                            // chooseWrong runs before the life check below, so that check sees
                            // whatever chooseWrong changed.
                            chooseWrong();
                            totalMissed++;
                            if(life<=0){
                                endGame("Game Over");
                            }
                        }
                        // percent is set only from the fourth try on, with integer division: 1
                        // miss of 4 gives 25, 2 of 7 gives 28.
                        if (totalTried >= 4) {
                            percent = totalMissed * 100 / totalTried;
                        }
                        ((ParentActivity)context).supportInvalidateOptionsMenu();
                    }
                });
    }

    private void endGame(String s){
        // Only the exact text "Game Over" selects the Try Again label; any other text gets Play
        // Again.
        if(s.equals("Game Over")){
            btnEnd.setText("Try Again");
        }else{
            btnEnd.setText("Play Again");
        }
        llGame.setVisibility(View.INVISIBLE);
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
        // The best score is stored per set, keyed by item.keyword, and defaults to 0.
        int highscore= preferences.getInt("pref_high_score_204_"+item.keyword,0);
        // With a best of 5 and 3 correct, the text shows "Best: 5"; a score that ties or beats it
        // is written back and marked Best; a zero score with no best shows only the score.
        if(highscore>numCorrect){
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>Score: " + numCorrect+" (Best: "+highscore+")"));
        }else if(numCorrect>0){
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>Score: " + numCorrect+" (Best)"));
            preferences.edit().putInt("pref_high_score_204_"+item.keyword,numCorrect).apply();
        }else{
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big><br>&nbsp<br>Score: " + numCorrect));
        }

    }

    /**
     * Lets the player turn the answered card back and forth; before an answer allowFlip is false
     * and taps do nothing.
     */
    private View.OnClickListener flipListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (allowFlip) {
                AnimationFactory.flipTransition(viewAnimator,
                        AnimationFactory.FlipDirection.LEFT_RIGHT);
            }
        }
    };
}
