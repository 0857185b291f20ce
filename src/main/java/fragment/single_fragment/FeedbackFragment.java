/*
 * Takes a feedback text and passes it to UploadFileTask as a feedback upload through the shared
 * Dropbox client. Blank text is refused on the field itself. After a successful upload, the box is
 * cleared and the user is thanked.
 */
package fragment.single_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.worldnews.newslib.R;

import fragment.AbsTabFragment;

import others.DropboxClientFactory;
import others.UploadFileTask;

// A feedback text sent to Dropbox (UploadFileTask keeps the text as the file name).
public class FeedbackFragment extends AbsTabFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        final EditText etFeedback = (EditText) rootView.findViewById(R.id.etFeedback);
        rootView.findViewById(R.id.btSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so text made only of spaces counts as blank.
                if (etFeedback.getText().toString().trim().equals("")) {
                    etFeedback.setError("Feedback can not be blank!");
                    return;
                }
                new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
                    @Override
                    public void onUploadComplete(FileMetadata result) {
                        etFeedback.setText("");
                        Toast.makeText(context, "Thank you for your feedback", Toast.LENGTH_LONG).show();
                    }

                    // An error shows nothing and leaves the text in the box, so it can be sent
                    // again.
                    @Override
                    public void onError(Exception e) {
                    }
                }, UploadFileTask.UPLOAD_FEEDBACK, null, etFeedback.getText().toString()).execute();
            }
        });
        return rootView;
    }
}
