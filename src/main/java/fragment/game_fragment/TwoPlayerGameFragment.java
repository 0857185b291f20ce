/*
 * Runs a two-player true/false quiz on one screen. Each player has their own copy of the term,
 * definition, answer button, result and score views, and both see the same question. onCreateView
 * loads a shuffled term list and wires both halves, and either start button calls startRound,
 * which resets the game and calls createGame. createGame either shows the final result or animates
 * the shared progress bar as a countdown and then calls createView to pair the next definition
 * with a term that may or may not belong to it. An answer from either player goes through
 * userChoose, which scores it, reveals the real term if needed, and calls createGame again.
 */
package fragment.game_fragment;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.TermsHandler;

import entity.Term;

import entity_display.MTerms;

import fragment.AbsTabFragment;

import java.util.ArrayList;
import java.util.Random;

import others.HoloCircularProgressBar;
import others.ImageLoader;
import others.MyFunc;

import ui.SmoothProgressBar;

public class TwoPlayerGameFragment extends AbsTabFragment {

	private Button btnTrue1, btnFalse1, btnStart1;
	private Button btnFalse2, btnTrue2, btnStart2;
	private TextView tvTerm1, tvDef1, tvResult1, tvScore1;
	private TextView tvTerm2, tvDef2, tvResult2, tvScore2;
	
	private ImageView imgView1;
	private ImageView imgView2;
	private ImageView hiddenImage;

	private TextView tvIntro1, tvIntro2;
	private TermsHandler mTermsHandler;
	/**
	 * Terms of the chosen set in random order; createView walks it by index i, one term per
	 * question.
	 */
	private ArrayList<MTerms> list;
	private LinearLayout llEndScreen;
	private HoloCircularProgressBar pb1;
	private HoloCircularProgressBar pb2;
	private SmoothProgressBar smoothProgressBar;

	private int progress = 0;
	private Handler mHandler;

	/**
	 * Index in list of the next question's term; createView reads it and then advances it, and
	 * startRound puts it back to 0.
	 */
	private int i = 0;
	/**
	 * Whether the term shown for the current question truly belongs to the displayed definition;
	 * an answer is correct when the player's True/False choice equals it.
	 */
	private boolean currentAnswer = true;
	/**
	 * Term text of the current question, shown in grey after an answer when the displayed term was
	 * a decoy.
	 */
	private String Correct = "";

	private int score1 = 0, score2 = 0;
	private int totalRound = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_twoplayergame,
				container, false);

		hiddenImage = new ImageView(context);

		// progress bar
		smoothProgressBar = (SmoothProgressBar) rootView.findViewById(R.id.pb);
		smoothProgressBar.setIndeterminate(false);
		// The bar is painted in the primary color through a ClipDrawable with centered horizontal
		// gravity, so the filled part widens from the middle outward as progress rises.
		ShapeDrawable shape = new ShapeDrawable();
		shape.setShape(new RectShape());
		shape.getPaint().setColor(new MyFunc(context).getPrimaryColor());
		ClipDrawable clipDrawable = new ClipDrawable(shape, Gravity.CENTER,
				ClipDrawable.HORIZONTAL);
		smoothProgressBar.setProgressDrawable(clipDrawable);

		llEndScreen = (LinearLayout) rootView.findViewById(R.id.llEndScreen);

		mTermsHandler = new TermsHandler(context);
		// Loads only the terms whose SetsID equals item.keyword, passing Random() as the ordering
		// so each game gets them shuffled.
		list = mTermsHandler.getAllBy("SetsID=?",
				new String[] { item.keyword }, "Random()");
		// Points needed to end the game, half the term count rounded up: 7 terms give (7+1)/2 = 4,
		// 6 give 3. One point goes out per answer, so the game ends within 2*totalRound-1
		// questions, which is at most the list size and keeps createView's list.get(i) inside the
		// list.
		totalRound = (list.size() + 1) / 2;
		// Created on the main thread; createGame's worker thread posts every UI update through it.
		mHandler = new Handler();

		initPlayer1(rootView);
		initPlayer2(rootView);

		String intro = "Try your best to answer " + list.size()
				+ " True/False questions. If you get it right, you get the point. Otherwise, your opponent gets that point.";
		tvIntro1.setText(Html.fromHtml(intro));
		tvIntro2.setText(Html.fromHtml(intro));

		return rootView;
	}

	/**
	 * Resets scores, the question index and both halves of the screen to their pre-question state,
	 * then starts the first countdown through createGame. Both start buttons call it, so either
	 * player can begin or restart a game.
	 */
	void startRound()
	{
		tvIntro1.setTextColor(getResources().getColor(R.color.mau_black));
		tvIntro2.setTextColor(getResources().getColor(R.color.mau_black));
		tvIntro1.setBackgroundColor(Color.WHITE);
		tvIntro2.setBackgroundColor(Color.WHITE);
		String intro = "Try your best to answer " + list.size()
				+ " True/False questions. If you get it right, you get the point. Otherwise, your opponent gets that point.";
		tvIntro1.setText(Html.fromHtml(intro));
		tvIntro2.setText(Html.fromHtml(intro));
		btnStart1.setText("Try again");
		btnStart2.setText("Try again");
		llEndScreen.setVisibility(View.INVISIBLE);
		score1 = 0;
		score2 = 0;
		// A score shows as the number followed by a small grey "/totalRound", for example 0/4.
		tvScore1.setText(Html
				.fromHtml((score1)
						+ "<font color='#bbbbbb'><small><small><small>/"
						+ totalRound + "</small></small></small></font>"));
		tvScore2.setText(Html
				.fromHtml((score2)
						+ "<font color='#bbbbbb'><small><small><small>/"
						+ totalRound + "</small></small></small></font>"));
		// Restarting from index 0 replays the same shuffled order, because the list is loaded only
		// once in onCreateView.
		i = 0;

		tvTerm1.setTextColor(getResources().getColor(R.color.mau_black));
		tvTerm2.setTextColor(getResources().getColor(R.color.mau_black));
		tvDef1.setVisibility(View.INVISIBLE);
		tvDef2.setVisibility(View.INVISIBLE);
		tvTerm1.setVisibility(View.INVISIBLE);
		tvTerm2.setVisibility(View.INVISIBLE);
		btnFalse1.setVisibility(View.INVISIBLE);
		btnTrue1.setVisibility(View.INVISIBLE);
		imgView1.setVisibility(View.GONE);
		imgView2.setVisibility(View.GONE);
		btnFalse2.setVisibility(View.INVISIBLE);
		btnTrue2.setVisibility(View.INVISIBLE);
		createGame();
	}
	
	/**
	 * Binds player one's views and routes its True and False buttons to userChoose with player
	 * number 1. initPlayer2 mirrors it with player two's view ids and number 2.
	 */
	public void initPlayer1(View rootView) {
		btnStart1 = (Button) rootView.findViewById(R.id.btnStart1);
		// getTextSize returns pixels but setTextSize(float) takes sp, so the size is divided by
		// MyGlobal.scaledDensity and then scaled by 1.5 and MyGlobal.ScreenScale. The other text
		// views here and in initPlayer2 follow the same pattern with their own factors.
		btnStart1.setTextSize(btnStart1.getTextSize()
				* 1.5f
				/ MyGlobal.scaledDensity
				* MyGlobal.ScreenScale);
		btnStart1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRound();
			}
		});

		tvIntro1 = (TextView) rootView.findViewById(R.id.tvIntro1);
		tvIntro1.setTextSize(tvIntro1.getTextSize() * 1.4f
				/ MyGlobal.scaledDensity * MyGlobal.ScreenScale);
		tvTerm1 = (TextView) rootView.findViewById(R.id.tvTerm1);
		tvTerm1.setTextIsSelectable(true);
		tvTerm1.setTextSize(tvTerm1.getTextSize() * 1.3f
				/ MyGlobal.scaledDensity * MyGlobal.ScreenScale);
		tvDef1 = (TextView) rootView.findViewById(R.id.tvDef1);
		tvDef1.setTextIsSelectable(true);
		tvDef1.setTextSize(tvDef1.getTextSize() * 1.1f / MyGlobal.scaledDensity
				* MyGlobal.ScreenScale);
		imgView1 = (ImageView) rootView.findViewById(R.id.imgView1);

		pb1 = (HoloCircularProgressBar) rootView.findViewById(R.id.pb1);
		pb1.start_run(500);

		btnTrue1 = (Button) rootView.findViewById(R.id.btnTrue1);
		btnFalse1 = (Button) rootView.findViewById(R.id.btnFalse1);

		tvResult1 = (TextView) rootView.findViewById(R.id.tvResult1);
		tvResult1.setTextSize(tvResult1.getTextSize() * 1.5f
				/ MyGlobal.scaledDensity * MyGlobal.ScreenScale);

		btnTrue1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				userChoose(true, 1);
			}
		});

		btnFalse1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				userChoose(false, 1);
			}
		});
		tvScore1 = (TextView) rootView.findViewById(R.id.tvScore1);
		tvScore1.setTextSize(tvScore1.getTextSize() * 4f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
	}

	public void initPlayer2(View rootView) {
		btnStart2 = (Button) rootView.findViewById(R.id.btnStart2);
		btnStart2.setTextSize(btnStart2.getTextSize()
				* 1.5f
				/ MyGlobal.scaledDensity
				* MyGlobal.ScreenScale);
		btnStart2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRound();
			}
		});

		tvIntro2 = (TextView) rootView.findViewById(R.id.tvIntro2);
		tvIntro2.setTextSize(tvIntro2.getTextSize() * 1.4f
				/ MyGlobal.scaledDensity * MyGlobal.ScreenScale);
		tvTerm2 = (TextView) rootView.findViewById(R.id.tvTerm2);
		tvTerm2.setTextIsSelectable(true);
		tvTerm2.setTextSize(tvTerm2.getTextSize() * 1.3f
				/ MyGlobal.scaledDensity * MyGlobal.ScreenScale);
		tvDef2 = (TextView) rootView.findViewById(R.id.tvDef2);
		tvDef2.setTextIsSelectable(true);
		tvDef2.setTextSize(tvDef2.getTextSize() * 1.1f / MyGlobal.scaledDensity
				* MyGlobal.ScreenScale);
		imgView2 = (ImageView) rootView.findViewById(R.id.imgView2);

		pb2 = (HoloCircularProgressBar) rootView.findViewById(R.id.pb2);
		pb2.start_run(500);

		btnTrue2 = (Button) rootView.findViewById(R.id.btnTrue2);
		btnFalse2 = (Button) rootView.findViewById(R.id.btnFalse2);

		tvResult2 = (TextView) rootView.findViewById(R.id.tvResult2);
		tvResult2.setTextSize(tvResult2.getTextSize() * 1.5f
				/ MyGlobal.scaledDensity * MyGlobal.ScreenScale);

		btnTrue2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				userChoose(true, 2);
			}
		});

		btnFalse2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				userChoose(false, 2);
			}
		});
		tvScore2 = (TextView) rootView.findViewById(R.id.tvScore2);
		tvScore2.setTextSize(tvScore2.getTextSize() * 4f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
	}

	private void createGame() {
		// Equality works as the end test because both scores start at 0 and rise by one per
		// answer. With an empty list totalRound is 0, so this branch runs at once and shows Draw
		// 0-0.
		if (score1 == totalRound || score2 == totalRound) {
			llEndScreen.setVisibility(View.VISIBLE);
			if (score1 == score2) {
				tvIntro1.setText(Html.fromHtml("Draw " + score1 + "-" + score2));
				tvIntro2.setText(Html.fromHtml("Draw " + score1 + "-" + score2));
			} else {
				// Each side sees the result from its own view: at 4-2, player one reads Win 4-2 on
				// the primary color and player two reads Lose 2-4 on dim grey.
				if (score1 > score2) {
					tvIntro1.setText(Html.fromHtml("Win " + score1 + "-"
							+ score2));
					tvIntro2.setText(Html.fromHtml("Lose " + score2 + "-"
							+ score1));
					tvIntro1.setTextColor(Color.WHITE);
					tvIntro1.setBackgroundColor(new MyFunc(context)
							.getPrimaryColor());
					tvIntro2.setTextColor(Color.WHITE);
					tvIntro2.setBackgroundColor(getResources().getColor(
							R.color.mau_dimgrey));
				} else {
					tvIntro1.setText(Html.fromHtml("Lose " + score1 + "-"
							+ score2));
					tvIntro2.setText(Html.fromHtml("Win " + score2 + "-"
							+ score1));
					tvIntro1.setTextColor(Color.WHITE);
					tvIntro1.setBackgroundColor(getResources().getColor(
							R.color.mau_dimgrey));
					tvIntro2.setTextColor(Color.WHITE);
					tvIntro2.setBackgroundColor(new MyFunc(context)
							.getPrimaryColor());
				}
			}
		} else {
			// A worker thread runs the bar as a countdown before each question. The increment
			// happens in the runnable posted to the main thread, so the loop keeps posting every
			// 25 ms until those posts carry progress past 100. That is roughly 101 steps, about
			// 2.5 seconds.
			progress = 0;
			new Thread(new Runnable() {
				public void run() {
					while (progress <= 100) {
						mHandler.post(new Runnable() {
							public void run() {
								smoothProgressBar.setProgress(progress++);
							}
						});
						try {
							Thread.sleep(25);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// After the countdown the question is built on the main thread, and only while
					// the fragment is still attached, since createView calls getResources, which
					// needs an attached fragment.
					mHandler.post(new Runnable() {
						public void run() {
							if (isAdded()) {
								createView();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Shows the definition of the term at index i with either its own term or a random other term
	 * from the list, records which case it is in currentAnswer, and advances i. When the term has
	 * an image URL, both image views go to an ImageLoader together with pb1 and pb2.
	 */
	private void createView() {
		tvTerm1.setTextColor(getResources().getColor(R.color.mau_black));
		tvTerm2.setTextColor(getResources().getColor(R.color.mau_black));
		tvTerm1.setVisibility(View.VISIBLE);
		tvTerm2.setVisibility(View.VISIBLE);
		btnFalse1.setVisibility(View.VISIBLE);
		btnTrue1.setVisibility(View.VISIBLE);
		imgView1.setVisibility(View.GONE);
		imgView2.setVisibility(View.GONE);
		btnFalse2.setVisibility(View.VISIBLE);
		btnTrue2.setVisibility(View.VISIBLE);
		// With an empty list only the buttons appear; createGame ends such a game before this
		// point.
		if (list.size() > 0) {
			MTerms term = list.get(i);
			Correct = term.getTerm();
			// A blank definition hides both definition views instead of leaving an empty box.
			if (term.getDefinition().trim().equals("")) {
				tvDef1.setVisibility(View.GONE);
				tvDef2.setVisibility(View.GONE);
			} else {
				tvDef1.setText(term.getDefinition());
				tvDef1.setVisibility(View.VISIBLE);
				tvDef2.setText(term.getDefinition());
				tvDef2.setVisibility(View.VISIBLE);
			}
			if (term.getImage() != null && term.getImage().getUrl() != null) {
				// Term co su dung hinh anh
				pb1.setVisibility(View.VISIBLE);
				pb2.setVisibility(View.VISIBLE);

				new ImageLoader(context, pb1, pb2, imgView1, imgView2)
						.DisplayImage(term.getImage().getUrl(), hiddenImage);
				// With an image the definition spans the width at the top of its container;
				// without one it is centered.
				RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tvDef1.setLayoutParams(rParam);
				tvDef2.setLayoutParams(rParam);
			} else {
				RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				tvDef1.setLayoutParams(rParam);
				tvDef2.setLayoutParams(rParam);
			}
			// Half the time the real term is shown. Otherwise a random index is drawn, and the
			// question still counts as true if that index lands on i itself. With 4 terms a
			// question is true with probability 0.5 + 0.5 × 1/4 = 0.625.
			Random r = new Random();
			float x = r.nextFloat();
			int ranInt = 0;
			if (x < 0.5) {
				ranInt = r.nextInt(list.size());
				currentAnswer = ranInt == i;
			} else {
				currentAnswer = true;
			}
			if (currentAnswer)
				showTerm(term);
			else {
				showTerm(list.get(ranInt));
			}
			i++;
		}
	}

	private void showTerm(Term term) {
		tvTerm1.setText(term.getTerm());
		tvTerm2.setText(term.getTerm());
	}

	/**
	 * Scores one answer: the answering player gains a point if choice equals currentAnswer, and
	 * otherwise the opponent gains it. All four answer buttons are hidden first, so the other
	 * player cannot also answer this question.
	 */
	private void userChoose(boolean choose, int player) {
		btnFalse1.setVisibility(View.INVISIBLE);
		btnTrue1.setVisibility(View.INVISIBLE);
		btnFalse2.setVisibility(View.INVISIBLE);
		btnTrue2.setVisibility(View.INVISIBLE);
		if (player == 1) {
			if (currentAnswer == choose) {
				tvResult1.setText("CORRECT");
				score1++;
				tvResult2.setText(":(");
				new MyFunc(context).playsound(R.raw.correct);
				tvResult1.setBackgroundColor(new MyFunc(context)
						.getPrimaryColor());
				tvResult2.setBackgroundColor(getResources().getColor(
						R.color.mau_dimgrey));
			} else {
				tvResult1.setText("WRONG");
				tvResult2.setText(":)");
				score2++;
				new MyFunc(context).playsound(R.raw.wrong);
				tvResult1.setBackgroundColor(getResources().getColor(
						R.color.mau_dimgrey));
				tvResult2.setBackgroundColor(new MyFunc(context)
						.getPrimaryColor());
			}
		}
		if (player == 2) {
			if (currentAnswer == choose) {
				tvResult2.setText("CORRECT");
				tvResult1.setText(":(");
				score2++;
				new MyFunc(context).playsound(R.raw.correct);
				tvResult2.setBackgroundColor(new MyFunc(context)
						.getPrimaryColor());
				tvResult1.setBackgroundColor(getResources().getColor(
						R.color.mau_dimgrey));
			} else {
				score1++;
				tvResult2.setText("WRONG");
				tvResult1.setText(":)");
				new MyFunc(context).playsound(R.raw.wrong);
				tvResult2.setBackgroundColor(getResources().getColor(
						R.color.mau_dimgrey));
				tvResult1.setBackgroundColor(new MyFunc(context)
						.getPrimaryColor());
			}
		}
		tvScore1.setText(Html.fromHtml((score1)
				+ "<font color='#bbbbbb'><small><small><small>/" + totalRound
				+ "</small></small></small></font>"));
		tvScore2.setText(Html.fromHtml((score2)
				+ "<font color='#bbbbbb'><small><small><small>/" + totalRound
				+ "</small></small></small></font>"));
		// When the shown term was a decoy, the real term replaces it in dim grey, so both players
		// see the answer until createView resets the color.
		if (currentAnswer == false) {
			tvTerm1.setText(Correct);
			tvTerm2.setText(Correct);
			tvTerm1.setTextColor(getResources().getColor(R.color.mau_dimgrey));
			tvTerm2.setTextColor(getResources().getColor(R.color.mau_dimgrey));
		}
		// Goes back into createGame, which either ends the game or starts the next countdown.
		createGame();
	}
}
