/*
 * Shows the settings screen inside this tab: onCreateView returns an empty FrameLayout with a
 * fixed id, and onActivityCreated then puts a Prefs fragment into that frame through the
 * activity's platform fragment manager. The frame must already exist when the transaction runs,
 * because the transaction finds its container by R.id.flSettings. When this view is torn down, the
 * Prefs fragment is removed unless the activity is finishing. Prefs stores its two listened values
 * itself, typed.
 */
package fragment.single_fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.worldnews.newslib.R;

import fragment.AbsTabFragment;

// The settings (R.xml.preferences) in a platform PreferenceFragment placed in this screen's view.
public class SettingFragment extends AbsTabFragment {
    private Prefs prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(context);
        // The replace transaction finds its container by this id, so without it the Prefs fragment
        // has nowhere to go.
        rootView.setId(R.id.flSettings);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = new Prefs();
        // Replace rather than add, so that a repeated onActivityCreated still leaves a single
        // Prefs in the frame.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.flSettings, prefs).commit();
    }

    @Override
    public void onDestroyView() {
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // which commit would.
        if (prefs != null && !getActivity().isFinishing())
            getActivity().getFragmentManager().beginTransaction().remove(prefs).commitAllowingStateLoss();
        super.onDestroyView();
    }

    public static class Prefs extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            findPreference("pref_icon").setOnPreferenceChangeListener(this);
            findPreference("font_size").setOnPreferenceChangeListener(this);
        }

        // pref_icon (a drawable) and font_size are read as int and float: stored so here
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Only these two keys have this listener, so any key that is not pref_icon is
            // font_size. getIdentifier gives 0 for a name with no drawable, and that 0 is stored.
            if (preference.getKey().equals("pref_icon"))
                preference.getSharedPreferences().edit().putInt("pref_icon",
                        getResources().getIdentifier((String) newValue, "drawable", getActivity().getPackageName())).apply();
            else
                preference.getSharedPreferences().edit().putFloat("font_size", Float.parseFloat((String) newValue)).apply();
            // False stops the Preference from saving newValue itself, so the String does not
            // overwrite the int or float written above.
            return false;
        }
    }
}
