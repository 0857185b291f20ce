/*
 * Shows every stored note item in a list and opens a NoteDialogFragment to add or edit one, giving
 * the dialog a back reference so it can call the updateListViewAfter methods. A footer row offers
 * four kinds of new item and passes the chosen index plus 10 as the type, so Text, Drawing, Image
 * and Voice become 10 to 13. Image and Voice dialogs open only when the storage check passes.
 * Otherwise the note ID and type are parked until a granted result for request code 1 lets
 * onResume show the dialog. The image and recorder folders are created each time the view is
 * built.
 */
package fragment.list_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import fragment.AbsTabFragment;
import fragment.dialog_fragment.NoteDialogFragment;

import java.io.File;
import java.util.ArrayList;

import listview.ItemAdapter;

import others.MyFunc;

public class NoteListFragment extends AbsTabFragment {
    public ListView lv;

    private Context context;
    private ArrayList<MItem> m_Objects;
    private ItemHandler mNoteHandler;
    private listview.ItemAdapter lvAdapter;
    /**
     * Index of the last clicked row, or -1 before any row is clicked; the edit and delete
     * callbacks act on this index, so it must still match m_Objects when they run.
     */
    private int gPosition = -1;
    /**
     * Note ID and type saved by getNoteDialog when the storage check fails, read back by onResume
     * once granted is set.
     */
    private String passNoteID;
    private int passtype;
    /**
     * Set by a granted permission result and cleared by onResume after it shows the deferred
     * dialog.
     */
    private boolean granted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View rootView = inflater.inflate(R.layout.activity_notes_layout, container, false);

        lv = (ListView) rootView.findViewById(R.id.lv);

        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.view_listview_footer_empty, lv, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CharSequence[] items = {"Text", "Drawing", "Image", "Voice"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    // position runs 0 to 3 over items, so Text gives type 10 and Voice type 13; a
                    // null ID marks a new item.
                    public void onClick(DialogInterface dialog, int position) {
                        // Add new item
                        getNoteDialog(null,position + 10);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        lv.addFooterView(footer);
        //Database
        mNoteHandler = new ItemHandler(context);
        // Passing all nulls loads every item; the update methods below change this list and then
        // notify the adapter.
        m_Objects = mNoteHandler.getAllBy(null, null, null);
        lvAdapter = new listview.ItemAdapter(context, m_Objects);
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits after all rows, so an item's position is its index in m_Objects;
                // the stored type reopens the matching kind of dialog.
                gPosition = position;
                // Click edit item
                getNoteDialog(m_Objects.get(position).ItemID,m_Objects.get(position).type);
            }
        });
        //Create folder
        File imageFolder = new File(new MyFunc(context).getImageFolder());
        // mkdirs returns false when the folder already exists and the result is ignored, so repeat
        // calls do no harm.
        imageFolder.mkdirs();
        File recorderFolder = new File(new MyFunc(context).getRecorderFolder());
        recorderFolder.mkdirs();

        return rootView;
    }

    public NoteDialogFragment getNoteDialog(String noteID,int type){
        NoteDialogFragment mNoteDialogFragment = new NoteDialogFragment();
        mNoteDialogFragment.noteListFragment = this;
        // Types 12 and 13 (Image and Voice in the footer menu) need storage; when the check fails
        // the returned dialog is not shown and the request waits in passNoteID and passtype.
        if(type == 13 || type == 12)
        {
            if(!new MyFunc(context).isStoragePermissionGranted(true))
            {
                passNoteID = noteID;
                passtype = type;
            }
            else
            {
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                mNoteDialogFragment.noteID = noteID;
                mNoteDialogFragment.type = type;
                mNoteDialogFragment.show(fm, "");
            }
        }
        else
        {
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            mNoteDialogFragment.noteID = noteID;
            mNoteDialogFragment.type = type;
            mNoteDialogFragment.show(fm, "");
        }


        return mNoteDialogFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults leaves granted false, so no dialog opens on the next
                // resume.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Open dialog
                    granted = true;
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    public void onResume() {
        // The deferred dialog is shown here rather than in the result callback, and granted is
        // reset so it opens only once per grant.
        if(granted) {
            NoteDialogFragment mNoteDialogFragment = new NoteDialogFragment();
            mNoteDialogFragment.noteListFragment = this;
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            mNoteDialogFragment.noteID = passNoteID;
            mNoteDialogFragment.type = passtype;
            mNoteDialogFragment.show(fm, "");
            granted = false;
        }
        super.onResume();;
    }

    public void updateListViewAfterAdd(MItem newNote){
        // Appends without re-reading the database, so the new row appears last whatever order
        // getAllBy returned.
        m_Objects.add(newNote);
        lvAdapter.notifyDataSetChanged();
    }
    public void updateListViewAfterEdit(String newTitle,int mark){
        // Uses the row from the last item click; with -1 nothing changes.
        if(gPosition != -1)
        {
            m_Objects.get(gPosition).ItemName = newTitle;
            m_Objects.get(gPosition).mark = mark;
            lvAdapter.notifyDataSetChanged();
        }
    }

    public void updateListViewAfterDelete(){
        if(gPosition != -1)
        {
            // Removes by index, so every later row shifts up by one.
            m_Objects.remove(gPosition);
            lvAdapter.notifyDataSetChanged();
        }
    }
}
