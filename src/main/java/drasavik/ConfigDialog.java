/*
 * Builds a dialog with a show checkbox and three spinners, all seeded from CardConfig.loadConfig.
 * Each change is written to the default SharedPreferences at once, under a key ending in the
 * content kind, so the OK button only closes the dialog.
 */
package drasavik;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import controlvariable.MyGlobal;

// Customise review for one kind of content (MyGlobal.TYPE_*): shown or not, and how many cards of
// each bucket the feed takes (the CardConfig preferences, indexes of CardConfig.convertToNumber).
public class ConfigDialog {
    private Context context;

    public ConfigDialog(Context context) {
        this.context = context;
    }

    /**
     * which must be 0 to 3, since it indexes the titles array below and suffixes every preference
     * key.
     */
    public Dialog getDialog(final int which) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        CardConfig cardConfig = new CardConfig();
        cardConfig.loadConfig(context, which);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(MyGlobal.fivedp * 4, MyGlobal.fivedp * 2, MyGlobal.fivedp * 4, 0);

        CheckBox cbShow = new CheckBox(context);
        cbShow.setText("Show in the review");
        cbShow.setChecked(cardConfig.isShow);
        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: which = 2 writes "pref_card_config_isShow2".
                preferences.edit().putBoolean("pref_card_config_isShow" + which, isChecked).apply();
            }
        });
        layout.addView(cbShow);

        String[] labels = {"Bookmarked", "Often or sometimes missed", "Seldom or never missed"};
        final String[] keys = {"pref_card_config_num_bookmark", "pref_card_config_num_often_sometimes", "pref_card_config_num_seldom_never"};
        int[] values = {cardConfig.num_bookmark, cardConfig.num_often_sometimes, cardConfig.num_seldom_never};
        // Five choices, where position i shows CardConfig.convertToNumber(i) cards; the stored
        // value is the index, not the count.
        String[] numbers = new String[5];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = CardConfig.convertToNumber(i) + " cards";
        for (int i = 0; i < keys.length; i++) {
            TextView tvLabel = new TextView(context);
            tvLabel.setText(labels[i]);
            layout.addView(tvLabel);
            final Spinner spinner = new Spinner(context);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, numbers));
            spinner.setSelection(values[i]);
            // Example: the bookmark spinner for notes (which = 3) writes
            // "pref_card_config_num_bookmark3".
            final String key = keys[i] + which;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the index 0 to 4, which is also what setSelection above expects on
                    // the next opening.
                    preferences.edit().putInt(key, position).apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            layout.addView(spinner);
        }

        String[] titles = {"Questions", "Flashcards", MyGlobal.article_name, "Notes"};
        // The OK button has no listener, because each value was already saved when it changed.
        return new AlertDialog.Builder(context).setTitle(titles[which]).setView(layout)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
