/*
 * Runs a hangman round for each term in a set: it loads the set's terms, masks the current term,
 * and reveals letters as keys are pressed on an on-screen keyboard. createGame resets the card,
 * the keyboard and the miss counter for the next term. userAnswer rebuilds the masked text after
 * each guess and counts misses. When six misses are reached or the word is complete, it flips the
 * card to a result side that scores the round. Tapping the result side calls createGame again, and
 * endGame shows the final score and stores a per-set best score in shared preferences.
 */
package fragment.game_fragment;

import activity.MainActivity;
import activity.ParentActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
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

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import others.HoloCircularProgressBar;
import others.ImageLoader;
import others.MyFunc;

import drasavik.AnimationFactory;

/**
 * Relies on life, percent, item, chooseWrong and settupToolBar from AbsGameFragment; life ends the
 * game when it reaches zero or below.
 */
public class HangManGameFragment extends AbsGameFragment {
    private HoloCircularProgressBar pb;
    private TextView tvTerm, tvResult, tvResultHint, tvTerm2, tvDef, tvEnd;
    private ViewAnimator viewAnimator;
    Keyboard mKeyboard;
    private KeyboardView llAnswer;
    private Button btnEnd;
    private TermsHandler mTermsHandler;
    private ArrayList<MTerms> list;
    private ImageView btnFlip1, img_card, btnFlip2,imgHangman;
    private Context context;
    private RelativeLayout rlResult;
    /**
     * One-based count of rounds won so far plus one; it is shown against totalRound in the toolbar
     * title.
     */
    private int round = 1;
    private int totalRound = 0;
    private int numCorrect = 0, totalMissed = 0, totalTried = 0;
    private boolean allowFlip = false;
    private LinearLayout llGame;
    /**
     * Index of the current term in list; it starts at -1 so that the first createGame call moves
     * it to 0.
     */
    private int i = -1;
    ArrayList<String> listAnwer_cosan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_hangman, container, false);
        settupToolBar(rootView);

        tvEnd = (TextView) rootView.findViewById(R.id.tvEnd);
        btnEnd = (Button) rootView.findViewById(R.id.btnEnd);
        llGame = (LinearLayout) rootView.findViewById(R.id.llGame);
        imgHangman = (ImageView) rootView.findViewById(R.id.imgHangman);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // numCorrect, round and life are reset here, but totalMissed and totalTried are
                // not, so percent keeps counting across restarts.
                round = 1;
                numCorrect = 0;
                life = 3;
                createGame();
                llGame.setVisibility(View.VISIBLE);
                ((ParentActivity) context).supportInvalidateOptionsMenu();
            }
        });

        viewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewFlipper);
        btnFlip1 = (ImageView) rootView.findViewById(R.id.btnFlip1);
        btnFlip2 = (ImageView) rootView.findViewById(R.id.btnFlip2);
        btnFlip1.setOnClickListener(flipListen);
        btnFlip2.setOnClickListener(flipListen);
        viewAnimator.setOnClickListener(flipListen);

        tvTerm = (TextView) rootView.findViewById(R.id.tvTerm);
        // getTextSize returns pixels and setTextSize(float) takes sp, so dividing by scaledDensity
        // converts back to sp before the size is scaled up by 1.5 and ScreenScale.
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

        llAnswer = (KeyboardView) rootView.findViewById(R.id.llAnswer);
        llAnswer.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                // code 0 marks a key that has already been used
                if (primaryCode == 0 || primaryCode == 91)
                    return;
                // Turns the key's code point into a one-character string; it is lowercased so it
                // matches the lowercased term in userAnswer.
                String s_kitu = String.valueOf(Character.toChars(primaryCode));
                userAnswer(s_kitu.toLowerCase());
                // Blanks every key that carries this letter and sets its code to 0, so a second
                // press of it is ignored by the check above and cannot count as a second miss.
                for (Keyboard.Key key : mKeyboard.getKeys())
                    if (key.label.equals(s_kitu.toLowerCase())) {
                        key.label = "";
                        key.codes = new int[1];
                        key.codes[0] = 0;
                    }
                // Redraws the keys so the blanked labels disappear at once.
                llAnswer.invalidateAllKeys();
            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onKey(int i, int[] ints) {

            }

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });


        rlResult = (RelativeLayout) rootView.findViewById(R.id.rlResult);
        tvResult = (TextView) rootView.findViewById(R.id.tvResult);
        tvResult.setTextSize(tvResult.getTextSize() * 2f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        llAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userAnswer("a");
            }
        });

        rlResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGame();
            }
        });

        mTermsHandler = new TermsHandler(context);
        // Takes the terms of this set whose mark is at most 1; the database returns them in random
        // order.
        list = mTermsHandler.getAllBy("SetsID=? and mark<=?", new String[]{item.keyword + "", "1"}, "Random()");
        totalRound = list.size();

        // Collections.sort is stable, so terms that compare equal keep the random order they came
        // in, while all others follow MTerms' own ordering.
        Collections.sort(list);
        createGame();
        return rootView;
    }

    private void createGame() {
        // In MainActivity the toolbar title is left as it is; other hosts show the progress, for
        // example 3/10.
        if (!(context instanceof MainActivity))
            ((ParentActivity) context).toolBar.setTitle(round + "/" + totalRound);

        llAnswer.setEnabled(true);
        viewAnimator.setInAnimation(null);
        viewAnimator.setOutAnimation(null);
        // Animations are cleared first so the card snaps back to its question side without a flip.
        viewAnimator.setDisplayedChild(0);
        allowFlip = false;
        btnFlip1.setVisibility(View.INVISIBLE);
        btnFlip2.setVisibility(View.INVISIBLE);
        tvTerm.setVisibility(View.INVISIBLE);
        // Clears any strike-through flag left on the masked text.
        tvTerm2.setPaintFlags(tvTerm2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        // Wraps to the first term after the last one, so an endless replay cycles through the
        // list.
        i++;
        if (i >= list.size()) i = 0;
        ((ParentActivity) context).supportInvalidateOptionsMenu();

        llAnswer.setVisibility(View.VISIBLE);
        rlResult.setBackgroundDrawable(null);
        if (list.size() > 0) {
            MTerms term = list.get(i);
            tvTerm.setText(term.getTerm());
            // Every word character becomes "_ ", so "to be" shows as "_ _  _ _ ", while spaces and
            // punctuation stay visible.
            String temp = term.getTerm().trim().replaceAll("\\w", "_ ");
            tvTerm2.setText(temp);
            if (term.getImage() != null && term.getImage().getUrl() != null) {
                img_card.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
                new ImageLoader(context, R.drawable.img_holder, pb).DisplayImage(term.getImage().getUrl(), img_card);


                // With an image, the definition is pinned to the top at full width; without one it
                // is centered in the card.
                RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tvDef.setLayoutParams(rParam);

                img_card.setPadding(MyGlobal.fivedp * 2, 0, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2);

            } else {
                img_card.setVisibility(View.GONE);

                RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                tvDef.setLayoutParams(rParam);
            }

            // An empty definition hides the text and gives the image a top padding as well, since
            // nothing sits above it.
            if (term.getDefinition().trim().equals("")) {
                tvDef.setVisibility(View.GONE);
                img_card.setPadding(MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2);
            } else {
                tvDef.setText(term.getDefinition());
                tvDef.setVisibility(View.VISIBLE);
            }
        }

        listAnwer = new ArrayList<>();
        listAnwer_cosan = new ArrayList<String>();
        // The space and each character outside a-z count as already revealed, so the player only
        // has to guess plain letters.
        listAnwer_cosan.add(" ");

        // characters outside a-z are revealed from the start
        String chuoi = tvTerm.getText().toString().trim().toLowerCase();
        for (int i=0; i<chuoi.length();i++){
            char kitu = chuoi.charAt(i);
            if (kitu <'a'||kitu>'z')
                listAnwer_cosan.add(chuoi.substring(i,i+1));
        }
        ktDung = 0;

        // A new Keyboard is built from XML each round, which restores every key blanked during the
        // last one.
        mKeyboard = new Keyboard(context, R.xml.qwerty_keyboard);
        llAnswer.setKeyboard(mKeyboard);

        slSai = 0;
        imgHangman.setVisibility(View.GONE);
        imgHangman.setImageResource(R.drawable.ic_hangman1);
    }
    /**
     * Letters guessed in the current round, in the order they were pressed.
     */
    ArrayList<String> listAnwer;
    /**
     * Number of term positions currently revealed by guesses; for "banana" the guess "a" makes it
     * 3.
     */
    int ktDung = 0;
    /**
     * Misses in the current round; six misses end the round.
     */
    int slSai = 0;
    private void userAnswer(String s_kitu) {
        // no card, or the card is already turning to its result
        if (list.size() == 0 || !llAnswer.isEnabled())
            return;
        String temp;
        if (slSai <=5) {
            // Keeps the revealed count from before this guess so the new count can show whether
            // the guess hit anything.
            int KtDenNao = ktDung;
            ktDung = 0;;
            temp = tvTerm.getText().toString().trim().toLowerCase();

            listAnwer.add(s_kitu);
            // Each position stays visible if it matches a guessed letter or a pre-revealed
            // character; otherwise it is replaced with "_" in place, so the length and the indices
            // stay the same.
            for(int i=0;i<temp.length();i++){
                boolean ktConTrong = false;
                for(String kitu : listAnwer) {
                    if (temp.substring(i, i + 1).equals(kitu)) {
                        ktConTrong = true;
                        ktDung++;
                        break;
                    }
                }

                for(String kitu : listAnwer_cosan) {
                    if (temp.substring(i, i + 1).equals(kitu)) {
                        ktConTrong = true;
                        break;
                    }
                }
                if (!ktConTrong)
                    temp = temp.substring(0, i) + "_" + temp.substring(i+1);
            }

            // Spaces out the blanks only after the loop, because inserting the spaces during the
            // loop would shift the indices.
            temp = temp.replaceAll("_", "_ ");
            tvTerm2.setText(temp);

            // No new position was revealed, so the guess counts as a miss; for example, "cat"
            // after "a" has 1 revealed, and then "z" leaves it at 1, raising slSai.
            if (ktDung == KtDenNao){
                slSai++;
            }

            if(slSai==1){
                imgHangman.setVisibility(View.VISIBLE);
            }else if(slSai==2){
                imgHangman.setImageResource(R.drawable.ic_hangman2);
            }else if(slSai==3){
                imgHangman.setImageResource(R.drawable.ic_hangman3);
            }
            else if(slSai==4){
                imgHangman.setImageResource(R.drawable.ic_hangman4);
            }
            else if(slSai==5){
                imgHangman.setImageResource(R.drawable.ic_hangman5);
            }
            else if(slSai==6){
                // nextInt(3) + 1 gives 1, 2 or 3, which picks one of three final drawings at
                // random.
                Random r = new Random();
                int ri = r.nextInt(3)+1;
                if(ri==1){
                    imgHangman.setImageResource(R.drawable.ic_hangman61);
                }
                else if(ri==2){
                    imgHangman.setImageResource(R.drawable.ic_hangman62);
                }
                else if(ri==3){
                    imgHangman.setImageResource(R.drawable.ic_hangman63);
                }
            }
        }

        ((ParentActivity) context).supportInvalidateOptionsMenu();

        // The word counts as solved when the revealed text, lowercased and trimmed, equals the
        // term; by then no "_ " blanks remain.
        if(slSai>5 || tvTerm.getText().toString().toLowerCase().trim().equals(tvTerm2.getText().toString().toLowerCase().trim())) {
            // Disabling the keyboard stops userAnswer from acting on further presses while the
            // card flips.
            llAnswer.setEnabled(false);
            AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
            // The result is applied only when the flip animation ends, so the term is not shown
            // before the card has turned.
            viewAnimator.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Manual flipping is allowed only from here until the next createGame, which
                    // sets it back to false.
                    allowFlip = true;
                    btnFlip1.setVisibility(View.VISIBLE);
                    btnFlip2.setVisibility(View.VISIBLE);
                    tvTerm.setVisibility(View.VISIBLE);

                    if (tvTerm.getText().toString().toLowerCase().trim().equals(tvTerm2.getText().toString().toLowerCase().trim())) {
                        numCorrect++;
                        tvResult.setText("CORRECT");
                        new MyFunc(context).answer(true, list.get(i).ItemID, 4);
                        rlResult.setBackgroundColor(new MyFunc(context).getPrimaryColor());
                        tvResult.setTextColor(Color.WHITE);
                        tvResultHint.setTextColor(Color.WHITE);
                        // The win screen appears once the last round has been solved; round is
                        // still increased afterwards.
                        if (round >= totalRound)
                            endGame("You Win");
                        round++;
                    } else {
                        totalMissed++;
                        tvResult.setText("WRONG");
                        tvResult.setTextColor(getResources().getColor(R.color.mau_darkslategray));
                        tvResultHint.setTextColor(getResources().getColor(R.color.mau_darkslategray));
                        new MyFunc(context).answer(false, list.get(i).ItemID, 4);
                        rlResult.setBackgroundColor(getResources().getColor(R.color.mau_silver));
                        // chooseWrong runs before life is checked, so it is expected to lower life
                        // for the check below.
                        chooseWrong();
                        if (life <= 0)
                            endGame("Game Over");
                    }

                    llAnswer.setVisibility(View.GONE);
                    totalTried++;
                    // Integer division truncates the result; for example, 1 miss in 3 tries gives
                    // 33.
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
        llGame.setVisibility(View.INVISIBLE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The best score is stored per set, keyed by item.keyword.
        int highscore = prefs.getInt("pref_high_score_208_" + item.keyword, 0);
        if (highscore > numCorrect)
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big>" + "<br>&nbsp<br>Score: " + numCorrect + " (Best: " + highscore + ")"));
        else if (numCorrect>0) {
            tvEnd.setText(Html.fromHtml("<big>" + s + "</big>" + "<br>&nbsp<br>Score: " + numCorrect + " (Best)"));
            prefs.edit().putInt("pref_high_score_208_" + item.keyword, numCorrect).apply();
        } else
            tvEnd. setText(Html.fromHtml("<big>" + s + "</big>" + "<br>&nbsp<br>Score: " + numCorrect));

    }

    private View.OnClickListener flipListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before a round ends, taps on the card or the flip buttons do nothing.
            if (allowFlip)
                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
        }
    };
}
