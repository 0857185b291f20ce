/*
 * Feeds a list widget one row per MChoice. Each row is a ChoiceAdapterView that also gets the
 * shared question, the detail fragment and its own position.
 */
package listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import entity_display.MChoice;
import entity_display.MQuestion;

import fragment.detail_fragment.QuestionDetailFragment;

import java.util.ArrayList;

public class ChoiceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MChoice> list;
	private MQuestion question;
	private QuestionDetailFragment questionDetailFragment;

	public ChoiceAdapter(Context context, ArrayList<MChoice> list, MQuestion question, QuestionDetailFragment questionDetailFragment) {
		this.context = context;
		this.list = list;
		this.question = question;
		this.questionDetailFragment = questionDetailFragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MChoice getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row view is built on every call. The position lets the
		// row know which choice it is, for example 2 for the third choice.
		return new ChoiceAdapterView(context, list.get(position), question, questionDetailFragment, position);
	}
}
