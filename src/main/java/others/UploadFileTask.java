/*
 * Uploads one kind of data through a Dropbox client on a background thread, chosen by the type
 * constant passed in. doInBackground writes or opens the file and uploads it with overwrite mode,
 * storing any exception. onPostExecute then, on the UI thread, calls the Callback: onError with
 * that exception plus a toast on failure, or onUploadComplete with the upload metadata. Paths are
 * built from MyGlobal values such as user_id, end_name and end_name_json.
 */
package others;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;
import com.google.gson.Gson;

import controlvariable.MyGlobal;

import entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.TimeZone;

public class UploadFileTask extends AsyncTask<String, Void, Boolean> {

    public static int UPLOAD_PROFILE = 0;
    public static int UPLOAD_AVATAR = 1;
    public static int UPLOAD_SCREENSHOT = 3;
    public static int UPLOAD_SCREENSHOT_LONG = 4;
    public static int UPLOAD_FEEDBACK = 5;

    private Context context;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    /**
     * Matched against the constants above; a value equal to none of them uploads nothing and still
     * reports success.
     */
    private int type;
    private File file;
    /**
     * Used as the remote file name for long screenshots and as part of the feedback file name.
     */
    private String text;
    /**
     * Set only by the two screenshot branches; every other type passes null to onUploadComplete.
     */
    private FileMetadata mMetadata;
    private Exception mException;

    public UploadFileTask(Context context, DbxClientV2 dbxClient, Callback callback, int type, File file, String text) {
        this.context = context;
        mDbxClient = dbxClient;
        mCallback = callback;
        this.type = type;
        this.file = file;
        this.text = text;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The user JSON is uploaded only when it differs from the last stored copy in
            // pref_strUserInfo, which saves a network call when the profile has not changed.
            if (type == UPLOAD_PROFILE) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                User user = new User();
                user.userID = MyGlobal.user_id;
                user.country = new MyFunc(context).getcountryCode(false);
                user.name = MyGlobal.user_name;
                user.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                Locale loc = new Locale("", new MyFunc(context).getcountryCode(true));
                try {
                    // The default is the display name of the country from getcountryCode(true),
                    // used when user_livein was never set.
                    user.livingIn = preferences.getString("user_livein", loc.getDisplayCountry());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                user.about = preferences.getString("user_about", "");

                Gson gson = new Gson();
                String strInfo = gson.toJson(user);
                String strInfoOld = preferences.getString("pref_strUserInfo", "");

                if (!strInfo.equals(strInfoOld)) {
                    // A temporary file on external storage holds the JSON for the upload and is
                    // deleted after it; if the upload throws, the delete is skipped and the
                    // exception is rethrown.
                    File myFile = new File(Environment.getExternalStorageDirectory() + File.separator + "file.txt");
                    try {
                        myFile.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(myFile);
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                        myOutWriter.append(strInfo);
                        myOutWriter.close();
                        fOut.close();

                        FileInputStream fileInputStream = new FileInputStream(myFile);
                        mDbxClient.files().uploadBuilder("/" + MyFunc.getDropboxFolder() + "/Users/" + MyGlobal.user_id + ".txt")
                                .withMode(WriteMode.OVERWRITE)
                                .uploadAndFinish(fileInputStream);

                        myFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                // Only reached without an exception, so a failed upload leaves the old JSON stored
                // and the next run tries again.
                preferences.edit().putString("pref_strUserInfo", strInfo).apply();
            } else if (type == UPLOAD_AVATAR) {
                // Both avatar sizes come from the app's private imageDir and go to <user_id>.jpg
                // and <user_id>64.jpg; if the first upload throws, the second is never tried.
                ContextWrapper cw = new ContextWrapper(context);
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File f = new File(directory, "avatar.jpg");
                FileInputStream fileInputStream = new FileInputStream(f);
                mDbxClient.files().uploadBuilder("/" + MyFunc.getDropboxFolder() + "/Avatars/" + MyGlobal.user_id + ".jpg")
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(fileInputStream);

                File f1 = new File(directory, "avatar64.jpg");
                FileInputStream fileInputStream1 = new FileInputStream(f1);
                mDbxClient.files().uploadBuilder("/" + MyFunc.getDropboxFolder() + "/Avatars/" + MyGlobal.user_id + "64.jpg")
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(fileInputStream1);
            } else if (type == UPLOAD_SCREENSHOT) {
                FileInputStream fileInputStream = new FileInputStream(file);
                // The folder is end_name_json when it is set, else end_name; the current time in
                // milliseconds gives each screenshot its own name.
                if (MyGlobal.end_name_json != null)
                    mMetadata = mDbxClient.files().uploadBuilder("/News/2.Resource/" + MyGlobal.end_name_json + "/Screenshot/" + System.currentTimeMillis() + ".jpg")
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(fileInputStream);
                else
                    mMetadata = mDbxClient.files().uploadBuilder("/News/2.Resource/" + MyGlobal.end_name + "/Screenshot/" + System.currentTimeMillis() + ".jpg")
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(fileInputStream);
            } else if (type == UPLOAD_SCREENSHOT_LONG) {
                FileInputStream fileInputStream = new FileInputStream(file);
                // Uses the same folder choice as screenshots, but under Video, with text as the
                // full file name.
                if (MyGlobal.end_name_json != null)
                    mMetadata = mDbxClient.files().uploadBuilder("/News/2.Resource/" + MyGlobal.end_name_json + "/Video/" + text)
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(fileInputStream);
                else
                    mMetadata = mDbxClient.files().uploadBuilder("/News/2.Resource/" + MyGlobal.end_name + "/Video/" + text)
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(fileInputStream);
            } else if (type == UPLOAD_FEEDBACK) {
                try {
                    File myFile = new File(Environment.getExternalStorageDirectory() + File.separator + "file.txt");
                    myFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(myFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    // The uploaded file is empty; the feedback is carried only by the remote path
                    // "[end_name]" + text + ".txt".
                    myOutWriter.append("");
                    myOutWriter.close();
                    fOut.close();

                    FileInputStream fileInputStream = new FileInputStream(myFile);
                    mDbxClient.files().uploadBuilder("/News/4. Feedback/[" + MyGlobal.end_name + "]" + text + ".txt")
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(fileInputStream);

                    myFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            // Reached by every type that did not throw, including values matching no branch.
            return true;
        } catch (Exception e) {
            // Kept so onPostExecute can pass it to onError; it stays null when the task succeeds.
            mException = e;
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread, so both the toast and the callback methods may touch views.
        if (!result) {
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
            mCallback.onError(mException);
        } else
            mCallback.onUploadComplete(mMetadata);
    }

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }
}
