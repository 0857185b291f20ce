/*
 * Shows the user's recorded activities from UserActivityHandler, newest first and 20 per page,
 * loading more pages as the list is scrolled near its end. EndlessScrollListener decides when to
 * load and sets loading on the UI thread before starting getUserActivity. That task queries the
 * next page off the UI thread and appends it in onPostExecute. Activities whose String_Related
 * equals "0 out of 0" are left out.
 */
package fragment.list_fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.UserActivityHandler;

import entity.UserActivity;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import listview.HistoryAdapter;

public class HistoryFragment extends AbsTabFragment {

    Context context;

    private ListView listActivity;
    private ArrayList<UserActivity> m_Objects;
    private HistoryAdapter lv_AdapterActivity;
    private int page = 0;
    private boolean empty = true;
    private boolean loading = false;
    private boolean boolGetActivity = true;
    private UserActivityHandler mActivityHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();


        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

        mActivityHandler = new UserActivityHandler(context);

        listActivity = (ListView) rootView.findViewById(R.id.listView);
        m_Objects = new ArrayList<>();
        lv_AdapterActivity = new HistoryAdapter(context, m_Objects);


        page = 0;
        boolGetActivity = true;
        m_Objects.clear();

        listActivity.setAdapter(lv_AdapterActivity);
        listActivity.setOnScrollListener(new EndlessScrollListener());
        return rootView;

    }


    private class EndlessScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Needed so that it only loads once
            if (boolGetActivity && (empty && !loading || (!loading && (totalItemCount - visibleItemCount <= (firstVisibleItem + 10))))) {
                // A page loads when more may exist, no task is running, and either nothing has
                // loaded yet or the end is within 10 rows: with 20 rows, 8 visible and the first
                // at 3, 20 - 8 = 12 <= 13, so a page is requested. Setting loading here, before
                // execute, keeps the next scroll callbacks from starting a second query.
                loading = true;
                new getUserActivity().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    private class getUserActivity extends AsyncTask<Void, Void, Void> {
        ArrayList<UserActivity> m_Objects_temp;

        @Override
        protected Void doInBackground(Void... params) {
            m_Objects_temp = new ArrayList<>();

            // page counts the pages already loaded, so page 0 reads from offset 0 and page 1 from
            // offset 20; limit and offset are appended to the order clause.
            ArrayList<UserActivity> list_activity = mActivityHandler.getAllBy("String_Related!=?", new String[]{"0 out of 0"}, "time desc limit 20 offset " + page * 20);

            // An empty page turns loading off for good, and no later scroll asks for more.
            if (list_activity.size() == 0) {
                boolGetActivity = false;
            } else {
                page++;
                m_Objects_temp.addAll(list_activity);
            }

            return null;
        }

        @Override

        protected void onPostExecute(Void result) {
            empty = false;
            loading = false;
            // Rows are added on the UI thread, since the adapter's list must not change under the
            // ListView from a background thread.
            m_Objects.addAll(m_Objects_temp);
            lv_AdapterActivity.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

}
