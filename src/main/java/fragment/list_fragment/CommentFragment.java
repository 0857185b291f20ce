/*
 * Loads the comments of one item from Firebase, shows them in the shared chat list and posts new
 * ones. onCreateView builds the screen through setup. It then reads every child of the comment
 * node in a single one-time read and appends them to m_Objects. sendMessage writes a new child and
 * appends the same comment locally. Because the read happens only once, comments added elsewhere
 * appear only when the screen is opened again.
 */
package fragment.list_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import controlvariable.MyGlobal;

import entity.Message;

import entity_display.MMessage;

import listview.CommentAdapterView;

// The comments on an item (403: keyword = a video id, 404: keyword = an ItemID), kept like the public
// chat in Firebase, at comment/<keyword>/<millis>.
public class CommentFragment extends AbsListChatFragment {
    private DatabaseReference myRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = setup();
        // The spinner runs until the read succeeds or fails.
        swipeRefreshLayout.setRefreshing(true);
        myRef = FirebaseDatabase.getInstance().getReference("comment/" + item.keyword);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    MMessage comment = new MMessage();
                    comment.userID = (String) snapshot.child("userID").getValue();
                    comment.userName = (String) snapshot.child("userName").getValue();
                    comment.fcmtoken = (String) snapshot.child("fcmtoken").getValue();
                    comment.content = (String) snapshot.child("content").getValue();
                    // The child key is the send time in ms, and dividing by 1000 gives seconds:
                    // key 1500000000123 gives Time 1500000000. A key that is not a number throws
                    // here.
                    comment.Time = Long.parseLong(snapshot.getKey()) / 1000;
                    m_Objects.add(comment);
                }
                // The adapter is notified once, after all children have been added.
                lv_Adapter.notifyDataSetChanged();
                scrollMyListViewToBottom();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Cannot load the comments, please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    @Override
    protected View getRowView(MMessage message) {
        return new CommentAdapterView(context, message);
    }

    @Override
    public void sendMessage(long chatid, String card, String text, EditText etMessage) {
        // A comment made only of spaces is refused before anything is written.
        if (text.trim().equals("")) {
            Toast.makeText(context, "Your comment cannot be blank", Toast.LENGTH_SHORT).show();
            return;
        }
        etMessage.setText("");
        Message message = new Message();
        message.userID = MyGlobal.user_id;
        message.userName = MyGlobal.user_name;
        message.fcmtoken = MyGlobal.fcmtoken;
        message.content = text;
        // Firebase fills servertime with its own clock when writing, alongside the client-made
        // key.
        message.servertime = ServerValue.TIMESTAMP;
        // The comment is keyed by chatid, the same millisecond value that the load step parses
        // back into Time.
        myRef.child("" + chatid).setValue(message);

        MMessage comment = new MMessage();
        comment.userID = message.userID;
        comment.userName = message.userName;
        comment.fcmtoken = message.fcmtoken;
        comment.content = text;
        comment.Time = chatid / 1000;
        // The comment is added to the list at once, without waiting for the write to finish.
        m_Objects.add(comment);
        lv_Adapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
    }
}
