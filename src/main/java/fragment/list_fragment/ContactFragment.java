/*
 * Lists saved users in a RecyclerView through ContactAdapter, read once from UserHandler when the
 * view is created.
 */
package fragment.list_fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.worldnews.newslib.R;

import database.UserHandler;

import fragment.AbsTabFragment;

import recyclerview.ContactAdapter;

// The users met in chats and comments (table user), each row offering a message or the profile.
public class ContactFragment extends AbsTabFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recylerview, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // Pull to refresh is turned off because this list is never reloaded.
        rootView.findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // An empty filter and a limit of 100 from offset 0 are passed to the query.
        recyclerView.setAdapter(new ContactAdapter(context, new UserHandler(context).getAllBy("", "limit 100 offset 0")));
        return rootView;
    }
}
