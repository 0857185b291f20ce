package others;

import android.content.Context;
import android.widget.ImageView;

// Shows a user's avatar kept on Dropbox as /<app folder>/Avatars/<key>.jpg (key: the user id, or id+"64"
// for the small one), cached like the other Dropbox images. refresh loads it again even when cached
// (a profile shows the latest picture); rotate turns it as ImageLoaderDropbox does.
public class AvatarLoaderDropbox {
    private Context context;
    private boolean refresh, rotate;

    public AvatarLoaderDropbox(Context context, boolean refresh, boolean rotate) {
        this.context = context;
        this.refresh = refresh;
        this.rotate = rotate;
    }

    public void DisplayImage(String key, ImageView imageView) {
        String name = key + ".jpg";
        // Deleting the cached file makes ImageLoaderDropbox download it again, since it only
        // downloads when the file is missing.
        if (refresh)
            new FileCache(context).getFile(name).delete();
        // The loader joins folder and name, e.g. key u1 gives /<folder>/Avatars/u1.jpg.
        new ImageLoaderDropbox(context, "/" + MyFunc.getDropboxFolder() + "/Avatars").DisplayImage(name, imageView, rotate);
    }
}
