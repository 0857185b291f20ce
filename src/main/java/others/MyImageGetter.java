package others;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;

// The <img> of a question: a file of its pack's asset folder (file:///android_asset/<PackID>/).
// scale: the image's size against its natural size in dp, 5 being natural; 0 or less: natural.
public class MyImageGetter implements Html.ImageGetter {
    /**
     * Divided by 5 in the constructor, so 1 means natural size.
     */
    private float scale;
    private String packID;
    private Context context;

    public MyImageGetter(float scale, String packID, Context context) {
        // E.g. scale 10 gives 2, twice the natural size; 0 or a negative scale gives 1.
        this.scale = scale > 0 ? scale / 5 : 1;
        this.packID = packID;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            InputStream in = context.getAssets().open(packID + "/" + source);
            Drawable drawable = Drawable.createFromStream(in, source);
            in.close();
            // Pixels per intrinsic unit. E.g. density 2 and scale 1 turn a 40-wide image into 80
            // px.
            float density = context.getResources().getDisplayMetrics().density * scale;
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density), (int) (drawable.getIntrinsicHeight() * density));
            return drawable;
        } catch (Exception e) {
            // Also reached when the image cannot be decoded, since setBounds then runs on null.
            return null;
        }
    }
}
