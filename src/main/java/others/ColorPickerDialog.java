/*
 * Builds a one-row dialog of colour swatches, one per entry of R.array.colors. A tap passes that
 * colour to the listener and then closes the dialog.
 */
package others;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

// Picks a pen colour from the app's palette; the current colour is shown full, the others faded.
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setTitle("Pick a color");
        LinearLayout ll = new LinearLayout(context);
        // The colours are read afresh each time the dialog is built, in their array order.
        for (final int color : context.getResources().getIntArray(R.array.colors)) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            // The match must be exact, so an initialColor that is not in the palette leaves every
            // swatch faded.
            swatch.setAlpha(color == initialColor ? 1f : 0.6f);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss and must be non-null.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            // Width 0 with weight 1 gives every swatch the same share of the row; with eight
            // colours each takes one eighth. The height is ten times MyGlobal.fivedp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MyGlobal.fivedp * 10, 1f);
            params.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            ll.addView(swatch, params);
        }
        setContentView(ll);
    }
}
