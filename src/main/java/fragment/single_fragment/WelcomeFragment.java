/*
 * Builds a placeholder page for an item: it inflates the welcome layout and picks the icon to
 * show. For the plain types it shows the stored preference icon. For every other type it resolves
 * a drawable by name, tints it and shows a "coming soon" line with the item's title.
 */
package fragment.single_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import fragment.AbsTabFragment;

import others.MyFunc;

public class WelcomeFragment extends AbsTabFragment {

	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		ImageView imgIcon = (ImageView) rootView.findViewById(R.id.imgIcon);
		// Types 0, -1 and 7 use the icon stored under pref_icon, or the anteater drawable when
		// nothing is stored; the label and icon size keep their layout values.
		if (item.type == 0 || item.type == -1 || item.type == 7) {
			imgIcon.setImageResource(preferences.getInt("pref_icon", R.drawable.anteater));
		} else {
			String icon = null;
			if (item.icon != null) {
				icon = item.icon;
			}
			if (icon == null) {
				// The item's own icon name wins; the app config entry at the same position is only
				// the fallback.
				icon = ((ParentActivity) context).appConfig.items.get(item.position).icon;
			}
			if (icon != null) {
				// getIdentifier returns 0 when no drawable has that name, which sends control to
				// the preference icon instead of a failed VectorDrawableCompat.create.
				int res = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
				if (res != 0) {
					VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), res, null);
					vectorDrawableCompat.setTint(new MyFunc(context).getColor(item.position));
					imgIcon.setImageDrawable(vectorDrawableCompat);
				} else {
					imgIcon.setImageResource(preferences.getInt("pref_icon", R.drawable.anteater));
				}
				// Both sides are 35 times MyGlobal.fivedp, so the icon is square; requestLayout is
				// needed because editing the LayoutParams fields in place does not re-measure the
				// view.
				imgIcon.getLayoutParams().height = 35 * MyGlobal.fivedp.intValue();
				imgIcon.getLayoutParams().width = 35 * MyGlobal.fivedp.intValue();
				imgIcon.requestLayout();
			}
			TextView tvLoading = (TextView) rootView.findViewById(R.id.tvLoading);
			// A title of News gives the text "News" is coming soon, with the quotes included.
			tvLoading.setText("\"" + item.title + "\" is coming soon");

		}

		return rootView;
	}
}
