/*
 * Gives chat-like screens a shared message list and send box. A subclass calls setup from
 * onCreateView to build the view, the adapter and the swipe layout, then fills m_Objects and
 * implements sendMessage. onViewCreated then attaches the adapter and scrolls to the last row.
 * Rows come from getRowView, which subclasses can replace.
 */
package fragment.list_fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.worldnews.newslib.R;

import entity_display.MMessage;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import listview.ChatAdapterView;

import others.MyFunc;
import others.SwearFilter;

// A list of messages above a send box: the public chat, the private chat and the comments of an item.
public abstract class AbsListChatFragment extends AbsTabFragment {
    /**
     * The adapter reads this list directly, so lv_Adapter must be notified after each change to
     * it.
     */
    protected ArrayList<MMessage> m_Objects = new ArrayList<>();
    protected BaseAdapter lv_Adapter;
    protected ListView listShoutbox;
    protected SwipeRefreshLayout swipeRefreshLayout;

    // the screen; a subclass fills m_Objects and notifies lv_Adapter
    public View setup() {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_chat, null);
        settupToolBar(rootView);
        listShoutbox = (ListView) rootView.findViewById(R.id.listShoutbox);
        lv_Adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return m_Objects.size();
            }

            @Override
            public MMessage getItem(int position) {
                return m_Objects.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused; each row gets a new view from getRowView.
                return getRowView(m_Objects.get(position));
            }
        };
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        // Pulling down only stops the spinner; nothing is reloaded here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        final EditText etMessage = (EditText) rootView.findViewById(R.id.etMessage);
        rootView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in ms becomes the message id, no card is attached, and the text
                // passes through SwearFilter first.
                sendMessage(System.currentTimeMillis(), "", SwearFilter.filter(etMessage.getText().toString()), etMessage);
            }
        });
        return rootView;
    }

    // the adapter is attached once the subclass has put its first messages in m_Objects
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup must have run before this point, because listShoutbox and lv_Adapter are created
        // there.
        listShoutbox.setAdapter(lv_Adapter);
        scrollMyListViewToBottom();
    }

    protected View getRowView(MMessage message) {
        return new ChatAdapterView(context, message, this);
    }

    public void scrollMyListViewToBottom() {
        // Posted so the selection happens after the list has laid out its rows; the last position
        // is count - 1.
        listShoutbox.post(new Runnable() {
            @Override
            public void run() {
                listShoutbox.setSelection(lv_Adapter.getCount() - 1);
            }
        });
    }

    // chatid: the time of sending in ms; card: an attached card, "" for none
    public abstract void sendMessage(long chatid, String card, String text, EditText etMessage);
}
