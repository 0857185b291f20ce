/*
 * Shows a dialog that adds or edits one note of four kinds, picked by the public type field: typed
 * text, a drawing, a camera photo or a voice recording. The caller sets type, noteID and the list
 * fragment references before the dialog is built. onCreateDialog inflates the layout for that kind
 * and wires its buttons, and in edit mode it loads the stored note through ItemHandler. Photo and
 * voice capture are handed to other apps with startActivityForResult, and their results come back
 * in onActivityResult, which enables Save. Playback shares player, stateRecord, handler and the
 * seek bar across playClick, startPlayProgressUpdater and onDestroyView.
 */
package fragment.dialog_fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import fragment.list_fragment.NoteListFragment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import others.ColorPickerDialog;
import others.DrawNote;
import others.MyFunc;

import drasavik.DrasavikFragment;

public class NoteDialogFragment extends DialogFragment {
    private Context context;
    /**
     * Request codes that onActivityResult matches to tell a returning photo capture from a
     * returning sound recording.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_RECORD_SOUND = 2;
    /**
     * A null value means the dialog adds a new note; otherwise it is the key passed to getByID,
     * update and deleteByID.
     */
    public String noteID;
    private ImageView imagePreview;
    private ImageButton btnRecord;
    private ImageView btSave;
    /**
     * Seconds since the epoch, taken once each time the dialog is created; it becomes the new
     * ItemID and the base name of the photo and recording files, so all of them share one value
     * (for 1234 the id is "1234", the photo "1234.jpg" and the recording "1234.3gp").
     */
    private long longNow;
    private ItemHandler mNoteHandler;
    private View rootView;
    private SeekBar timeLine;
    /**
     * 0:note 1:draw 2: image 3: record
     */
    public int type;
    public MediaPlayer player;
    /**
     * Playback state used by playClick and the updater: 0 means nothing is recorded yet, 2 means a
     * recording is ready and stopped, 3 means it is playing.
     */
    private int stateRecord = 0;
    /**
     * Recording file name relative to the recorder folder, used by playClick to build the player's
     * data source.
     */
    public String record_file;
    public DrasavikFragment mDrasavikFragment;
    public NoteListFragment noteListFragment;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        mNoteHandler = new ItemHandler(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Dividing by 1000 turns milliseconds into seconds, so the id and file names use whole
        // seconds.
        longNow = System.currentTimeMillis() / 1000;
        stateRecord = 0;
        if (type >= 10) type -= 10; // the list's types 10-13, kept apart from the Items codes 0-3 (question, set, article, news)
        // Each kind has its own layout, but all four share view ids, so the lookups below work for
        // every type.
        if (type == 0)
            rootView = View.inflate(context, R.layout.dialog_textnote, null);
        else if (type == 1)
            rootView = View.inflate(context, R.layout.dialog_drawnote, null);
        else if (type == 2)
            rootView = View.inflate(context, R.layout.dialog_imagenote, null);
        else if (type == 3)
            rootView = View.inflate(context, R.layout.dialog_voicenote, null);
        // Not every layout holds every view, so some lookups here can return null; the views only
        // some kinds use are touched only in those type branches, while title, pin, save and
        // delete are used for every type.
        final EditText etTitle = (EditText) rootView
                .findViewById(R.id.etTitle);
        final EditText etContent = (EditText) rootView
                .findViewById(R.id.etContent);
        final DrawNote etDraw = (DrawNote) rootView
                .findViewById(R.id.etDraw);
        btnRecord = (ImageButton) rootView.findViewById(R.id.btnRecord);
        timeLine = (SeekBar) rootView.findViewById(R.id.seekBar1);
        CheckBox cbPin = (CheckBox) rootView.findViewById(R.id.cbPin);
        btSave = (ImageView) rootView.findViewById(R.id.btSave);
        ImageView btDelete = (ImageView) rootView.findViewById(R.id.btDelete);
        if (type != 0) {
            if (type == 1) {
                etDraw.setPenColor(getResources().getColor(
                        R.color.mau_violet));
            } else if (type == 2) {
                // A new image note keeps Save disabled until onActivityResult receives a photo.
                if (noteID == null) {
                    btSave.setEnabled(false);
                    btnRecord.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The preview is looked up when the capture button is clicked so that
                            // onActivityResult can put the photo in it.
                            imagePreview = (ImageView) rootView
                                    .findViewById(R.id.imgPreview);
                            Intent takePictureIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePictureIntent
                                    .resolveActivity(context.getPackageManager()) != null) {
                                // The camera writes to a fixed temp.jpg in the image folder; Save
                                // later compresses it into a file named after longNow.
                                File file = new File(new MyFunc(
                                        context).getImageFolder()
                                        + "temp.jpg");
                                if (file != null) {
                                    takePictureIntent.putExtra(
                                            MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                    try {
                                        startActivityForResult(
                                                takePictureIntent,
                                                REQUEST_TAKE_PHOTO);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(
                                                context,
                                                "Photo taking is not supported",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    });
                }

            } else if (type == 3) {
                // The seek bar's maximum is set to the player's duration in playClick, so progress
                // values are positions that seekTo takes directly; only user drags seek, which
                // ignores the updater's own setProgress calls.
                timeLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(android.widget.SeekBar seekbar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            player.seekTo(progress);
                        }
                    }
                });
                // stateRecord was reset to 0 above, so a new voice note starts with Save disabled
                // until a recording arrives.
                if (stateRecord == 0)
                    btSave.setEnabled(false);
                btnRecord.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Recording is done by a system recorder app, and the result comes back in
                        // onActivityResult.
                        Intent intent = new Intent(
                                MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                        try {
                            startActivityForResult(intent, REQUEST_RECORD_SOUND);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(context,
                                    "Voice recording is not supported",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        }
        if (type == 1) {
            TextView tvChangeColor = (TextView) rootView
                    .findViewById(R.id.tvChangeColor);
            tvChangeColor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The picker gets the drawing view's current pen color and the drawing view
                    // itself.
                    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                            context, etDraw.color, etDraw);
                    colorPickerDialog.show();
                }
            });

        }
        // Edit mode enables Save, shows Delete, retitles the dialog and fills the fields from the
        // stored note.
        if (noteID != null) {
            btSave.setEnabled(true);
            btDelete.setVisibility(View.VISIBLE);
            if (mDrasavikFragment != null) {
                btDelete.setVisibility(View.VISIBLE);
            }
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText("Edit");
            MItem note = mNoteHandler.getByID(noteID);
            etTitle.setText(note.getItemName());
            if (type == 0) {
                // ItemContent depends on the kind: text for notes, a JSON stroke list for
                // drawings, and a file name in the image or recorder folder for photos and
                // recordings.
                etContent.setText(note.ItemContent);
            } else if (type == 1) {
                etDraw.setDraw(note.ItemContent);
            } else if (type == 2) {
                // An existing image note cannot be retaken, so the capture button is hidden and
                // only the saved picture is shown.
                btnRecord.setVisibility(View.INVISIBLE);
                imagePreview = (ImageView) rootView
                        .findViewById(R.id.imgPreview);
                imagePreview.setVisibility(View.VISIBLE);
                imagePreview.setImageBitmap(new MyFunc(context)
                        .decodePic(new MyFunc(context)
                                .getImageFolder() + note.ItemContent, 160));
            } else if (type == 3) {
                // An existing recording starts in the stopped state, and the button switches from
                // recording to playback.
                stateRecord = 2;
                btnRecord.setImageResource(R.drawable.ic_play);
                record_file = note.ItemContent;
                btnRecord.setOnClickListener(playClick);
            }
            // A mark of 1 means pinned and 0 means not pinned; any other value leaves the checkbox
            // as the layout set it.
            if (note.mark == 0)
                cbPin.setChecked(false);
            else if (note.mark == 1) {
                cbPin.setChecked(true);
            }
        }

        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation so that an error on the title is
                // visible.
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                etTitle.setError(null);
                // Only an empty title is rejected; the text is not trimmed, so a title of "  "
                // passes.
                if (etTitle.getText().toString()
                        .equals("")) {
                    etTitle.setError("Title can not be blank!");
                } else {
                    if (noteID == null) {// add
                        MItem note = new MItem();
                        note.ItemID = "" + longNow;
                        note.mark = 0;
                        // The stored type is offset by 10, so a drawing (1) is saved with type 11,
                        // matching the reverse step at the top of onCreateDialog.
                        note.type = type + 10;
                        note.mark = 1;
                        if (type == 0) {
                            note.ItemContent = etContent.getText()
                                    .toString();
                        } else if (type == 1) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, so Gson writes the
                            // stroke list as a list of DrawNote.HV objects.
                            Type listOfTestObject = new TypeToken<ArrayList<DrawNote.HV>>() {
                            }.getType();
                            String json = gson
                                    .toJson(etDraw.hv_list, listOfTestObject);
                            note.ItemContent = json;
                        } else if (type == 2) {
                            File file;
                            try {
                                // If compressing temp.jpg throws, the trace is printed and
                                // ItemContent stays unset, but the note is still added.
                                file = new File(
                                        new MyFunc(
                                                context)
                                                .getImageFolder()
                                                + longNow
                                                + ".jpg");
                                new MyFunc(context)
                                        .compressImage(new MyFunc(context)
                                                .getImageFolder() + "temp.jpg", file);
                                note.ItemContent = file.getName();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (type == 3) {
                            // This name matches the file that onActivityResult copied into the
                            // recorder folder, since both use the same longNow.
                            note.ItemContent = longNow + ".3gp";
                        }
                        note.ItemName = etTitle.getText()
                                .toString();
                        if (cbPin.isChecked()) {
                            note.mark = 1;
                        } else {
                            note.mark = 0;
                        }
                        mNoteHandler.add(note);
                        if (noteListFragment != null) {
                            noteListFragment.updateListViewAfterAdd(note);
                        }
                    } else {// edit
                        // Editing changes only the title, the pin mark and, for text and drawings,
                        // the content; photo and recording file names stay as they are.
                        MItem note = mNoteHandler.getByID(noteID);
                        note.ItemName = etTitle.getText()
                                .toString();
                        if (type == 0) {
                            note.ItemContent = etContent.getText()
                                    .toString();
                        } else if (type == 1) {
                            Gson gson = new Gson();
                            Type listOfTestObject = new TypeToken<ArrayList<DrawNote.HV>>() {
                            }.getType();
                            String json = gson
                                    .toJson(etDraw.hv_list, listOfTestObject);
                            note.ItemContent = json;
                        }
                        int mark = 0;
                        if (cbPin.isChecked()) {
                            mark = 1;
                        }
                        note.mark = mark;
                        mNoteHandler.update(note);
                        // The list gets the new title and mark so its row can be refreshed without
                        // reloading.
                        noteListFragment.updateListViewAfterEdit(etTitle.getText().toString(), mark);
                    }
                    getDialog().dismiss();

                }
            }
        });
        btDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For photo and voice notes the media file is removed first, using the stored
                // note's file name, and then the database row is deleted.
                MItem note = mNoteHandler.getByID(noteID);
                if (type == 2) {
                    File file = new File(new MyFunc(context).getImageFolder() + note.ItemContent);
                    file.delete();
                } else if (type == 3) {
                    File file = new File(new MyFunc(context).getRecorderFolder() + note.ItemContent);
                    file.delete();
                }

                mNoteHandler.deleteByID(noteID);
                noteListFragment.updateListViewAfterDelete();
                getDialog().dismiss();
            }
        });
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful capture, temp.jpg is decoded into the preview, the capture button is
        // hidden and Save is enabled.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = new MyFunc(context)
                    .decodePic(new MyFunc(context)
                            .getImageFolder() + "temp.jpg", 160);
            imagePreview.setImageBitmap(bitmap);
            btnRecord.setVisibility(View.INVISIBLE);
            btSave.setEnabled(true);
        } else if (requestCode == REQUEST_RECORD_SOUND && resultCode == Activity.RESULT_OK) {
            // The returned content URI is resolved to a file path, the file is copied into the
            // recorder folder as longNow.3gp, then both the media store entry and the source file
            // are deleted, and the button switches to playback.
            Uri audioUri = data.getData();
            String filePath = null;
            try {
                filePath = getAudioFilePathFromUri(audioUri);
                new MyFunc(context).copy(new File(filePath), new File(new MyFunc(context).getRecorderFolder() + longNow
                        + ".3gp"));
                getActivity().getContentResolver().delete(audioUri, null, null);
                new File(filePath).delete();
                stateRecord = 2;
                record_file = longNow + ".3gp";
                btnRecord.setImageResource(R.drawable.ic_play);
                btnRecord.setOnClickListener(playClick);
                btSave.setEnabled(true);


            } catch (IOException e) {
                // A failed copy is rethrown unchecked, so it is not swallowed.
                throw new RuntimeException(e);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the content provider for the URI and reads the DATA column of the first row, which
     * holds the file path.
     */
    private String getAudioFilePathFromUri(Uri audioUri) {
        Cursor cursor = context.getContentResolver()
                .query(audioUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;

    }

    /**
     * Reschedules itself every 100 ms while the player is playing and moves the seek bar to the
     * current position; once playback is no longer running, it resets the button, the state and
     * the seek bar and hides the bar.
     */
    public void startPlayProgressUpdater() {
        if (player.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(notification, 100);
            timeLine.setProgress(player.getCurrentPosition());
        } else {
            player.pause();
            btnRecord.setImageResource(R.drawable.ic_play);
            stateRecord = 2;
            timeLine.setProgress(0);
            timeLine.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Posts the progress updater; onDestroyView clears its pending runnables.
     */
    private final Handler handler = new Handler();
    /**
     * Toggles playback. In state 2 it releases any old player, prepares a new one on the
     * recording, starts it, starts progress updates and sets the seek bar maximum; in state 3 it
     * stops the player, and the next updater tick sees that it is not playing and hides the bar.
     */
    public View.OnClickListener playClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (stateRecord == 2) {
                timeLine.setVisibility(View.VISIBLE);
                stateRecord = 3;
                btnRecord.setImageResource(R.drawable.ic_stop);
                if (player != null)
                    player.release();
                player = new MediaPlayer();
                try {
                    player.setDataSource(new MyFunc(context).getRecorderFolder()
                            + record_file);
                    player.prepare();
                } catch (Exception ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG)
                            .show();
                    ex.printStackTrace();
                }
                player.start();
                startPlayProgressUpdater();
                timeLine.setMax(player.getDuration());

            } else if (stateRecord == 3) {
                stateRecord = 2;
                btnRecord.setImageResource(R.drawable.ic_play);
                player.stop();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Pending updater runnables are removed and the player is released, so no callback touches
        // the views after they are destroyed.
        handler.removeCallbacksAndMessages(null);
        if (player != null)
            player.release();
        super.onDestroyView();
    }

}
