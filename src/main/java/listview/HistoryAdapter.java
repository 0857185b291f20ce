/*
 * Feeds a list widget one row per UserActivity. Each row is a new HistoryAdapterView built from
 * that entry.
 */
package listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import entity.UserActivity;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<UserActivity> list;

    public HistoryAdapter(Context context, ArrayList<UserActivity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserActivity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh row view.
        return new HistoryAdapterView(context, list.get(position));
    }
}
