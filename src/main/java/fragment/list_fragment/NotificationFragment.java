/*
 * Lists stored notifications in a RecyclerView and lets the user wipe them all through a floating
 * button. Records are read once when the view is created, and the button is hidden when that list
 * is empty and again after a confirmed clear, so it only shows while there is something to delete.
 */
package fragment.list_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.worldnews.newslib.R;

import database.NotifyHandler;

import entity.Notify;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import recyclerview.NotificationAdapter;

public class NotificationFragment extends AbsTabFragment {
    private Context context;
    private ArrayList<Notify> m_Objects;
    private NotificationAdapter lv_Adapter;
    private FloatingActionButton fab;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // The second argument limits the read to the first 100 rows.
        m_Objects = new NotifyHandler(context).getAllBy("","limit 100 offset 0");
        if(m_Objects.size() == 0)
        {
            fab.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Tells the RecyclerView that item changes don't change its own size, so it can skip full
        // layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        lv_Adapter = new NotificationAdapter(context, m_Objects);
        recyclerView.setAdapter(lv_Adapter);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted until the positive button is pressed; No only closes the
                // dialog.
                new AlertDialog.Builder(context)
                        .setTitle("Clear")
                        .setMessage("Are you sure you want to remove all notifications?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Records are deleted from the database first, then the in-memory
                                // list is cleared and the adapter notified, so the screen matches
                                // the emptied table.
                                new NotifyHandler(context).DeleteAllRecords();
                                m_Objects.clear();
                                lv_Adapter.notifyDataSetChanged();
                                Toast.makeText(context, "Deleted all", Toast.LENGTH_SHORT).show();
                                fab.setVisibility(View.GONE);
                            }
                        })

                        .setNegativeButton("No", null).show();
            }
        });
        return rootView;
    }
}
