/*
 * Shows a dialog that creates a set or, when itemID is given, changes an existing set's name and
 * description or deletes it after a confirmation prompt, storing the changes through SetsHandler.
 * Callers fill itemID, keyword and the list fragment references before the dialog is built. After
 * a successful save or delete, the matching fragment's list is updated if that fragment is set,
 * and the dialog closes.
 */
package fragment.dialog_fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.SetsHandler;

import entity.Set;

import fragment.AbsTabFragment;
import fragment.list_fragment.ListCardFragment;
import fragment.list_fragment.SetListFragment;

public class SetDialogFragment extends AbsTabFragment {
    private EditText etSet;
    private EditText etLanguage;
    private EditText etDescription;
    /**
     * The numeric set id as a string; it is parsed to an int for getByID and passed unchanged as
     * the argument of the delete query.
     */
    public String itemID;
    private SetsHandler mSetsHandler;
    public SetListFragment setListFragment;
    public ListCardFragment mCardListFragment;
    /**
     * Attached to each set created here.
     */
    public String keyword;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mSetsHandler = new SetsHandler(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = View.inflate(context, R.layout.dialog_set,
                null);
        ImageView btSave = (ImageView) rootView.findViewById(R.id.btSave);
        ImageView btDelete = (ImageView) rootView.findViewById(R.id.btDelete);
        etSet = (EditText) rootView.findViewById(R.id.etSet);
        etLanguage = (EditText) rootView.findViewById(R.id.etLanguage);
        etDescription = (EditText) rootView.findViewById(R.id.etDescription);
        // Delete is hidden unless the edit branch below shows it.
        btDelete.setVisibility(View.GONE);

        if (itemID != null) {// edit
            btSave.setEnabled(true);
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText("Edit set");
            btDelete.setVisibility(View.VISIBLE);
            Set set = mSetsHandler.getByID(Integer.parseInt(itemID));
            etSet.setText(set.getItemName().trim());
            etDescription.setText(set.ItemDescription);
            // The language field shows terms and definitions joined by a dash, for example
            // "en-en"; it is not read when saving.
            etLanguage.setText(set.getLang_terms() + "-" + set.getLang_definitions());
        }
        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                etSet.setError(null);
                boolean pass = true;
                // The check trims the text, so a name made only of spaces is rejected, but the
                // untrimmed text is what gets saved.
                if (etSet.getText().toString()
                        .trim().equals("")) {
                    pass = false;
                    etSet.setError("Cannot be blank");
                }

                // A new set starts with a term count of zero.
                int nof = 0;
                if (pass) {
                    if (itemID == null) {// add
                        Set mitem = new Set();
                        // The new id is the current time in whole seconds, stored as a string.
                        mitem.ItemID = "" + System.currentTimeMillis() / 1000;
                        mitem.ItemName = etSet.getText()
                                .toString();
                        mitem.ItemDescription = etDescription.getText().toString();
                        mitem.setKeyword(keyword);
                        mitem.source = MyGlobal.user_id;
                        // Every set made here gets PackID "-1", type 1, English for both languages
                        // and the current user id as its source.
                        mitem.PackID = "-1";
                        mitem.setLang_definitions("en");
                        mitem.setLang_terms("en");
                        mitem.type = 1;
                        mitem.setTerm_count(nof);
                        mSetsHandler.add(mitem);
                        if (setListFragment != null) {
                            setListFragment.updateListViewAfterAdd(mitem);
                        }
                        getDialog().dismiss();
                    } else {// edit

                        // Editing changes only the name and description; language, keyword and the
                        // other fields stay as stored.
                        Set mitem = mSetsHandler.getByID(Integer.parseInt(itemID));
                        mitem.ItemName = etSet.getText()
                                .toString();
                        mitem.ItemDescription = etDescription.getText().toString();
                        mSetsHandler.update(mitem);
                        if (mCardListFragment != null)
                            mCardListFragment.updateListViewAfterEditSet(mitem.ItemName);
                        getDialog().dismiss();
                    }
                }
            }
        });
        btDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Deleting asks for confirmation first; the No button closes the prompt and does
                // nothing else.
                new AlertDialog.Builder(context)
                        .setTitle("Delete?")
                        .setMessage(
                                "Are you sure you want to delete this?")
                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Rows whose SetsID column equals itemID are deleted.
                                        mSetsHandler.deleteBy(
                                                "SetsID = ?",
                                                new String[]{itemID});
                                        if (mCardListFragment != null)
                                            mCardListFragment.updateListViewAfterDeleteSet();
                                        getDialog().dismiss();
                                    }
                                }
                        )
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                }).show();
            }

        });
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        // In edit mode the keyboard stays hidden when the dialog opens; when adding, the window
        // resizes to make room for the keyboard.
        if (itemID != null)
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        else
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

}
