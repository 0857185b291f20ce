/*
 * Edits the user's profile and avatar and uploads each to Dropbox. Saving copies the name into
 * MyGlobal and the preferences, then uploads the profile. A tap on the avatar starts a chain: an
 * image is picked, onActivityResult passes it to crop, and a crop app or a centred cut makes it
 * square. saveAvatar then stores two sizes, refreshes MyGlobal.bmAvatar64 and uploads the avatar.
 * The request codes PICK_IMAGE and CROP_IMAGE tell onActivityResult which step has just ended.
 */
package fragment.single_fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import fragment.AbsTabFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import others.CropOption;
import others.DropboxClientFactory;
import others.MyFunc;
import others.UploadFileTask;

// The user's own profile (name, living in, about) and avatar, both uploaded to Dropbox.
public class ProfileFragment extends AbsTabFragment {
    /**
     * Request codes matched in onActivityResult.
     */
    public static final int PICK_IMAGE = 1, CROP_IMAGE = 2;
    private ImageView imAvatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        imAvatar = (ImageView) rootView.findViewById(R.id.imAvatar);
        final EditText etName = (EditText) rootView.findViewById(R.id.etName);
        final EditText etLivingIn = (EditText) rootView.findViewById(R.id.etLivingIn);
        final EditText etAbout = (EditText) rootView.findViewById(R.id.etAbout);
        // The cached small avatar is shown if there is one; otherwise a default is picked from the
        // user id.
        if (MyGlobal.bmAvatar64 != null)
            imAvatar.setImageBitmap(MyGlobal.bmAvatar64);
        else
            imAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(MyGlobal.user_id));
        etName.setText(MyGlobal.user_name);
        etLivingIn.setText(preferences.getString("user_livein", ""));
        etAbout.setText(preferences.getString("user_about", ""));

        imAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app to choose a picture", Toast.LENGTH_LONG).show();
                }
            }
        });
        rootView.findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name goes into MyGlobal so other screens see it at once, and all three
                // fields are stored in preferences before the upload.
                MyGlobal.user_name = etName.getText().toString();
                preferences.edit().putString("user_name", MyGlobal.user_name)
                        .putString("user_livein", etLivingIn.getText().toString())
                        .putString("user_about", etAbout.getText().toString()).apply();
                upload(UploadFileTask.UPLOAD_PROFILE);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop, or one that returns no data, does nothing.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        // The picked image's Uri goes to crop; a crop app's result carries the bitmap in the data
        // extra, as return-data asks.
        if (requestCode == PICK_IMAGE)
            crop(data.getData());
        else if (requestCode == CROP_IMAGE && data.getExtras() != null)
            saveAvatar((Bitmap) data.getExtras().getParcelable("data"));
    }

    // a square of the picture: by a crop app (chosen when there are several), else its middle
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Asks for a scaled 256 by 256 square that is returned inline rather than saved to a file.
        intent.putExtra("outputX", 256).putExtra("outputY", 256).putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("scale", true).putExtra("return-data", true);
        PackageManager pm = context.getPackageManager();
        // The activities that can handle this crop action.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // With no crop app, the picture is decoded here and its centred square is cut: 800x600
        // gives s = 600 at x 100, y 0.
        if (list.isEmpty()) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                Bitmap bm = BitmapFactory.decodeStream(in);
                in.close();
                int s = Math.min(bm.getWidth(), bm.getHeight());
                saveAvatar(Bitmap.createBitmap(bm, (bm.getWidth() - s) / 2, (bm.getHeight() - s) / 2, s, s));
            } catch (Exception e) {
                // Any failure, including a picture that cannot be decoded, ends with this message.
                Toast.makeText(context, "The picture cannot be read", Toast.LENGTH_LONG).show();
            }
            return;
        }
        final ArrayList<CropOption> options = new ArrayList<>();
        for (ResolveInfo res : list) {
            CropOption co = new CropOption();
            co.title = pm.getApplicationLabel(res.activityInfo.applicationInfo);
            co.icon = pm.getApplicationIcon(res.activityInfo.applicationInfo);
            // Each option is the crop intent pinned to one app, so picking it skips the system
            // chooser.
            co.appIntent = new Intent(intent).setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            options.add(co);
        }
        // A single app is started directly; several apps are offered by name in a dialog.
        if (options.size() == 1) {
            startActivityForResult(options.get(0).appIntent, CROP_IMAGE);
            return;
        }
        CharSequence[] titles = new CharSequence[options.size()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = options.get(i).title;
        new AlertDialog.Builder(context).setTitle("Choose a crop app").setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(options.get(which).appIntent, CROP_IMAGE);
            }
        }).show();
    }

    // avatar.jpg and avatar64.jpg in app_imageDir, as UploadFileTask uploads them
    private void saveAvatar(Bitmap bm) {
        File dir = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        try {
            // Both sizes are scaled from the same bitmap, and an input that is not square would be
            // stretched.
            save(Bitmap.createScaledBitmap(bm, 256, 256, true), new File(dir, "avatar.jpg"));
            save(Bitmap.createScaledBitmap(bm, 64, 64, true), new File(dir, "avatar64.jpg"));
        } catch (IOException e) {
            Toast.makeText(context, "The avatar cannot be saved", Toast.LENGTH_LONG).show();
            // If a file cannot be written, the avatar is neither shown nor uploaded.
            return;
        }
        // The avatar is reloaded from the saved file, so the cached avatar matches what was
        // written.
        MyGlobal.bmAvatar64 = BitmapFactory.decodeFile(new File(dir, "avatar64.jpg").getPath());
        imAvatar.setImageBitmap(MyGlobal.bmAvatar64);
        upload(UploadFileTask.UPLOAD_AVATAR);
    }

    private void save(Bitmap bm, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Saved as JPEG at quality 90; the stream is closed even if compress throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private void upload(int type) {
        // Errors are ignored; only a successful upload shows a message.
        new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
                Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
            }
        }, type, null, null).execute();
    }
}
