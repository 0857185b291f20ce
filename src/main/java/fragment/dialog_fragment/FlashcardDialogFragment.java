/*
 * Dialog to add or edit one flashcard of set setID. A null itemID means add mode: fields are
 * editable and save inserts an MTerms, raises the set's term count and notifies mCardListFragment.
 * A non-null itemID means edit mode: the Term is loaded with any image, and fields stay locked
 * until the edit button is pressed, unless the card's source is the current user. Save then
 * updates the term and definition, and delete removes matching rows and lowers the set's count.
 * Callers set itemID, setID and mCardListFragment before the dialog is created.
 */
package fragment.dialog_fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.SetsHandler;
import database.TermsHandler;

import entity.Set;
import entity.Term;

import entity_display.MTerms;

import fragment.AbsTabFragment;
import fragment.list_fragment.ListCardFragment;

import others.HoloCircularProgressBar;
import others.ImageLoader;

public class FlashcardDialogFragment extends AbsTabFragment {
    private EditText etTerm, etDef;
    /**
     * Card ID as text; it is passed to Long.parseLong, so it must be numeric.
     */
    public String itemID;
    private TermsHandler mTermsHandler;
    private SetsHandler mSetsHandler;
    public Integer setID;
    public ListCardFragment mCardListFragment;
    private Term term;

    /**
     * btnEnableEdit is shown only in edit mode and swapped for btSave by enableEdit.
     */
    private ImageView btSave, btnEnableEdit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mTermsHandler = new TermsHandler(context);
        mSetsHandler = new SetsHandler(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = View.inflate(context, R.layout.dialog_flashcard, null);
        btSave = (ImageView) rootView.findViewById(R.id.btSave);
        ImageView btDelete = (ImageView) rootView.findViewById(R.id.btDelete);
        etTerm = (EditText) rootView.findViewById(R.id.etTerm);
        etDef = (EditText) rootView.findViewById(R.id.etDef);
        btnEnableEdit = (ImageView) rootView.findViewById(R.id.btnEnableEdit);
        // Delete is hidden for new cards and shown again once an existing card is loaded.
        btDelete.setVisibility(View.GONE);
        if (itemID != null) {
            etTerm.setEnabled(false);
            etDef.setEnabled(false);
            btSave.setVisibility(View.INVISIBLE);
            btnEnableEdit.setVisibility(View.VISIBLE);
            btnEnableEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enableEdit();
                }
            });
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText("Edit flashcard");
            // The lookup result is used directly, so the card with this ID must exist.
            term = mTermsHandler.getByID(Long.parseLong(itemID));
            btDelete.setVisibility(View.VISIBLE);
            etTerm.setText(term.getTerm().trim());
            etDef.setText(term.getDefinition().trim());
            ImageView img_card = (ImageView) rootView.findViewById(R.id.img_card);
            // The image shows only when both the image and its URL exist; start_run(500) starts
            // the circular progress bar, which is passed to ImageLoader with the target view.
            if(term.getImage()!=null&&term.getImage().getUrl()!=null) {
                img_card.setVisibility(View.VISIBLE);
                HoloCircularProgressBar pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
                pb.setVisibility(View.VISIBLE);
                pb.start_run(500);
                new ImageLoader(context, pb).DisplayImage(term.getImage().getUrl(), img_card);
            }
            // Cards whose source is the current user are unlocked at once; others need the edit
            // button.
            if(term.source!=null&&term.source.equals(controlvariable.MyGlobal.user_id)) {
                enableEdit();
            }
        }

        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, then clears earlier errors so only the current problems
                // are flagged.
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                etTerm.setError(null);
                etDef.setError(null);
                // Both checks always run, so both fields can show an error at the same time.
                boolean pass = true;
                if (etTerm.getText().toString().trim().equals("")) {
                    etTerm.setError("Cannot be blank");
                    pass = false;
                }
                // A blank definition is allowed only when the card has an image
                if (etDef.getText().toString().trim().equals("")&&(term==null||term.getImage()==null||term.getImage().getUrl()==null)) {
                    etDef.setError("Cannot be blank");
                    pass = false;
                }

                if (pass) {
                    if (itemID == null) {
                        MTerms mTerms = new MTerms();
                        // The new ID is the current time in whole seconds, as text.
                        mTerms.ItemID = (System.currentTimeMillis() / 1000) + "";
                        mTerms.setSetsID(setID);
                        mTerms.source = controlvariable.MyGlobal.user_id;
                        mTerms.mark = 1;
                        mTerms.setDefinition(etDef.getText().toString().trim());
                        mTerms.setTerm(etTerm.getText().toString().trim());
                        mTerms.type = 4;
                        mTermsHandler.add(mTerms);
                        // Keeps the set's term_count in step with the inserted row; the set for
                        // setID must exist.
                        Set set = mSetsHandler.getByID(setID);
                        set.setTerm_count(set.getTerm_count() + 1);
                        mSetsHandler.update(set);
                        if (mCardListFragment != null) {
                            mCardListFragment.updateListViewAfterAdd(mTerms);
                        }
                        getDialog().dismiss();
                    } else {
                        MTerms mTerms = mTermsHandler.getByID(Long.parseLong(itemID));
                        // Unlike the add path, the edited text is stored as typed, without
                        // trimming.
                        mTerms.setTerm(etTerm.getText().toString());
                        mTerms.setDefinition(etDef.getText().toString());
                        mTermsHandler.update(mTerms);
                        if (mCardListFragment != null) {
                            mCardListFragment.updateListViewAfterEdit(mTerms.getTerm(),
                                    mTerms.getDefinition());
                        }
                        getDialog().dismiss();
                    }
                }
            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(context)
                        .setTitle("Delete?")
                        .setMessage("Are you sure you want to delete this?")
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // deleteBy returns the number of rows removed, and the
                                        // count drops by that number, so a delete matching nothing
                                        // leaves it unchanged.
                                        int c = mTermsHandler.deleteBy(
                                                "CardID = ?",
                                                new String[]{itemID});

                                        Set set = mSetsHandler.getByID(setID);
                                        set.setTerm_count(set.getTerm_count() - c);
                                        mSetsHandler.update(set);
                                        if (mCardListFragment != null) {
                                            mCardListFragment.updateListViewAfterDelete();
                                        }
                                        // Dismisses the flashcard dialog itself; the confirmation
                                        // dialog closes on its own after the button press.
                                        getDialog().dismiss();
                                    }
                                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }).show();
            }
        });

        builder.setView(rootView);
        AppCompatDialog dialogCompat = builder.create();
        // Edit mode opens with the keyboard hidden, since the fields may be locked; add mode
        // resizes the window to fit the keyboard.
        if (itemID != null)
            dialogCompat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        else
            dialogCompat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialogCompat;
    }

    /**
     * Unlocks both fields and swaps the edit button for save; called from the edit button and
     * directly for the user's own cards.
     */
    private void enableEdit() {
        btnEnableEdit.setVisibility(View.GONE);
        etTerm.setEnabled(true);
        etDef.setEnabled(true);
        btSave.setVisibility(View.VISIBLE);
    }
}
