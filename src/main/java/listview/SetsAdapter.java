/*
 * Supplies a List of Set to an AdapterView, building a fresh SetsAdapterView for each row and
 * handing every row one Lang whose language map is filled once in the constructor. Item ids are
 * simply the positions.
 */
package listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import entity.Set;

import java.util.List;

import json.flashcard.Lang;

public class SetsAdapter extends BaseAdapter {

	private Context context;
	private List<Set> list;
	Lang lang=new Lang();

	public SetsAdapter(Context context, List<Set> list) {
		this.context = context;
		lang.initLanguageMap();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Set getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Set flashcardset=list.get(position);
		View v=new SetsAdapterView(context,flashcardset,lang);
		return v;

	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Sets with type -1 report view type 0 and all others 1, matching the two types declared
		// below.
		return getItem(position).type == -1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

}
