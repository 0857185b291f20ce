/*
 * Plays one audio track per question, with a play/pause button, a seek bar in seconds and an
 * elapsed-time label. Two MediaPlayers alternate. checkaudio builds the track path, fetches the
 * file on the single loader thread and prepares the idle player, then makes that player current
 * through dangdung. It then auto-starts playback on the handler unless the fragment has stopped.
 * The button's tag holds the state string ("Play", "Pause", loading or error text) that
 * buttonClick reads to toggle. startPlayProgressUpdater and updateTime call each other once a
 * second while playing, and onDestroyView clears that chain before releasing both players.
 */
package fragment.support_fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.QuestionHandler;

import entity_display.MQuestion;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import others.MyFunc;

public class MusicPlayerFragment extends AbsSupportFragment {
    /**
     * Spinner shown while a track loads, hidden once loading succeeds or fails.
     */
    private ProgressBar pbPlayer;
    private View rlPlayer;
    private SeekBar skPlayAudio;
    private ImageView btnPlayAudio;
    private TextView tvPlayStop;
    private MediaPlayer mediaPlayer1, mediaPlayer2;
    /**
     * mp3Url_old holds the path of the last track that loaded successfully, so checkaudio can skip
     * a repeat request.
     */
    private String mp3Url, mp3Url_old;
    // which of the two players is in use (1 or 2); the next track is loaded into the other one
    private volatile int dangdung = 2;
    /**
     * Set in onStop and cleared at each new load, so a load that finishes after the fragment stops
     * does not start playback.
     */
    private boolean stop = false;
    // loads one track at a time, so that two loads never reset and prepare the same player
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    /**
     * Bound to the looper of the thread that creates the fragment; loader results and the
     * one-second progress ticks are posted through it.
     */
    private final Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_music_player, container, false);
        btnPlayAudio = (ImageView) rootView.findViewById(R.id.ButtonPlayStop);

        rlPlayer = rootView.findViewById(R.id.rlPlayer);
        pbPlayer = (ProgressBar) rootView.findViewById(R.id.pbPlayer);

        tvPlayStop = (TextView) rootView.findViewById(R.id.tvPlayStop);
        skPlayAudio = (SeekBar) rootView.findViewById(R.id.skPlayAudio);
        skPlayAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar units are seconds, so progress 42 seeks to 42000 ms; fromUser filters
                // out the setProgress calls from updateTime, which would otherwise seek on every
                // tick.
                if (dangdung == 1) {
                    if (mediaPlayer1 != null && fromUser) {
                        mediaPlayer1.seekTo(progress * 1000);
                    }
                } else if (dangdung == 2) {
                    if (mediaPlayer2 != null && fromUser) {
                        mediaPlayer2.seekTo(progress * 1000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The players must exist before checkaudio, which pauses both of them.
        prepareForPlayMP3();
        MQuestion firstQuestion = null;
        // When the item has children, the first child's keyword is the question ID; otherwise the
        // item's own keyword is used.
        if (item.items != null && item.items.size() > 0) {
            firstQuestion = new QuestionHandler(context).getMQuestionByID(item.items.get(0).keyword);
        } else {
            firstQuestion = new QuestionHandler(context).getMQuestionByID(item.keyword);
        }
        checkaudio(firstQuestion);
        return rootView;
    }

    private void prepareForPlayMP3() {
        btnPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });
        mediaPlayer1 = new MediaPlayer();
        mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer2 = new MediaPlayer();
        mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void checkaudio(final MQuestion question) {
        // Four known pack IDs are mapped to other pack IDs before the path is built; any other ID
        // passes unchanged.
        String packID = question.PackID;
        if (packID.equals("test-english_listening-1")) {
            packID = "test-toeic_listening-1";
        } else if (packID.equals("test-english_listening-2")) {
            packID = "test-toeic_listening-2";
        } else if (packID.equals("test-english_listening-3")) {
            packID = "test-toeic_listening-3";
        } else if (packID.equals("test-english_listening-4")) {
            packID = "test-toeic_listening-4";
        }

        MyGlobal.end_name = "toeic_listening";
        mp3Url = "/" + MyGlobal.end_name + "/mp3/" + packID + "/" + question.getMedia();
        // Media that is not an mp3, or the track already loaded, returns at once and leaves
        // current playback untouched.
        if (!mp3Url.endsWith(".mp3") || mp3Url.equals(mp3Url_old)) {
            return;
        }
        stop = false;
        // Resets the bar, time label and both players before loading, so the old track neither
        // plays nor shows progress during the load.
        skPlayAudio.setMax(0);
        skPlayAudio.setProgress(0);
        tvPlayStop.setText("00:00");
        mediaPlayer1.pause();
        mediaPlayer2.pause();
        if (new MyFunc(context).isOnline())
            btnPlayAudio.setTag("Loading");
        else
            btnPlayAudio.setTag("Please check your internet connection");
        // The button stays disabled while its tag holds loading or connectivity text, so
        // buttonClick never reads that text as a state.
        btnPlayAudio.setEnabled(false);
        rlPlayer.setVisibility(View.VISIBLE);
        pbPlayer.setVisibility(View.VISIBLE);
        btnPlayAudio.setVisibility(View.INVISIBLE);

        // Copied so the task loads and records the path of this call even if mp3Url changes
        // meanwhile.
        final String url = mp3Url;
        loader.execute(new Runnable() {

            @Override
            public void run() {

                try {
                    File file = new MyFunc(context).getFilefromDropbox(url, question.getMedia(), true);
                    // Loads into the player not in use: with 1 current, player 2 is reset, given
                    // the file and prepared, then becomes current. prepare() blocks, which is why
                    // this runs on the loader thread.
                    if (dangdung == 1) {
                        mediaPlayer1.pause();
                        mediaPlayer2.pause();
                        mediaPlayer2.reset();
                        mediaPlayer2.setDataSource(file.getPath());
                        mediaPlayer2.prepare();
                        // Max is whole seconds; a duration of 185400 ms gives 185.
                        skPlayAudio.setMax(mediaPlayer2.getDuration() / 1000);
                        dangdung = 2;
                    } else if (dangdung == 2) {
                        mediaPlayer2.pause();
                        mediaPlayer1.pause();
                        mediaPlayer1.reset();
                        mediaPlayer1.setDataSource(file.getPath());
                        mediaPlayer1.prepare();
                        skPlayAudio.setMax(mediaPlayer1.getDuration() / 1000);
                        dangdung = 1;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Setting the tag to Play lets the buttonClick just below start the
                            // new track.
                            btnPlayAudio.setTag("Play");
                            pbPlayer.setVisibility(View.INVISIBLE);
                            btnPlayAudio.setVisibility(View.VISIBLE);
                            skPlayAudio.setVisibility(View.VISIBLE);
                            btnPlayAudio.setEnabled(true);
                            if (!stop)
                                buttonClick();
                        }
                    });
                    // Recorded only after a successful prepare, so a failed path can be requested
                    // again.
                    mp3Url_old = url;
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (new MyFunc(context).isOnline())
                                btnPlayAudio.setTag("");
                            else
                                btnPlayAudio.setTag("Please check your internet connection");
                            btnPlayAudio.setEnabled(false);
                            pbPlayer.setVisibility(View.INVISIBLE);

                            Toast.makeText(context, context.getString(R.string.collection_error), Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }
        });
    }

    /**
     * Formats the position as zero-padded mm:ss: 125400 ms gives 125 s, which is "02:05". Minutes
     * are not capped, so 100 minutes shows as "100". With user false it also moves the seek bar
     * and schedules the next tick, which keeps the loop going.
     */
    public void updateTime(MediaPlayer mediaPlayer, boolean user) {
        int min = (mediaPlayer.getCurrentPosition() / 1000) / 60;
        int sec = (mediaPlayer.getCurrentPosition() / 1000) % 60;
        String strMin = min + "";
        String strSec = sec + "";
        if (min < 10) {
            strMin = "0" + min;
        }
        if (sec < 10) {
            strSec = "0" + sec;
        }
        tvPlayStop.setText(strMin + ":" + strSec);
        if (!user) {
            skPlayAudio.setProgress(mediaPlayer.getCurrentPosition() / 1000);
            startPlayProgressUpdater();
        }
    }

    /**
     * While the current player plays, it posts updateTime one second later; once it has stopped,
     * for example at the track's end, it resets the tag and icon to play, which ends the loop.
     */
    public void startPlayProgressUpdater() {
        if (dangdung == 1) {
            if (mediaPlayer1.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        updateTime(mediaPlayer1, false);
                    }
                };
                mHandler.postDelayed(notification, 1000);
            } else {
                mediaPlayer1.pause();
                btnPlayAudio.setTag("Play");
                btnPlayAudio.setImageResource(R.drawable.ic_play);
            }
        } else if (dangdung == 2) {
            if (mediaPlayer2.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        updateTime(mediaPlayer2, false);
                    }
                };
                mHandler.postDelayed(notification, 1000);
            } else {
                mediaPlayer2.pause();
                btnPlayAudio.setTag("Play");
                btnPlayAudio.setImageResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Toggles the current player from the tag: Play starts it and begins the progress loop; any
     * other tag pauses it. If start throws IllegalStateException, the button is hidden and the
     * message is kept in the tag.
     */
    private void buttonClick() {
        if (dangdung == 1) {
            if ((btnPlayAudio.getTag()).equals("Play")) {

                btnPlayAudio.setImageResource(R.drawable.ic_pause);
                try {
                    mediaPlayer1.start();
                    btnPlayAudio.setTag("Pause");
                    startPlayProgressUpdater();
                } catch (IllegalStateException e) {
                    mediaPlayer1.pause();
                    btnPlayAudio.setVisibility(View.INVISIBLE);
                    btnPlayAudio.setTag("Error: " + e.getMessage());
                }

            } else {
                btnPlayAudio.setTag("Play");
                btnPlayAudio.setImageResource(R.drawable.ic_play);
                mediaPlayer1.pause();
            }
        } else if (dangdung == 2) {
            if ((btnPlayAudio.getTag()).toString().equals("Play")) {
                btnPlayAudio.setImageResource(R.drawable.ic_pause);
                try {
                    mediaPlayer2.start();
                    btnPlayAudio.setTag("Pause");
                    startPlayProgressUpdater();
                } catch (IllegalStateException e) {
                    mediaPlayer2.pause();
                    btnPlayAudio.setVisibility(View.INVISIBLE);
                    btnPlayAudio.setTag("Error: " + e.getMessage());
                }
            } else {
                btnPlayAudio.setTag("Play");
                btnPlayAudio.setImageResource(R.drawable.ic_play);
                mediaPlayer2.pause();
            }
        }
    }

    @Override
    public void onStop() {
        // Pauses without releasing, so the players remain usable if the fragment starts again.
        stop = true;
        if (mediaPlayer1 != null)
            mediaPlayer1.pause();
        if (mediaPlayer2 != null)
            mediaPlayer2.pause();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed before release, so no queued runnable reaches a released
        // player.
        mHandler.removeCallbacksAndMessages(null);
        mediaPlayer1.release();
        mediaPlayer2.release();
        super.onDestroyView();
    }


}
