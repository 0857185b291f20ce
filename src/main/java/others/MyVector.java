package others;

import android.content.Context;
import android.graphics.Color;

import ui.AnimatedSvgView;

// An icon that is not bundled: the png of that name among the app's Dropbox interface images.
public class MyVector {
    public void display(Context context, String name, AnimatedSvgView imgIcon, Integer iconType) {
        // iconType must not be null, as the comparison unboxes it. Other values leave the current
        // tint as it is.
        if (iconType == 0)
            imgIcon.setColorFilter(Color.WHITE); // white tint, as bundled icons
        new ImageLoaderDropbox(context, "/News/1. Interface/images/png/" + name + ".png").DisplayImage(name + ".png", imgIcon, false);
    }
}
