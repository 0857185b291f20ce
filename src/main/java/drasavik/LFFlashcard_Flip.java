/*
 * Builds a flashcard whose faces sit in a ViewAnimator, and a tap flips it left-to-right and marks
 * the feed item read. The constructor fills in the card from the MLearningfeed. It scales the term
 * and definition text unless displayOn is 2, and shows the image with a circular progress bar only
 * when an image URL exists. It hides the definition when it is blank, then sizes both the animator
 * and the inflated root to cardHeight. The back-side and read hooks do nothing, and getBackSide
 * returns an empty View.
 */
package drasavik;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MLearningfeed;

import others.HoloCircularProgressBar;
import others.ImageLoader;

public class LFFlashcard_Flip extends CardLayout {

	private MLearningfeed mLearningfeed;
	private ViewAnimator viewAnimator;
	private ImageView img_card;
	private HoloCircularProgressBar pb;

	private OnClickListener flipListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// flip transition
			AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
			// The flag is written on the MLearningfeed passed to the constructor, so any other
			// holder of that object sees the card as read after the first tap.
			mLearningfeed.isRead = true;
		}

	};

	public LFFlashcard_Flip(final MLearningfeed mLearningfeed, final Context context) {
		super(context, mLearningfeed);

		this.mLearningfeed = mLearningfeed;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_flashcard_lf_flip, null);
		viewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewFlipper);
		viewAnimator.setOnClickListener(flipListen);

		img_card = (ImageView) rootView.findViewById(R.id.img_card);

		pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
		pb.start_run(500);

		final TextView tvTerm = (TextView) rootView.findViewById(R.id.tvTerm);
		tvTerm.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// keep the parent from taking the touch so the term can scroll
				v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event unconsumed, so the TextView's scrolling
				// movement method still receives it.
				return false;
			}
		});
		final TextView tvDef = (TextView) rootView.findViewById(R.id.tvDef);
		if (mLearningfeed.displayOn != 2) {
			// getTextSize returns pixels, and dividing by scaledDensity converts back to sp for
			// setTextSize(float). For example, 32px at scaledDensity 2 gives 16sp, times 1.4 is
			// 22.4sp, then times ScreenScale.
			tvTerm.setTextSize((1.4f * tvTerm.getTextSize() / MyGlobal.scaledDensity) * MyGlobal.ScreenScale);
		}
		tvTerm.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvDef.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (mLearningfeed.displayOn != 2) {
			tvDef.setTextSize((1.2f * tvDef.getTextSize() / MyGlobal.scaledDensity) * MyGlobal.ScreenScale);
		}
		tvTerm.setText(mLearningfeed.term);
		// The image and its progress bar are shown only when both the image object and its URL are
		// non-null; otherwise the image view is removed from layout.
		if (mLearningfeed.image != null && mLearningfeed.image.getUrl() != null) {
			img_card.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);
			ImageLoader mImageLoader = new ImageLoader(context, pb);
			mImageLoader.DisplayImage(mLearningfeed.image.getUrl(), img_card);

			RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			tvDef.setLayoutParams(rParam);
			// Horizontal and bottom padding of two fivedp units, with no top padding, while a
			// definition may sit above the image.
			img_card.setPadding(MyGlobal.fivedp * 2, 0, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2);

			RelativeLayout.LayoutParams rParam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvDef.setLayoutParams(rParam1);
		} else
			img_card.setVisibility(View.GONE);
		// def must be non-null here, because trim is called on it. A definition of only spaces
		// counts as empty, so the text view is hidden and the image gets padding on all four
		// sides.
		if (mLearningfeed.def.trim().equals("")) {
			tvDef.setVisibility(View.GONE);
			img_card.setPadding(MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2);
		} else {
			tvDef.setText(mLearningfeed.def);
			tvDef.setVisibility(View.VISIBLE);
		}

		// cardHeight comes from CardLayout, and both the animator and the root view added below
		// take that same fixed height.
		LinearLayout.LayoutParams rParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cardHeight);
		viewAnimator.setLayoutParams(rParam);

		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				cardHeight);
		this.addView(rootView, Params);

	}

	@Override
	public void updateBackSide() {
	}

	@Override
	public View getBackSide() {
		// A new blank View is created on every call, because this card draws both faces inside its
		// own animator.
		return new View(getContext());
	}

	@Override
	public void setParentView(View parentView) {
	}

	@Override
	public void readCard(MLearningfeed mLearningfeed, ImageView pronounceBTN, String word, String accent) {
	}

}
