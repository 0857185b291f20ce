/*
 * Shows one flashcard from the database as a two-sided view that flips when tapped. The text is
 * sized to the screen. If the card has a picture, ImageLoader loads it behind a spinner.
 */
package fragment.single_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.TermsHandler;

import drasavik.AnimationFactory;

import entity_display.MTerms;

import fragment.AbsTabFragment;

import others.HoloCircularProgressBar;
import others.ImageLoader;

// One card of a set studied page by page (item.keyword = the card's id): the side chosen by
// MyGlobal.showTermFirst first, a tap flips it to the other side.
public class CardViewFragment extends AbsTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_flashcard_lf_flip, container, false);
        final ViewAnimator viewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewFlipper);
        viewAnimator.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        TextView tvTerm = (TextView) rootView.findViewById(R.id.tvTerm);
        TextView tvDef = (TextView) rootView.findViewById(R.id.tvDef);
        // getTextSize returns pixels, and dividing by scaledDensity turns that back into the sp
        // that setTextSize takes, before scaling. For example, 28px at density 2 with ScreenScale
        // 1 gives 14sp, times 1.4 = 19.6sp.
        tvTerm.setTextSize(1.4f * tvTerm.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        tvDef.setTextSize(1.2f * tvDef.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        // The keyword must parse as a long or this throws; an unknown id leaves the layout's own
        // text in place.
        MTerms term = new TermsHandler(context).getByID(Long.parseLong(item.keyword));
        if (term != null) {
            tvTerm.setText(term.getTerm());
            tvDef.setText(term.getDefinition());
            // The picture and its spinner are shown only when the card has an image URL.
            if (term.getImage() != null && term.getImage().getUrl() != null) {
                ImageView img_card = (ImageView) rootView.findViewById(R.id.img_card);
                HoloCircularProgressBar pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
                img_card.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
                pb.start_run(500);
                new ImageLoader(context, pb).DisplayImage(term.getImage().getUrl(), img_card);
            }
        }
        // Otherwise the flipper starts on its second child instead of its first.
        if (!MyGlobal.showTermFirst)
            viewAnimator.setDisplayedChild(1);
        View.OnClickListener flip = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
            }
        };
        viewAnimator.setOnClickListener(flip);
        tvTerm.setOnClickListener(flip); // the term's ScrollView keeps its taps from the card
        return rootView;
    }
}
