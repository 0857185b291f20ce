/*
 * Card for a note item whose front is the inherited llCard, which the constructor attaches to this
 * layout. getBackSide inflates the note back side and keeps its tvInfo. updateBackSide then loads
 * the note by ItemID and writes a relative creation time into tvInfo, so getBackSide must run
 * first. readCard passes the item to tts with an empty word and "en". startPlayProgressUpdater
 * polls a MediaPlayer to drive a progress bar.
 */
package drasavik;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import entity_display.MLearningfeed;

import java.util.Date;

public class LFNote extends CardLayout {

	private TextView tvInfo;
	MediaPlayer player;
	AppCompatImageButton btnRecord;
	TextView tvContent;
	/**
	 * Starts at 0, and startPlayProgressUpdater sets it to 2 once playback has stopped.
	 */
	int stateRecord = 0;
	ProgressBar timeLine;
	private final Handler mHandler = new Handler();
	private Context context;

	MLearningfeed mLearningfeed;

	public LFNote(MLearningfeed mLearningfeed, Context context) {
		super(context, mLearningfeed);

		this.context = context;
		this.mLearningfeed = mLearningfeed;

		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(llCard, Params);
	}

	/**
	 * player and timeLine must be set before calling. While playing, this re-posts itself every
	 * 100 ms and moves the timeline to the current position in milliseconds. Once playback stops,
	 * it shows the play icon and hides the reset timeline.
	 */
	public void startPlayProgressUpdater() {
		if (player.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					startPlayProgressUpdater();
				}
			};
			mHandler.postDelayed(notification, 100);
			timeLine.setProgress(player.getCurrentPosition());
		} else {
			player.pause();
			btnRecord.setImageResource(R.drawable.ic_play);
			stateRecord = 2;
			timeLine.setProgress(0);
			timeLine.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void readCard(MLearningfeed mLearningfeed, ImageView pronounceBTN, String word, String accent) {
		// The word and accent arguments are ignored, and an empty word with "en" is passed
		// instead.
		tts(mLearningfeed, pronounceBTN, "", "en");
	}

	@Override
	public View getBackSide() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_drasavik_note_backside, null);
		tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
		return rootView;
	}

	@Override
	public void updateBackSide() {

		String info = "";
		ItemHandler mNoteHandler = new ItemHandler(context);
		MItem note = mNoteHandler.getByID(mLearningfeed.ItemID);
		// A createDate of 0 means no date, so info stays empty and tvInfo is cleared.
		if (note.createDate != 0) {
			// createDate holds seconds, and multiplying by 1000 gives the milliseconds Date
			// expects.
			Date d1 = new Date(note.createDate * 1000);
			// Relative to now with one-second resolution and abbreviated units, producing text
			// such as "5 min. ago".
			String time_ago = (String) DateUtils.getRelativeTimeSpanString(d1.getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS,
					DateUtils.FORMAT_ABBREV_RELATIVE);
			info += "<big>Created:" + "</big>" + "<br>" + time_ago + "<br>&nbsp;<br>";
		}

		tvInfo.setText(Html.fromHtml(info));
	}

	@Override
	public void setParentView(View parentView) {
	}

}
