/*
 * Placeholder card offering to fill the deck, with a button that asks the DrasavikFragment to add
 * random cards. Tapping llRandom records mark = 1 on the MLearningfeed and swaps the buttons for a
 * progress bar before calling the fragment. Because the constructor checks mark, a card rebuilt
 * for the same item keeps showing the progress state. getBackSide inflates a fresh question
 * back-side layout on each call.
 */
package drasavik;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

public class LFNoCard extends CardLayout {

	DrasavikFragment mDrasavikFragment;
	Context context;

	public LFNoCard(final MLearningfeed mLearningfeed, final Context context, DrasavikFragment mDrasavikFragment) {
		super(context, mLearningfeed);

		this.mDrasavikFragment = mDrasavikFragment;
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_add_random_frontside, null);

		final View progressBar = rootView.findViewById(R.id.progressBar);
		final View llButton = rootView.findViewById(R.id.llButton);
		View llRandom = rootView.findViewById(R.id.llRandom);
		View llAdd = rootView.findViewById(R.id.llAdd);

		llRandom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// mark is set before the request so that a card rebuilt from this MLearningfeed
				// shows the progress state rather than offering the button again.
				mLearningfeed.mark = 1;
				llButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				mDrasavikFragment.add10randomcards();
			}
		});
		llAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});

		// Restores the pending state for an item whose random-add request was already made.
		if (mLearningfeed.mark == 1) {
			llButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Centers the inflated content both ways, since it is added with wrap-content height.
		this.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		this.addView(rootView, Params);
	}


	@Override
	public void readCard(MLearningfeed mLearningfeed, ImageView pronounceBTN, String word, String accent) {

	}

	@Override
	public View getBackSide() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_drasavik_question_backside, null);
		return rootView;
	}

	@Override
	public void updateBackSide() {
	}

	@Override
	public void setParentView(View parentView) {
	}

}
