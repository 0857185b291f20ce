/*
 * Feeds a list widget rows of MItem, each shown by a new ItemAdapterView, and reports two view
 * types picked from the item's type field.
 */
package listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import entity.MItem;

import java.util.ArrayList;

public class ItemAdapter<T extends MItem> extends BaseAdapter {

	private Context context;
	private ArrayList<MItem> list;

	public ItemAdapter(Context context, ArrayList<MItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list holds MItem, so this cast to T is unchecked and no type check happens here.
		T mItem = (T) list.get(position);
		View v = new ItemAdapterView<>(context, mItem);
		return v;

	}

	@Override
	public boolean isEnabled(int position)
	{
		// Every row can be clicked.
		return true;
	}

	@Override
	public int getItemViewType(int position)
	{
		// type -1 gives view type 0, and any other value gives 1, so an item of type 5 is view
		// type 1.
		return getItem(position).type == -1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must cover both values that getItemViewType returns.
		return 2;
	}

}
