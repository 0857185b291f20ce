/*
 * Gathers dialogs and helpers that share one Context: toggling the stored mark of items of several
 * types, quit and rate prompts, interstitial ad loading, an audio player dialog and a web, image
 * or help dialog. mark_click_dialog reads the current mark through the handler for the item's
 * type, then calls changeMark with the opposite value and recolors the icon. ShowDialogAudio, its
 * loader thread and startPlayProgressUpdater share mediaPlayer, btnPlayAudio and mHandler, and the
 * button text doubles as player state. mHandler is created with the instance, so construct it on a
 * thread with a Looper.
 */
package others;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dropbox.core.DbxException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.ItemHandler;
import database.NewsHandler;
import database.PhotoHandler;
import database.QuestionHandler;
import database.SetsHandler;
import database.TermsHandler;
import database.VideoHandler;

import entity.MItem;
import entity.News;
import entity.Photo;
import entity.Question;
import entity.Set;
import entity.Term;
import entity.Video;

import java.io.File;
import java.io.IOException;

import json.AppConfig;

import ui.SmoothProgressBar;

@SuppressWarnings("deprecation")
public class AppDialog {
    static AlertDialog alert;
    /**
     * Bound to the Looper of the thread that constructs this object; the audio loader thread and
     * the progress poller post their UI changes through it.
     */
    Handler mHandler = new Handler();
    /**
     * Stays null until loadInterstitialAds runs with ads enabled, and requestNewInterstitial
     * relies on it being set.
     */
    public InterstitialAd interstitial;
    /**
     * Button of the most recent audio dialog; its text (Pause, Play, Resume or a status message)
     * is what the click listener reads to decide whether to pause or start.
     */
    TextView btnPlayAudio;
    /**
     * Replaced by each ShowDialogAudio call, so one AppDialog drives only its latest audio dialog.
     */
    private MediaPlayer mediaPlayer;
    private final Context context;
    /**
     * Progress bar of the last dialog built by ShowDialogWeb; the WebViewClient reads this field,
     * not a local, when a page starts or finishes.
     */
    private SmoothProgressBar pb;

    public AppDialog(Context _context) {
        this.context = _context;
    }

    /**
     * Toggles the item's mark: reads the stored mark (0 when nothing is found) and writes 1 if it
     * was anything but 1, else 0. Sets (type 1) and plain items (type 2) that are missing are
     * inserted first so changeMark can find them, and types 3 and 4 expect the row to exist.
     * Example: a stored mark of 0 turns the icon yellow and calls changeMark(item, 1), while a
     * stored 1 turns it silver and calls changeMark(item, 0).
     */
    public void mark_click_dialog(MItem item, ImageView imMark) {

        int mark = 0;
        if (item.type == 1) {
            SetsHandler mSetsHandler = new SetsHandler(context);
            Set set = mSetsHandler.getByID(Integer.parseInt(item.ItemID));
            if (set == null) {
                mSetsHandler.add((Set) item);
            } else {
                mark = set.mark;
            }
        } else if (item.type == 2) {
            ItemHandler mItemHandler = new ItemHandler(context);
            MItem article = mItemHandler.getByID(item.ItemID);
            if (article == null) {
                mItemHandler.add(item);
            } else {
                mark = article.mark;
            }
        } else if (item.type == 3) {
            NewsHandler mNewsHandler = new NewsHandler(context);
            News news = mNewsHandler.getByID(item.ItemID);
            mark = news.mark;
        } else if (item.type == 4) {
            TermsHandler mTermsHandler = new TermsHandler(context);
            Term term = mTermsHandler.getByID(Long.parseLong(item.ItemID));
            mark = term.mark;
        } else {
            // Any other type, including 0 for questions, is read through MyFunc; when nothing is
            // found mark stays 0 and the item becomes marked.
            MItem stored = new MyFunc(context).getItemByID(item.ItemID, item.type);
            if (stored != null) mark = stored.mark;
        }

        // Any value other than 1 counts as unmarked.
        if (mark != 1) {
            imMark.setColorFilter(ContextCompat.getColor(context,
                    R.color.mau_yellow));

            changeMark(item, 1);

        } else {

            imMark.setColorFilter(ContextCompat.getColor(context,
                    R.color.mau_silver));

            changeMark(item, 0);
        }
    }

    /**
     * Writes mark to the stored record for the item's type and, except for sets and news, stamps
     * bookmarkTime with the current Unix time in seconds. Questions, sets, terms, news, photos and
     * videos are read back by ID and updated, so their rows must already exist; types 2 and 10 to
     * 13 use the item table and are inserted when absent. Types 5, 6 and 9, and any type outside
     * these values, change nothing.
     */
    public void changeMark(MItem item, int mark) {

        if (item.type == 0) {
            QuestionHandler mQuestionHandler = new QuestionHandler(context);
            Question question = mQuestionHandler.getByID(item.ItemID);
            question.mark = mark;
            // Milliseconds divided by 1000 give seconds. For example, 1,700,000,000,000 ms becomes
            // 1,700,000,000, which still fits in an int.
            question.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
            mQuestionHandler.update(question);

        } else if (item.type == 1) {
            TermsHandler mTermsHandler = new TermsHandler(context);
            SetsHandler mSetsHandler = new SetsHandler(context);
            Set set = mSetsHandler.getByID(Integer.parseInt(item.ItemID));
            set.mark = mark;

            // Propagates the set's new mark to every term in the set before saving the set itself.
            mTermsHandler.setMarkAll(mark, Integer.parseInt(item.ItemID));
            mSetsHandler.update(set);
        } else if (item.type == 2 || item.type >= 10 && item.type <= 13) {
            ItemHandler mItemHandler = new ItemHandler(context);

            MItem mItem = mItemHandler.getByID(item.ItemID);
            // The mark is set on the caller's item, not the stored copy, so both the insert below
            // and the later update carry the new value.
            item.mark = mark;


            if (mItem == null) {
                mItemHandler.add(item);
            }

            // The row is then rewritten from the caller's item with a fresh bookmark time, whether
            // or not it was just added.
            item.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
            mItemHandler.update(item);

        } else if (item.type == 3) {
            NewsHandler mNewsHandler = new NewsHandler(context);
            News news = mNewsHandler.getByID(item.ItemID);
            news.mark = mark;
            mNewsHandler.update(news);
        } else if (item.type == 4) {
            TermsHandler mTermsHandler = new TermsHandler(context);
            Term term = mTermsHandler.getByID(Long.parseLong(item.ItemID));
            term.mark = mark;
            term.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
            mTermsHandler.update(term);
        } else if (item.type == 7) {
            PhotoHandler mPhotoHandler = new PhotoHandler(context);
            Photo photo = mPhotoHandler.getByID(item.ItemID);
            photo.mark = mark;
            photo.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
            mPhotoHandler.update(photo);
        } else if (item.type == 8) {
            VideoHandler mVideoHandler = new VideoHandler(context);
            Video video = mVideoHandler.getByID(item.ItemID);
            video.mark = mark;
            video.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
            mVideoHandler.update(video);
        }

    }

    /**
     * Asks for confirmation and finishes the Activity on Yes. The context must be an Activity, or
     * the cast in the Yes handler throws ClassCastException; No or a cancel only closes the
     * dialog.
     */
    public void showDialogExitApp() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Quit");
        builder.setMessage("Are you sure want to quit");

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Activity) context).finish();

                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Invites the user to rate the app, naming it from the application's label resource. OK opens
     * the market details page for this package and stores dont_show_again as true in the default
     * shared preferences, while Remind me later only dismisses and leaves the flag unchanged.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Rate this app");
        String app_name = context.getString(context.getApplicationInfo().labelRes);
        builder.setMessage("If you enjoy using " + app_name + ", please take a moment to rate it. Thanks for your support!");
        builder.setCancelable(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        preferences.edit().putBoolean("dont_show_again", true).apply();
                    }
                });

        builder.setNeutralButton("Remind me later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });


        builder.create().show();

    }

    /**
     * Creates and loads an interstitial only when appConfig.ad is true; otherwise nothing happens
     * and interstitial stays null. After each close, the listener requests the next ad before
     * notifying the caller, so a new load is already under way when onAdClosed runs.
     */
    public void loadInterstitialAds(final AdCallBack mAdCallBack, AppConfig appConfig) {
        if (appConfig.ad == true) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(appConfig.Ad_ID_I);

            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    requestNewInterstitial();
                    mAdCallBack.onAdClosed();
                }
            });
            // First load; the ad unit ID and the listener must be set before this call.
            requestNewInterstitial();
        }
    }

    /**
     * Loads a new ad into interstitial using a request that registers three test devices.
     * interstitial must be non-null, so this only runs after loadInterstitialAds has created it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice("8B0935E0DD98CC23658C20C1AF72D63F")
                .addTestDevice("63F32D139683FAA4EAE15CA40F582A0D")
                .addTestDevice("33D184A64DD3F82174BA95193BDB2E48")
                .build();

        interstitial.loadAd(adRequest);
    }

    /**
     * Builds, but does not show, a top-aligned audio dialog and starts loading the track at once
     * on a background thread. The button stays disabled until prepare succeeds, then reads Pause
     * and becomes the pause and resume toggle; any exception during loading leaves it disabled
     * with the connection message.
     */
    public Dialog ShowDialogAudio(final String mp3Url, final String filename) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio);
        btnPlayAudio = ((TextView) dialog.findViewById(R.id.ButtonPlayStop));
        mediaPlayer.pause();
        // Only the first message depends on connectivity; loading is attempted either way, and a
        // failure replaces this text.
        if (new MyFunc(context).isOnline() == true)
            btnPlayAudio.setText("Audio is loading...");
        else {
            btnPlayAudio.setText("Please check your internet connection");
        }
        btnPlayAudio.setEnabled(false);
        btnPlayAudio.setVisibility(View.VISIBLE);
        // prepare() blocks and the file may first be downloaded, so this work runs off the UI
        // thread and posts every view change back through mHandler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    mediaPlayer.pause();
                    // A URL starting with http and a null filename is streamed directly; a
                    // non-null filename, or a path without that prefix, goes through
                    // MyFunc.getFilefromDropbox with caching on and plays from the returned file.
                    if (mp3Url.startsWith("http") && filename == null)
                        mediaPlayer.setDataSource(mp3Url);
                    else {
                        File file = new MyFunc(context).getFilefromDropbox(mp3Url, filename, true);
                        mediaPlayer.setDataSource(file.getPath());
                    }
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // Starts the once-a-second poll that resets the button to Play when playback
                    // stops.
                    mHandler.post(new Runnable() {
                        public void run() {
                            startPlayProgressUpdater();
                            btnPlayAudio.setText("Pause");
                            btnPlayAudio.setEnabled(true);
                        }
                    });
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            btnPlayAudio
                                    .setText("Please check your internet connection");
                            btnPlayAudio.setEnabled(false);
                        }
                    });
                }
            }
        }).start();
        // Uses the button text as state: any text other than Play or Resume (normally Pause) means
        // playing, so a click pauses and shows Play, and Play or Resume restarts playback and the
        // poller. If start() throws IllegalStateException, the button is disabled and shows the
        // error message.
        btnPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!btnPlayAudio.getText().toString().equals("Play")
                        && !btnPlayAudio.getText().toString().equals("Resume")) {

                    btnPlayAudio.setText("Play");
                    mediaPlayer.pause();

                } else {
                    btnPlayAudio.setText("Pause");
                    try {
                        mediaPlayer.start();
                        startPlayProgressUpdater();
                    } catch (IllegalStateException e) {
                        mediaPlayer.pause();

                        btnPlayAudio.setText("Error: " + e.getMessage());
                        btnPlayAudio.setEnabled(false);

                    }
                }
            }
        });
        // Back press or an outside touch only pauses the player without releasing it; the Resume
        // label lets the next click continue from the same position.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                mediaPlayer.pause();
                btnPlayAudio.setText("Resume");
            }
        });
        dialog.getWindow().setGravity(Gravity.TOP);
        return dialog;
    }

    /**
     * Reschedules itself every 1000 ms through mHandler while the player is playing. The first
     * check that finds it stopped, for example at the end of the track, pauses and sets the button
     * to Play, which ends the chain.
     */
    public void startPlayProgressUpdater() {
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            mHandler.postDelayed(notification, 1000);// check again after one second

        } else {
            mediaPlayer.pause();
            btnPlayAudio.setText("Play");
        }
    }

    /**
     * Returns a created but unshown dialog whose body depends on title. "Image" shows content as
     * an image source at full width in a zoomable WebView, and "Help" renders content as HTML in a
     * scrolling TextView and is the only case that sets a dialog title. Any other title loads
     * content as a URL with JavaScript on. Every case has a Close button, and the WebView cases
     * stack the progress bar above the page.
     */
    public AlertDialog ShowDialogWeb(String title, final String content, String baseUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout ln = new LinearLayout(context);
        ln.setOrientation(LinearLayout.VERTICAL);

        //build webview
        WebView wb = new WebView(context);
        pb = new SmoothProgressBar(context);
        pb.setIndeterminate(true);
        pb.setSmoothProgressDrawableColors(context.getResources().getIntArray(R.array.colors));
        // Shows the bar while a page loads and hides it when the page finishes. Links ending in
        // .mp3 are intercepted and played in a new audio dialog instead of being navigated to.
        wb.setWebViewClient(new WebViewClient() {

                                public void onPageFinished(WebView view, String url) {
                                    pb.setVisibility(View.GONE);
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    pb.setVisibility(View.VISIBLE);
                                    super.onPageStarted(view, url, favicon);
                                }

                                public boolean shouldOverrideUrlLoading(WebView view,
                                                                        String url) {
                                    if (url.endsWith(".mp3")) {
                                        // A separate AppDialog leaves this instance's player and
                                        // button untouched, and returning true stops the WebView
                                        // from loading the link.
                                        new AppDialog(context).ShowDialogAudio(url, null).show();
                                        return true;
                                    }
                                    return false;
                                }
                            }
        );

        if (title.equals("Image")) {
            // When end_name is quizworld, nothing is loaded into the WebView.
            if (!MyGlobal.end_name.equals("quizworld")) {
                wb.loadDataWithBaseURL(baseUrl, "<img src=" + content + " width='100%'>", "text/html", "utf8", "");

            }
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ln.addView(pb, Params);

            LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ln.addView(wb, Params1);
            // Pinch zoom works, but the on-screen zoom buttons are hidden.
            wb.getSettings().setBuiltInZoomControls(true);
            wb.getSettings().setDisplayZoomControls(false);
        } else if (title.equals("Help")) {
            TextView tv = new TextView(context);
            tv.setText(Html.fromHtml(content));
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // At most 20 lines are visible at once, and longer help text scrolls inside the
            // TextView.
            tv.setMaxLines(20);
            tv.setVerticalScrollBarEnabled(true);
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            ln.setPadding(6, 0, 0, 0);
            ln.addView(tv, Params);
            builder.setTitle(title);
        } else {
            wb.loadUrl(content);
            wb.getSettings().setJavaScriptEnabled(true);
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ln.addView(pb, Params);

            LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ln.addView(wb, Params1);
        }
        builder.setView(ln);
        builder.setNegativeButton("Close", null);
        return builder.create();
    }


    /**
     * Delegates to MyFunc with the same arguments and the same checked exceptions.
     */
    public File getFilefromDropbox(String path, String filename, boolean cache) throws IOException, DbxException {
        return new MyFunc(context).getFilefromDropbox(path, filename, cache);
    }

    /**
     * Implemented by callers of loadInterstitialAds. onAdClosed runs after each interstitial is
     * dismissed, once the next ad request has been issued.
     */
    public interface AdCallBack {
        void onAdClosed();
    }

}
