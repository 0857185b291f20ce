package others;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dropbox.core.DbxException;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import activity.ParentActivity;

import controlvariable.MyGlobal;

import database.ChoiceHandler;
import database.ItemHandler;
import database.NewsHandler;
import database.PackHandler;
import database.PhotoHandler;
import database.QuestionHandler;
import database.QuizHandler;
import database.SetsHandler;
import database.TermsHandler;
import database.VideoHandler;

import drasavik.CardLayout;
import drasavik.DrasavikFragment;
import drasavik.LFFlashcard_Flip;
import drasavik.LFNoCard;
import drasavik.LFNote;
import drasavik.LFQuestion;

import entity.Choice;
import entity.MItem;
import entity.Pack;
import entity.User;

import entity_display.MLearningfeed;
import entity_display.MMessage;

import fragment.dialog_fragment.UserDialogFragment;
import fragment.support_fragment.AbsSupportFragment;
import fragment.support_fragment.FinishButtonFragment;
import fragment.support_fragment.MusicPlayerFragment;
import fragment.support_fragment.StartButtonFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import json.AppConfig;
import json.Item;
import json.PackJson;

import metro.SquareLayout;

import org.jsoup.Jsoup;

import recyclerview.IRecyclerCallBack;

/**
 * Helpers bound to a context. Several cast it to ParentActivity, FragmentActivity or Activity, so
 * those need a screen, not the application context.
 */
public class MyFunc {
    private Context context;

    public MyFunc(Context context) {
        this.context = context;
    }

    // Plain text of an HTML description, cut at a word after minLength once it passes maxLength.
    public static String getContentFromDescription(String html, int minLength, int maxLength) {
        if (html == null)
            return "";
        String text = Jsoup.parse(html).text();
        if (text.length() <= maxLength)
            return text;
        // This is the last space at or before maxLength. If there is none (-1) or it is not past
        // minLength, the text is cut at maxLength. E.g. min 50, max 100, space at 97: 97
        // characters plus "...".
        int cut = text.lastIndexOf(' ', maxLength);
        return text.substring(0, cut > minLength ? cut : maxLength) + "...";
    }

    // the bundled app config (assets); a designer config is a *json file in the "config" folder
    public static final String APP_CONFIG = "appconfig";

    public String findAppConfig() {
        // Only the first name ending in json that list() returns is used; the folder is made when
        // missing.
        String[] names = createFile("config", "", false).list();
        if (names != null)
            for (String name : names)
                if (name.endsWith("json"))
                    return name;
        return APP_CONFIG;
    }

    // name null: the config found at start
    public AppConfig readAppConfig(String name) {
        if (name == null)
            name = MyGlobal.appConfigName != null ? MyGlobal.appConfigName : findAppConfig();
        try {
            // Names ending in json are files in the config folder; other names are assets.
            InputStream in = name.endsWith("json") ? new FileInputStream(createFile("config", name, false)) : context.getAssets().open(name);
            try {
                AppConfig appConfig = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), AppConfig.class);
                // Every read sets the Dropbox token, so the client follows the config in use.
                DropboxClientFactory.init(appConfig.dropboxAccessToken);
                return appConfig;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // The app cannot go on without a config, so this is unchecked.
            throw new RuntimeException("App config " + name + " cannot be read", e);
        }
    }

    public int convertPixelsToDp(int px) {
        // Truncates: 300 px at density 2.625 gives 114.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    // the colour of a slot (its module and the module's children)
    public int getColor(int position) {
        int[] colors = context.getResources().getIntArray(R.array.colors);
        // abs keeps negative slots in range, and slots wrap, e.g. with 8 colours slot 9 gets
        // colour 1.
        return colors[Math.abs(position) % colors.length];
    }

    // undoes the pressed alpha of the views tagged tag
    public void ResetAlpha(ViewGroup root, String tag) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // A tagged view's children are not searched; only untagged groups are descended into.
            if (tag.equals(child.getTag()))
                child.clearAnimation();
            else if (child instanceof ViewGroup)
                ResetAlpha((ViewGroup) child, tag);
        }
    }

    public Bitmap getBitmapFromView(ViewGroup view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is drawn under the view. With no background, the picture is white where
        // the view draws nothing.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    // a file in the app's storage folder, in the internal files when internal
    public File createFile(String folder, String name, boolean internal) {
        File dir = new File(internal ? context.getFilesDir() : context.getExternalFilesDir(null), folder);
        // mkdirs runs on each call so callers can write at once; the file itself is not created.
        dir.mkdirs();
        return new File(dir, name);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    // opens item in the module host; a screen inside a module (isModule false) keeps the caller's module
    public Intent getIntent(Item item, boolean isModule) {
        Intent intent = new Intent(context, ParentActivity.class);
        intent.putExtra("extra_activityItem", new Gson().toJson(item));
        // Only a screen opened from a ParentActivity that has a module carries the module over, as
        // JSON like the item.
        if (!isModule && context instanceof ParentActivity && ((ParentActivity) context).module != null)
            intent.putExtra("extra_module", new Gson().toJson(((ParentActivity) context).module));
        return intent;
    }

    public File getFilefromDropbox(String path, String filename, boolean cache) throws IOException, DbxException {
        File file = createFile("download", filename, false);
        // With cache false the file is always downloaded again, over the old one.
        if (!file.exists() || !cache) {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                DropboxClientFactory.getClient().files().download(path).download(outputStream);
            } catch (Exception e) {
                file.delete(); // a failed download leaves no file for the cache
                throw e;
            } finally {
                outputStream.close();
            }
        }
        return file;
    }

    // ISO country of the network, else of the locale: upper case (for Locale) or lower case
    public String getcountryCode(boolean upperCase) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm != null ? tm.getNetworkCountryIso() : null;
        // An empty or odd network code falls back to the locale's country.
        if (code == null || code.length() != 2)
            code = Locale.getDefault().getCountry();
        // Locale.US makes the case change the same in every device language.
        return upperCase ? code.toUpperCase(Locale.US) : code.toLowerCase(Locale.US);
    }

    // the app's own folder on Dropbox
    public static String getDropboxFolder() {
        return MyGlobal.end_name;
    }

    // Relative time ("5 mins ago") of an RSS pubDate; the text itself when it cannot be read.
    public String getTimeAgo(String pubDate) {
        try {
            // English names match the feed's text whatever the device language; any parse failure
            // returns the text as is.
            Date d1 = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US).parse(pubDate);
            return DateUtils.getRelativeTimeSpanString(d1.getTime(), System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            return pubDate == null ? "" : pubDate;
        }
    }

    public String convertStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line).append('\n');
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    // HTTP GET of a JSON document, read with Gson into the given class.
    public <T> T urlJsontoObject(String url, Class<T> classOfT) throws IOException {
        // The stream is closed with the reader in convertStreamToString.
        return new Gson().fromJson(convertStreamToString(new URL(url).openStream()), classOfT);
    }

    public void shareApp() {
        Intent intent_share = new Intent(android.content.Intent.ACTION_SEND);
        intent_share.setType("text/plain");

        intent_share.putExtra(
                android.content.Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id="
                        + context.getPackageName());

        context.startActivity(Intent.createChooser(
                intent_share, "Share via"));
    }

    public void showAbout(Item module) {
        int Year = Calendar.getInstance().get(Calendar.YEAR);
        String app_name = context.getString(context.getApplicationInfo().labelRes);
        // Shown when the package info cannot be read.
        String version = "2.0";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new AlertDialog.Builder(context)
                .setTitle("About")
                .setMessage(app_name + " " + Year + " Ver " + version + " - Copyright  " + module.keyword + " - All rights reserved")
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    private static final String[] AVATARS = {"Anteater", "Bear", "Cat", "Dolphin"};

    // the animal that stands for a user without a picture, chosen from the id
    private static int avatarIndex(String userId) {
        // hashCode can be negative, and adding the length keeps the index in 0..3, e.g. -5 gives
        // -1, then 3. userId must not be null.
        return (userId.hashCode() % AVATARS.length + AVATARS.length) % AVATARS.length;
    }

    public int getDefaultAvatar(String userId) {
        // Same order as AVATARS, so the picture and the name always match.
        return new int[]{R.drawable.anteater, R.drawable.bear, R.drawable.cat, R.drawable.dolphin}[avatarIndex(userId)];
    }

    // the animal's name, the prefix of a display name (callers append the id's first characters)
    public static String getDefaultAvatarString(String userId) {
        return AVATARS[avatarIndex(userId)] + " ";
    }

    public static User messsage2User(MMessage message) {
        User user = new User();
        // Only id, name and FCM token are copied; other User fields keep their defaults.
        user.userID = message.userID;
        user.name = message.userName;
        user.fcmtoken = message.fcmtoken;
        return user;
    }

    // the characters of s in random order (an id for the chat bot)
    public static String shuffle(String s) {
        List<Character> chars = new ArrayList<>();
        for (char c : s.toCharArray())
            chars.add(c);
        Collections.shuffle(chars);
        StringBuilder sb = new StringBuilder();
        for (char c : chars)
            sb.append(c);
        return sb.toString();
    }

    private static final String[] COMMON_CHATS = {"Hi everyone!", "Hello, anyone here?", "How are you today?",
            "What are you learning today?", "Have a nice day!"};

    public static String getCommonChat() {
        // Each phrase has an equal chance.
        return COMMON_CHATS[new Random().nextInt(COMMON_CHATS.length)];
    }

    // YouTube's publishedAt, e.g. 2017-03-01T12:00:00.000Z (UTC)
    public static SimpleDateFormat getDateFormatYoutube() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // parse reads up to the seconds and ignores the rest (".000Z"); the UTC zone stands in for
        // the dropped Z.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    // the colour of the module on screen (its slot), else of slot 0
    public int getPrimaryColor() {
        Item module = context instanceof ParentActivity ? ((ParentActivity) context).module : null;
        return getColor(module != null ? module.position : 0);
    }

    public String getPrimaryColorHex() {
        // The mask drops the alpha, e.g. 0xFF33B5E5 gives #33B5E5.
        return String.format("#%06X", 0xFFFFFF & getPrimaryColor());
    }

    // shows the screen of item.type as a dialog over the module host
    public void popUpDialogFragment(Item item, boolean isModule, IRecyclerCallBack recyclerCallBack) {
        // context must be a ParentActivity.
        ParentActivity activity = (ParentActivity) context;
        activity.createFragment(item, null, true, recyclerCallBack).show(activity.getSupportFragmentManager(), "dialog");
    }

    // the stored row of an item by its bookmark type (see AppDialog.changeMark), null when none
    public MItem getItemByID(String id, int type) {
        switch (type) {
            case 0: return new QuestionHandler(context).getByID(id);
            case 1: return new SetsHandler(context).getByID(id);
            case 2: case 10: case 11: case 12: case 13: return new ItemHandler(context).getByID(id);
            case 3: return new NewsHandler(context).getByID(id);
            // Card ids must be numeric, or parseLong throws NumberFormatException.
            case 4: return new TermsHandler(context).getByID(Long.parseLong(id));
            case 7: return new PhotoHandler(context).getByID(id);
            case 8: return new VideoHandler(context).getByID(id);
            default: return null;
        }
    }

    public static void changeTintColor(ImageView imageView, int color) {
        // The whole image is tinted with color, not just parts of it.
        imageView.setColorFilter(color);
    }

    public Drawable getVectorDrawable(int res, int colorRes) {
        VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), res, context.getTheme());
        // colorRes is a colour resource id, not a colour value.
        drawable.setTint(ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    // the date of a course start (ms), e.g. Dec 10, 2026
    public static DateFormat getDateFormat() {
        // Locale.US makes the text read the same on every device.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
    }

    // the language that text to speech reads a module in: the app's content is English
    public static String getLangTTS(Item item) {
        return "en";
    }

    // records an answer to a card (itemType 4) or a question (0): the box it moves to (-1 none yet,
    // 0 often, 1 sometimes, 2 seldom, 3 never missed), the time of a right answer, and the counts
    // of practices and right answers (badges)
    public void answer(boolean correct, String itemId, int itemType) {
        String table = itemType == 0 ? "Questions" : "Cards", key = itemType == 0 ? "QuestionID" : "CardID";
        SQLiteDatabase db = new TermsHandler(context).getWritableDatabase();
        Cursor cursor = db.query(table, new String[]{"Box"}, key + "=?", new String[]{itemId}, null, null, null);
        // A missing row reads as -1.
        int box = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        ContentValues values = new ContentValues();
        if (correct) {
            // A right answer from -1 or 3 gives 3, from 0 gives 1, and from 1 or 2 gives 2, so box
            // 3 is reached only by a right first answer. A wrong answer from -1 gives 0; otherwise
            // it moves one box down, not below 0.
            values.put("Box", box == -1 || box == 3 ? 3 : Math.min(box + 1, 2));
            // Stored in seconds.
            values.put("LatestCorrect", System.currentTimeMillis() / 1000);
        } else
            values.put("Box", box == -1 ? 0 : Math.max(box - 1, 0));
        // Only an existing row is updated; with no row, nothing is stored.
        db.update(table, values, key + "=?", new String[]{itemId});
        db.close();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Every answer counts as a review; only right answers count as recalls.
        preferences.edit().putInt("pref_review_times", preferences.getInt("pref_review_times", 0) + 1)
                .putInt("pref_recall_times", preferences.getInt("pref_recall_times", 0) + (correct ? 1 : 0)).apply();
    }

    // the folder of the image notes (external app storage, so the camera app can write there)
    public String getImageFolder() {
        // Ends in "/" so callers just append a file name.
        return createFile("images", "", false).getPath() + "/";
    }

    // the folder of the voice notes (also read by the learning feed's share)
    public String getRecorderFolder() {
        // getDir creates the folder in private internal storage when needed.
        return new ContextWrapper(context).getDir("recordDir", Context.MODE_PRIVATE).getPath() + "/";
    }

    // the image at path scaled down (by powers of two) to about size pixels on its smaller side
    public Bitmap decodePic(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // The scale doubles while the smaller side still reaches size. E.g. 3000x4000 with size
        // 800 gives scale 2, so 1500x2000. An unreadable file has no size, so the scale stays 1
        // and null is returned.
        while (Math.min(options.outWidth, options.outHeight) / (scale * 2) >= size)
            scale *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    // the image at src as a smaller JPEG in dst
    public void compressImage(String src, File dst) throws IOException {
        OutputStream out = new FileOutputStream(dst);
        try {
            // Up to about 800 px on the smaller side, at JPEG quality 80.
            decodePic(src, 800).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }

    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB pieces; dst is overwritten.
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
        } finally {
            in.close();
            out.close();
        }
    }

    // asks for it (request code 1) when not granted and request is true
    public boolean isStoragePermissionGranted(boolean request) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        // context must be an Activity to ask; the answer goes to its onRequestPermissionsResult.
        if (request)
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 1);
        return false;
    }

    // the profile of user (follow, block, badges) in its dialog
    public void ShowDialogUserInformation(Bitmap bmAvatar64, Context context, User user) {
        UserDialogFragment room = new UserDialogFragment();
        room.bmAvatar64 = bmAvatar64;
        room.user = user;
        // Uses the context argument, not this object's own; it must be a FragmentActivity.
        room.show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    // plays a short raw sound once (nothing when the device cannot play it)
    public void playsound(int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null)
            return;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Released once playback ends, since nothing else keeps the player.
                mp.release();
            }
        });
        player.start();
    }

    // fades a view out and in a few times
    public Animation blinkAnimation() {
        Animation blink = new AlphaAnimation(1f, 0f);
        blink.setDuration(150);
        blink.setRepeatMode(Animation.REVERSE);
        // Four passes of 150 ms (out, in, out, in), 600 ms in all, ending fully shown.
        blink.setRepeatCount(3);
        return blink;
    }

    // the support fragment above an item's screen: none in this app
    public Fragment createToolbarFragment(Item item) {
        return null;
    }

    // the audio player of a question page (701), null for other items
    public Fragment createMiddleFragment(Item item) {
        if (item.type != SquareLayout.QUESTIONDETAIL)
            return null;
        MusicPlayerFragment fragment = new MusicPlayerFragment();
        fragment.item = item;
        return fragment;
    }

    // the start button of a quiz (7, keyword = PackID, its pack stored from the assets on first use),
    // the finish button of a quiz's question pages (701 with a child per question), else null
    public Fragment createBottomFragment(Item item) {
        AbsSupportFragment fragment;
        if (item.type == SquareLayout.QUIZ) {
            // The pack is stored before the button is made, so the quiz's questions exist when it
            // starts.
            addPack(item.keyword);
            fragment = new StartButtonFragment();
        } else if (item.type == SquareLayout.QUESTIONDETAIL && item.items != null && !item.items.isEmpty())
            fragment = new FinishButtonFragment();
        else
            return null;
        fragment.item = item;
        return fragment;
    }

    // a question pack shipped in the assets as <PackID>/pack.json (json.PackJson), stored once
    public void addPack(String packID) {
        // A pack is stored once per PackID.
        if (new PackHandler(context).checkIdExist(packID))
            return;
        PackJson packJson;
        try {
            InputStream in = context.getAssets().open(packID + "/pack.json");
            packJson = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), PackJson.class);
            in.close();
        } catch (IOException e) {
            return; // no such pack in this app
        }
        Pack pack = new Pack();
        pack.ID = packJson.pack.getID();
        pack.Name = packJson.pack.getName();
        pack.Description = packJson.pack.getDescription1();
        pack.More = packJson.pack.getDescription2();
        pack.AuthorName = packJson.pack.getAuthorName();
        // Counts all questions of the pack, including any without choices.
        pack.NumberOfItems = packJson.mQuestionHandler.size();
        for (json.Quiz quiz : packJson.mQuizHandler)
            new QuizHandler(context).add(new entity.Quiz(quiz.getName(), quiz.getID(), quiz.getDescription1(), pack.ID, quiz.getAuthorName()));
        ArrayList<entity.Question> questions = new ArrayList<>();
        ArrayList<Choice> choices = new ArrayList<>();
        for (json.Question q : packJson.mQuestionHandler) {
            questions.add(new entity.Question(q.getID(), q.getName(), q.getDescription1(), q.getQuizID(), q.getMedia1(), q.getPackID()));
            // Six slots. Null ones are skipped but keep their number, e.g. choices 1, 2 and 4 give
            // ids ending -1, -2 and -4.
            String[] names = {q.getChoice1(), q.getChoice2(), q.getChoice3(), q.getChoice4(), q.getChoice5(), q.getChoice6()};
            int[] correct = {q.getCorrect1(), q.getCorrect2(), q.getCorrect3(), q.getCorrect4(), q.getCorrect5(), q.getCorrect6()};
            String[] media = {q.getMediaChoice1(), q.getMediaChoice2(), q.getMediaChoice3(), q.getMediaChoice4(), q.getMediaChoice5(), q.getMediaChoice6()};
            for (int i = 0; i < names.length; i++) // choice ids end in their order (LFQuestion.getInfo)
                if (names[i] != null)
                    choices.add(new Choice(q.getID() + "-" + (i + 1), names[i], "", correct[i], q.getID(), media[i], pack.ID));
        }
        new QuestionHandler(context).addlist(questions);
        new ChoiceHandler(context).addlist(choices);
        // The pack row goes last, so checkIdExist only finds packs whose quizzes, questions and
        // choices were all written; if an earlier step throws, the next call tries again.
        new PackHandler(context).add(pack);
    }

    // time of the quiz and feed logs ("act$time;", read back with new Date(String))
    public DateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
    }

    // lets the text of an answered question be selected (copy, look up)
    public void setToolforTextView(TextView textView) {
        // A null view is ignored.
        if (textView != null)
            textView.setTextIsSelectable(true);
    }

    // the view of a learning feed card by its type: 0 question, 4 flashcard, 5 note, else the end card
    public CardLayout createCard(MLearningfeed mLearningfeed, DrasavikFragment drasavikFragment) {
        switch (mLearningfeed.type) {
            case 0:
                return new LFQuestion(mLearningfeed, context);
            case 4:
                return new LFFlashcard_Flip(mLearningfeed, context);
            case 5:
                return new LFNote(mLearningfeed, context);
            default:
                return new LFNoCard(mLearningfeed, context, drasavikFragment);
        }
    }
}
