/*
 * Abstract base for card views: a vertical LinearLayout with an inner llCard, sized from a shared
 * card height. Subclasses fill it and supply a back side and a reading action. It also runs text
 * to speech: checkTTS creates the engine and shows or hides the speaker button. tts then speaks
 * text and hides the button until the utterance ends or fails.
 */
package drasavik;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MLearningfeed;

import java.util.HashMap;
import java.util.Locale;

public abstract class CardLayout extends LinearLayout {
    private Context context;
    protected LinearLayout llCard;
    private TextToSpeech tts;
    /**
     * Static, so the card built most recently sets the height that every card reads.
     */
    protected static int cardHeight;

    public CardLayout(Context context, MLearningfeed mMLearningfeed) {
        super(context);
        this.context = context;
        // Full MyGlobal.cardHeight, or 70% of it when displayOn is 2; for example, 1000 becomes
        // 700.
        cardHeight = MyGlobal.cardHeight;
        if (mMLearningfeed.displayOn == 2)
            cardHeight = (int) (0.7F * MyGlobal.cardHeight);
        this.setOrientation(LinearLayout.VERTICAL);
        llCard = new LinearLayout(context);
        setBackgroundResource(R.drawable.border_bottom_silver);
    }

    public abstract void readCard(MLearningfeed mLearningfeed, ImageView btnTTS,
                                  String text, String language);

    public abstract void setParentView(View rlCard);

    public abstract View getBackSide();

    public abstract void updateBackSide();

    /**
     * An engine from an earlier call is shut down before a new one is made, so one card never
     * holds two engines. The button is visible only when the engine starts and accepts the locale;
     * missing data or no support hides it.
     */
    public void checkTTS(final Locale locale, final View btnTTS) {
        if (tts != null)
            tts.shutdown();
        // initialise Text to Speech
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(locale);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        btnTTS.setVisibility(INVISIBLE);
                    } else {
                        btnTTS.setVisibility(VISIBLE);
                    }
                } else {
                    btnTTS.setVisibility(INVISIBLE);
                }
            }
        });
    }

    /**
     * Parameters for the older speak overload; the utteranceId key is what lets the progress
     * listener fire.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    // Chuyen text to speech
    public void tts(final MLearningfeed mLearningfeed, final View btnTTS,
                    String text, String language) {
        // Must run after checkTTS, since it uses the engine that call creates; the button stays
        // hidden while speaking.
        mLearningfeed.isTTS = true;
        btnTTS.setVisibility(INVISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= 15) {
            UtteranceProgressListener mUtteranceProgressListener = new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onError(String utteranceId) {
                    // Listener callbacks are posted to mHandler, so the button is changed on the
                    // thread that built this card.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            btnTTS.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onDone(String utteranceId) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            btnTTS.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
            tts.setOnUtteranceProgressListener(mUtteranceProgressListener);
        }

        if (language != null) {
            Locale l1 = new Locale(language);
            // An unsupported or missing language shows a toast and restores the button without
            // speaking.
            int result = tts.setLanguage(l1);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(context,
                        l1.getDisplayLanguage() + " is not supported",
                        Toast.LENGTH_SHORT).show();
                btnTTS.setVisibility(VISIBLE);
            } else {
                // A new id is set only when nothing is speaking; QUEUE_FLUSH then drops anything
                // queued and speaks the new text.
                if (!tts.isSpeaking())
                    map.put("utteranceId", "" + System.currentTimeMillis());
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
            }
        } else {
            // With no language nothing is spoken, and the button comes back at once.
            btnTTS.setVisibility(VISIBLE);
        }
    }

    /**
     * Created along with the card, so it is bound to the looper of the thread that constructed the
     * view.
     */
    private Handler mHandler = new Handler();
}
