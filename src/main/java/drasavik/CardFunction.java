/*
 * Shares a card through the system chooser. The card's llCard is rendered from its drawing cache
 * into a JPEG, which is written to a file and shared as an image. For type 5 items with noteType
 * 13, an existing file from the private recordDir directory is shared as audio instead. Either
 * file is exposed through FileProvider, and a share counter in default preferences is bumped
 * before the chooser opens.
 */
package drasavik;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import entity_display.MLearningfeed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import others.MyFunc;

public class CardFunction {
    private Context context;
    private View shareView;

    public CardFunction(Context context) {
        this.context = context;
    }

    public void share(final ViewGroup llCard, MLearningfeed mLearningfeed) {
        // lưu lại đã được chia sẻ
        mLearningfeed.isShared = true;

        shareView = new ImageView(context);

        // The white background is set before the cache is built, so the JPEG has no transparent
        // areas, which JPEG cannot hold.
        llCard.setBackgroundColor(Color.WHITE);
        llCard.setDrawingCacheEnabled(true);
        llCard.buildDrawingCache();

        Intent share = new Intent(Intent.ACTION_SEND);

        Bitmap b = Bitmap.createBitmap(llCard.getDrawingCache());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 90 of 100; the bytes are compressed even when the audio branch later ignores
        // them.
        b.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File f = new MyFunc(context).createFile("temp", "card.jpg", false);
        if (mLearningfeed.type == 5 && mLearningfeed.noteType == 13) {
            ContextWrapper cw = new ContextWrapper(context);
            // For these notes noteContent is the file name inside recordDir, and that file is
            // shared as it stands, never overwritten.
            f = new File(cw.getDir("recordDir", Context.MODE_PRIVATE), mLearningfeed.noteContent);
        }

        try {
            // Preference: number of shares.

            SharedPreferences pre = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // The counter starts at 0 when unset, and commit writes it synchronously before any
            // file is written, so a share that later fails with IOException is still counted.
            int times = pre.getInt("pref_share_times", 0) + 1;
            pre.edit().putInt("pref_share_times", times).commit();

            // Chia sẻ file ghi âm
            if (mLearningfeed.type == 5 && mLearningfeed.noteType == 13) {
                share.setType("audio/*");
                // The authority is the package name plus ".fileprovider", which has to match the
                // FileProvider declared for the app.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f));
            } else {
                share.setType("image/jpeg");
                // createNewFile leaves an existing card.jpg in place, and the stream then
                // overwrites its contents.
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
                share.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f));
            }
            context.startActivity(Intent.createChooser(share, "Share"));
        } catch (IOException e) {
            // On IOException the chooser is not started and the error is only printed.
            e.printStackTrace();
        }
    }
}
