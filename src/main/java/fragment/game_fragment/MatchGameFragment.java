/*
 * Runs a term-matching game over the flashcard set `item.keyword`. Up to four terms appear in a
 * fixed order, and their definitions and images appear in shuffled slots. The player taps a term
 * and a definition, in either order. `onCreateView` binds the views and calls `createGame`, which
 * fills one round and attaches click listeners. Each listener stores its slot index and calls
 * `match` once both sides are chosen. `match` compares the `ItemID` tags, records the answer
 * through `MyFunc`, and then starts the next round or calls `endGame`, which shows the score
 * against a per-set best kept in `SharedPreferences`.
 */
package fragment.game_fragment;

import activity.ParentActivity;

import android.content.Context;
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

import controlvariable.MyGlobal;

import database.TermsHandler;

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.Collections;

import others.HoloCircularProgressBar;
import others.ImageLoader;
import others.MyFunc;

public class MatchGameFragment extends AbsGameFragment {
	// The terms and definition arrays
	private final TextView[] listTermView = new TextView[4];
	/**
	 * Slot i of the definition, image, progress and layout arrays belong to the same term, but
	 * slot i of `listTermView` usually holds a different term, because definitions are shuffled
	 * separately.
	 */
	private final TextView[] listDefView = new TextView[4];
	private final ImageView[] listImgView = new ImageView[4];
	private final HoloCircularProgressBar[] listProgressView = new HoloCircularProgressBar[4];
	private final LinearLayout[] listDefLayoutView = new LinearLayout[4];
	private Button btnEnd;
	private TextView tvEnd;
	private LinearLayout llGame;
	
	/**
	 * These count attempts and misses across restarts, since the end button does not reset them,
	 * and they feed `percent` in `match`.
	 */
	private int totalTried = 0;
	private int totalMissed = 0;
	
	private TermsHandler mTermsHandler;

	// When match the term and definition, remember the pairs
	private int termSelected = -1;
	/**
	 * Each holds a slot index from 0 to 3, or -1 when that side has no pending selection; `match`
	 * sets both back to -1 after every attempt.
	 */
	private int defSelected = -1;
	/**
	 * This holds the whole eligible set at first, used only to count rounds; after each
	 * `createGame` it holds the current batch.
	 */
	private ArrayList<MTerms> list = new ArrayList<MTerms>();
	private int numCorrect = 0;
	private int round = 0;
	private int totalRound = 0;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_matchgame, container, false);
		
		tvEnd = (TextView) rootView.findViewById(R.id.tvEnd);
		btnEnd = (Button) rootView.findViewById(R.id.btnEnd);
		llGame = (LinearLayout) rootView.findViewById(R.id.llGame);
		
		btnEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting `round` to 0 lets `createGame` pre-increment it, so the title shows
				// round 1 again.
				round = 0;
				numCorrect = 0;
				life = 3;
				createGame();
				llGame.setVisibility(View.VISIBLE);
				((ParentActivity)context).supportInvalidateOptionsMenu();
			}
		});		

		// Get all the definitions and terms
		mTermsHandler = new TermsHandler(context);
		list = mTermsHandler.getAllBy("SetsID=? and mark<=?", new String[] {
				item.keyword+"", "1" }, "");
		// This is ceiling division into batches of four; for example, 10 terms gives (10+3)/4 = 3
		// rounds.
		totalRound = (list.size()+3)/4;
		
		listTermView[0] = (TextView) rootView.findViewById(R.id.term1);
		listTermView[1] = (TextView) rootView.findViewById(R.id.term2);
		listTermView[2] = (TextView) rootView.findViewById(R.id.term3);
		listTermView[3] = (TextView) rootView.findViewById(R.id.term4);
		
		// `getTextSize` returns pixels, and `setTextSize(float)` takes sp, so dividing by
		// `scaledDensity` converts back before scaling. For example, 28px at density 2 becomes
		// 14sp, times 1.2 gives 16.8, then times `ScreenScale`.
		listTermView[0].setTextSize(listTermView[0].getTextSize()*1.2f/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
		listTermView[1].setTextSize(listTermView[1].getTextSize()*1.2f/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
		listTermView[2].setTextSize(listTermView[2].getTextSize()*1.2f/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
		listTermView[3].setTextSize(listTermView[3].getTextSize()*1.2f/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
		
		listDefView[0] = (TextView) rootView.findViewById(R.id.def1);
		listDefView[1] = (TextView) rootView.findViewById(R.id.def2);
		listDefView[2] = (TextView) rootView.findViewById(R.id.def3);
		listDefView[3] = (TextView) rootView.findViewById(R.id.def4);
		
		listImgView[0] = (ImageView) rootView.findViewById(R.id.img_card1);
		listImgView[1] = (ImageView) rootView.findViewById(R.id.img_card2);
		listImgView[2] = (ImageView) rootView.findViewById(R.id.img_card3);
		listImgView[3] = (ImageView) rootView.findViewById(R.id.img_card4);
		
		listProgressView[0] = (HoloCircularProgressBar) rootView.findViewById(R.id.pb1);
		listProgressView[1] = (HoloCircularProgressBar) rootView.findViewById(R.id.pb2);
		listProgressView[2] = (HoloCircularProgressBar) rootView.findViewById(R.id.pb3);
		listProgressView[3] = (HoloCircularProgressBar) rootView.findViewById(R.id.pb4);
		
		listProgressView[0].start_run(500);
		listProgressView[1].start_run(500);
		listProgressView[2].start_run(500);
		listProgressView[3].start_run(500);

		listDefLayoutView[0] = (LinearLayout) rootView.findViewById(R.id.ll1);
		listDefLayoutView[1] = (LinearLayout) rootView.findViewById(R.id.ll2);
		listDefLayoutView[2] = (LinearLayout) rootView.findViewById(R.id.ll3);
		listDefLayoutView[3] = (LinearLayout) rootView.findViewById(R.id.ll4);
		// Set up the game
		createGame();

		return rootView;
	}
	
	private void createGame() {
		// Update round
		if(context instanceof ParentActivity)
			((ParentActivity)context).setTitle(++round+"/"+totalRound);
		
		// Each round queries a fresh random batch of at most four terms with mark 1 or lower.
		list = mTermsHandler.getAllBy("SetsID=? and mark<=?", new String[] {
				item.keyword+"", "1" }, "Random() Limit 4");

		// Set terms
		int i = 0;
		for (MTerms t : list) {
			listTermView[i].setEnabled(true);
			listTermView[i].setText(t.getTerm());
			// The `ItemID` tag is the key that `match` compares; a tag of 0 later marks the slot
			// as already matched.
			listTermView[i].setTag(t.ItemID);
			listTermView[i++].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int selected = 0;
					// The slot is found by comparing view ids, because the loop variable `i`
					// cannot be captured inside the anonymous listener.
					for (int i=0; i<4;i++) {
						if (v.getId() == listTermView[i].getId()){
							selected = i;
							break;
						}
					}
					termSelected = selected;
					// If a definition is already pending, this tap completes the pair; otherwise
					// other unmatched highlights are cleared and only this term is highlighted.
					if (defSelected != -1) // Definition is selected first
											// ---> Try to match
						match();
					else {
						resetSeclect();
						// Update the UI
						v.setBackgroundColor(Color.BLACK);
						((TextView) v).setTextColor(Color.WHITE);
					}
				}
			});
		}
		// Set definitions in shuffled order
		i = 0;
		// Shuffling the same `MTerms` objects keeps the `ItemID`s identical between the two sides
		// while changing their positions.
		Collections.shuffle(list);
		for (MTerms t : list) {
			listImgView[i].setVisibility(View.GONE);
			// A blank or null definition hides the text, so the card may show only its image.
			if((t.getDefinition() != null && !t.getDefinition().trim().equals("")))
			{
				listDefView[i].setText(t.getDefinition());
				listDefView[i].setVisibility(View.VISIBLE);
			}
			else
				listDefView[i].setVisibility(View.GONE);
			// The tag goes on the layout rather than the text view, because the layout is what is
			// clicked and what `match` reads.
			listDefLayoutView[i].setTag(t.ItemID);
			listDefLayoutView[i].setEnabled(true);

			listDefLayoutView[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setBackgroundColor(Color.BLACK);
					int selected = 0;
					for (int i=0; i<4;i++) {
						if (v.getId() == listDefLayoutView[i].getId()){
							selected = i;
							break;
						}
					}
					defSelected = selected;
					if (termSelected != -1)
						match();
					else {
						resetSeclect();
						//Update the UI						
						v.setBackgroundColor(Color.BLACK);
						listDefView[selected].setTextColor(Color.WHITE);
					}
				}
			});
			// The image loads only when a URL exists; the slot's progress bar is handed to
			// `ImageLoader` together with a placeholder drawable.
			if(t.getImage() != null && t.getImage().getUrl() != null)
			{
				listImgView[i].setVisibility(View.VISIBLE);
				listProgressView[i].setVisibility(View.VISIBLE);
				new ImageLoader(context, R.drawable.img_holder, listProgressView[i]).DisplayImage(t.getImage().getUrl(), listImgView[i]);
			}
			i++;
		}
		// This clears any highlight left from the previous round; slots tagged 0 are skipped by
		// the reset.
		resetSeclect();
	}

	/*
	 * Reset the selected definitions and terms that are not matched yet
	 */
	private void resetSeclect() {

		// A null term tag means the slot was never bound. Slots tagged 0 are matched pairs and
		// keep their primary-color background.
		for (int i = 0; i < 4; i++) {
			if (listTermView[i].getTag() != null) {
				if (!listTermView[i].getTag().equals(0)) {
					listTermView[i].setBackgroundResource(R.drawable.border_topleft_silver);
					listTermView[i].setTextColor(Color.BLACK);
				}
				if (!listDefLayoutView[i].getTag().equals(0)) {
					listDefLayoutView[i]
							.setBackgroundResource(R.drawable.border_topleft_silver);
					listDefView[i].setTextColor(Color.BLACK);
				}
			}
		}
	}

	/*
	 * Handle when the user tap on a term and a definition
	 */
	private void match() {
		totalTried++;
		// Both tags are `ItemID`s of the same `MTerms` objects, so equal tags mean the term and
		// definition belong together.
		if (listTermView[termSelected].getTag()
				.equals(listDefLayoutView[defSelected].getTag())) {
			//Answer correctly, record it
			new MyFunc(context).answer(true, listTermView[termSelected].getTag()+"", 4);
			
			listTermView[termSelected].setBackgroundColor(new MyFunc(context).getPrimaryColor());
			listTermView[termSelected].setText("");
			listTermView[termSelected].setEnabled(false);
			listDefLayoutView[defSelected].setBackgroundColor(new MyFunc(context).getPrimaryColor());
			listDefView[defSelected].setText("");
			listImgView[defSelected].setVisibility(View.INVISIBLE);
			listDefLayoutView[defSelected].setEnabled(false);

			// Set the tag to 0 that sign the pair was matched
			listTermView[termSelected].setTag(0);
			listDefLayoutView[defSelected].setTag(0);
			numCorrect++;
			// The round ends when `numCorrect` reaches the batch size modulo 4. With a full batch,
			// 4, 8 or 12 correct give 0 == 0. In a last batch of 3 after 8 correct answers, 11 % 4
			// == 3 ends it.
			if(numCorrect%4==list.size()%4) {
				if(round<totalRound)
					createGame();
				else
					endGame("You Win");
			}

		} else {
			totalMissed++;
			// Remember the user missed
			new MyFunc(context).answer(false, listTermView[termSelected].getTag()+"", 4);
			resetSeclect();
			chooseWrong();
			//If has life left, blink the selected pair
			if(life <=0){
				btnEnd.setText("Try Again");
				endGame("Game Over");
			}
			else {
				listDefLayoutView[defSelected].setAnimation(new MyFunc(context).blinkAnimation());
				listTermView[termSelected].setAnimation(new MyFunc(context).blinkAnimation());
			}
			((ParentActivity)context).supportInvalidateOptionsMenu();
		}
		// `percent` is computed only after at least four attempts, using integer division; for
		// example, 1 miss in 5 tries gives 20.
		if(totalTried >= 4)
			percent = totalMissed*100/totalTried;
		
		// Clearing both selections makes the next tap start a new pair whatever the outcome was.
		termSelected = -1;
		defSelected = -1;

	}

	private void endGame(String str) {
		if(str.equals("Game Over")){
			btnEnd.setText("Try Again");
		}
		else
			btnEnd.setText("Play Again");
		llGame.setVisibility(View.INVISIBLE);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The best score is stored per set under a key built from `item.keyword`.
		int highScore = sp.getInt("pref_high_score_203_"+item.keyword, 0);
		// A score equal to the stored best is rewritten and labeled Best; a zero score is shown
		// but never saved.
		if(highScore > numCorrect)
			tvEnd.setText(Html.fromHtml("<big>"+str+"</big><br>&nbsp<br>Score: "+numCorrect+" (Best: "+highScore+")"));
		else
			if(numCorrect > 0) {
				tvEnd.setText(Html.fromHtml("<big>"+str+"</big><br>&nbsp<br>Score: "+numCorrect+" (Best)"));
				sp.edit().putInt("pref_high_score_203_"+item.keyword, numCorrect).apply();
			}
			else
				tvEnd.setText(Html.fromHtml("<big>"+str+"</big><br>&nbsp<br>Score: "+numCorrect));
		
	}
}
