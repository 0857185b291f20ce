/*
 * Shows the flashcards of one set grouped into sections by how often each was missed, and launches
 * study modes and card or set edit dialogs from that list. When the view is built, the set's terms
 * come from the local database, or are first downloaded by getSetTask when the set is missing or
 * has a term count but no stored terms. getData rebuilds m_Objects, the row list shared by the
 * adapter, the click handlers and the update methods that the dialog fragments call back into.
 * Each mode button stores its mode in the activity field before showing an interstitial ad, so the
 * ad's close callback can start that same mode.
 */
package fragment.list_fragment;

import activity.MainActivity;
import activity.ParentActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.SetsHandler;
import database.TermsHandler;

import entity.MItem;
import entity.Set;
import entity.Term;

import entity_display.MTerms;

import fragment.AbsTabFragment;
import fragment.dialog_fragment.FlashcardDialogFragment;
import fragment.dialog_fragment.SetDialogFragment;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import json.Item;
import json.flashcard.Sets;

import listview.ItemAdapter;

import metro.SquareLayout;

import others.AppDialog;
import others.MyFunc;

public class ListCardFragment extends AbsTabFragment {
    private ListView lv;
    private View rootView;
    /**
     * Mode code from SquareLayout for the last chosen button; kept in a field because start_game
     * may run later, from the interstitial's close callback, rather than from the click itself.
     */
    private int activity;
    private ItemAdapter<MTerms> lvAdapter;
    /**
     * Rows shown by the list: for each non-empty box, a header MTerms whose mark holds the term
     * count, followed by that box's terms; each getData call replaces it with a new list.
     */
    private ArrayList<MItem> m_Objects;
    private TermsHandler mTermsHandler;
    private SetsHandler mSetsHandler;
    private Set cardset;
    /**
     * List position of the last tapped row, or -1 before any tap; the edit and delete callbacks
     * index m_Objects with it, which holds because the list has no header views, so list positions
     * equal m_Objects indices.
     */
    private int gPosition = -1;
    /**
     * Set to true while the download task works in the background and back to false once its
     * result has been handled on the UI thread.
     */
    protected volatile boolean loading;
    /**
     * Menu item ID of the edit-set entry, matched again in onOptionsItemSelected.
     */
    private final int MENU_EDIT = 0;
    private AppDialog mAppDialog;

    public ListCardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_cardlist, container,
                false);

        // item.keyword is the set ID used by every set and term query in this fragment.
        mSetsHandler = new SetsHandler(context);
        mTermsHandler = new TermsHandler(context);
        Set cardset = mSetsHandler.getByID(item.keyword);

        lv = (ListView) rootView.findViewById(R.id.cardList);
        View btnStudy = rootView.findViewById(R.id.btnStudy);
        View btnTrueFalse = rootView.findViewById(R.id.btnTrueFalse);
        View btnMultiChoice = rootView.findViewById(R.id.btnMultiChoice);
        View btnMatching = rootView.findViewById(R.id.btnMatching);
        View btnWritten = rootView.findViewById(R.id.btnWritten);
        View btnMultiplayer = rootView.findViewById(R.id.btnMultiplayer);

        mAppDialog = new AppDialog(context);
        // The ad is loaded once per view; closing it starts the mode that the last button stored,
        // which is why each button assigns activity before calling show.
        mAppDialog.loadInterstitialAds(new AppDialog.AdCallBack() {
            @Override
            public void onAdClosed() {
                start_game(activity);
            }
        }, ((ParentActivity) context).appConfig);

        btnStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Study needs one countable card; here activity is assigned before the count
                // check, while the other buttons assign it only once their check passes.
                activity = SquareLayout.CARDVIEW;

                if (numberOfItem() >= 1) {
                    // An ad that is ready is shown and the game starts when it closes; otherwise
                    // the game starts at once, so an ad that failed or is still loading never
                    // blocks the mode.
                    if (mAppDialog.interstitial != null && mAppDialog.interstitial.isLoaded()) {
                        mAppDialog.interstitial.show();
                    } else {
                        start_game(activity);
                    }
                } else {
                    Toast.makeText(context,
                            getResources().getString(R.string.you_dont_have_any_flashcard),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Minimums per mode: true/false and two-player need two countable cards, multiple choice
        // and matching four, study and written one; below that a toast names the minimum and
        // nothing starts.
        btnTrueFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numberOfItem() >= 2) {
                    activity = SquareLayout.TRUEFALSE_GAME;
                    if (mAppDialog.interstitial != null && mAppDialog.interstitial.isLoaded()) {
                        mAppDialog.interstitial.show();
                    } else {
                        start_game(activity);
                    }
                } else {
                    Toast.makeText(context,
                            getResources()
                                    .getString(R.string.need_2_flashcard),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnMultiChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numberOfItem() >= 4) {
                    activity = SquareLayout.MULTIPLECHOICE_GAME;
                    if (mAppDialog.interstitial != null && mAppDialog.interstitial.isLoaded()) {
                        mAppDialog.interstitial.show();
                    } else {
                        start_game(activity);
                    }
                } else {
                    Toast.makeText(context,
                            getResources()
                                    .getString(R.string.need_4_flashcard),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnMatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numberOfItem() >= 4) {
                    activity = SquareLayout.MATCH_GAME;
                    if (mAppDialog.interstitial != null && mAppDialog.interstitial.isLoaded()) {
                        mAppDialog.interstitial.show();
                    } else {
                        start_game(activity);
                    }
                } else {
                    Toast.makeText(context,
                            getResources()
                                    .getString(R.string.need_4_flashcard),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnWritten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numberOfItem() >= 1) {
                    activity = SquareLayout.WRITTEN_GAME;
                    if (mAppDialog.interstitial != null && mAppDialog.interstitial.isLoaded()) {
                        mAppDialog.interstitial.show();
                    } else {
                        start_game(activity);
                    }
                } else {
                    Toast.makeText(context,
                            getResources()
                                    .getString(R.string.need_1_flashcard),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnMultiplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numberOfItem() >= 2) {
                    activity = SquareLayout.TWOPLAYER_GAME;
                    if (mAppDialog.interstitial != null && mAppDialog.interstitial.isLoaded()) {
                        mAppDialog.interstitial.show();
                    } else {
                        start_game(activity);
                    }
                } else {
                    Toast.makeText(context,
                            getResources().getString(R.string.need_2_flashcard),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The footer sits after the cards, and tapping it opens the flashcard dialog with a null
        // ID instead of a row's ID.
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.view_listview_footer, lv, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFlashcardDialog(null);
            }
        });
        lv.addFooterView(footer);

        // Records the tapped position for a later edit or delete callback and opens the dialog
        // with that row's ItemID; section header rows are in m_Objects as well, so they respond
        // the same way.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gPosition = position;
                getFlashcardDialog(m_Objects.get(position).ItemID);
            }
        });

        // && binds tighter than ||, so the download runs when the set is not stored, or when it is
        // stored with a term count above zero but no term rows; a stored set with term_count 10
        // and 0 rows is downloaded, one with term_count 0 is read locally.
        if (cardset == null || cardset.getTerm_count() > 0 && mTermsHandler.getCount("SetsID=?", new String[]{item.keyword}) == 0) {
            new getSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getData();
        }

        return rootView;
    }

    /**
     * Builds the Item that MyFunc turns into the launch intent, copying position, keyword and
     * title from this fragment's item and setting type to the mode code.
     */
    private void start_game(int activity) {
        Item activityItem = new Item();
        activityItem.position = item.position;
        activityItem.keyword = "" + item.keyword;
        activityItem.items = new ArrayList<>();
        activityItem.title = item.title;
        activityItem.type = activity;

        if (activity == SquareLayout.CARDVIEW) {

            // Study draws only terms with mark 0 or 1, in random order, each as a child numbered
            // from 1; three such terms become children titled 1, 2 and 3, each carrying its term
            // ID as keyword.
            ArrayList<MTerms> list_terms = mTermsHandler.getAllBy("SetsID=? and mark<=?", new String[]{"" + item.keyword, "" + 1}, "Random()");

            int i = 0;
            for (MTerms mMTerms : list_terms) {
                Item child = new Item();
                child.type = activityItem.type;
                child.position = activityItem.position;
                child.title = "" + (++i);
                child.keyword = mMTerms.ItemID;
                activityItem.items.add(child);
            }

            // Before study starts the user picks which side shows first; showTermFirst is written
            // only when an option is tapped, so leaving the preselected first option keeps the
            // global's earlier value.
            final CharSequence[] items = {getResources().getString(R.string.show_original_text_first), getResources().getString(R.string.show_translated_text_first)};

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int indexSelected) {
                    MyGlobal.showTermFirst = indexSelected != 0;
                }
            });
            builder.setPositiveButton(getResources().getString(R.string.start), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener captures activityItem, so the intent gets the child list built
                    // above.
                    context.startActivity(new MyFunc(context).getIntent(activityItem, false));
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            context.startActivity(new MyFunc(context).getIntent(activityItem, false));
        }
    }

    /**
     * Opens the card dialog with this fragment as its callback target; item.keyword must parse as
     * an int, otherwise Integer.parseInt throws NumberFormatException.
     */
    public void getFlashcardDialog(String itemID) {
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();

        FlashcardDialogFragment mFlashcardDialogFragment = new FlashcardDialogFragment();
        mFlashcardDialogFragment.mCardListFragment = this;
        mFlashcardDialogFragment.itemID = itemID;
        mFlashcardDialogFragment.setID = Integer.parseInt(item.keyword);
        mFlashcardDialogFragment.show(fm, "");
    }

    @Override
    public void onResume() {
        // Rebuilding on every resume reloads the rows from the database, so changes stored by the
        // game screens show up when the user returns.
        getData();
        super.onResume();
    }

    /**
     * Rebuilds the rows in a fixed section order, boxes 0 to 3 and then -1 for unanswered terms,
     * and attaches a new adapter over the new list.
     */
    private void getData() {
        m_Objects = new ArrayList<>();

        getItem(0, "OFTEN MISSED");
        getItem(1, "SOMETIMES MISSED");
        getItem(2, "SELDOM MISSED");
        getItem(3, "NEVER MISSED");
        getItem(-1, "NO ANSWERS YET");

        lvAdapter = new ItemAdapter<>(context, m_Objects);
        lv.setAdapter(lvAdapter);
    }

    /**
     * Count that the mode buttons compare with their minimums: every row in m_Objects, section
     * headers from getItem as well as terms, counts unless its type is -1 or its mark is 2.
     */
    private int numberOfItem() {
        int c = 0;

        for (MItem mItem : m_Objects) {
            if (mItem.type == -1)
                continue;
            if (mItem.mark == 2)
                continue;

            c++;
        }

        return c;
    }

    /**
     * Adds a section only for a box that has terms: a header whose ItemName is the title, mark the
     * term count and box the box number, then the terms sorted by CardTerm; box 1 with 3 terms
     * adds 4 rows, an empty box adds none.
     */
    private void getItem(int box, String title) {
        ArrayList<MTerms> list = mTermsHandler.getAllBy("SetsID=? and Box=?", new String[]{"" + item.keyword, "" + box}, "CardTerm asc");
        if (list.size() > 0) {
            MItem mItem = new MTerms();
            mItem.ItemName = title;
            mItem.mark = list.size();
            mItem.box = box;

            m_Objects.add(mItem);
            m_Objects.addAll(list);
        }
    }

    /**
     * Appends a new term at the very end, outside any section, flags it through tween and scrolls
     * to it; the adapter's count leaves out the footer, so count minus one is the new row.
     */
    public void updateListViewAfterAdd(Term term) {
        m_Objects.add(term);
        term.tween = true;
        lvAdapter.notifyDataSetChanged();
        lv.setSelection(lvAdapter.getCount() - 1);
    }

    /**
     * Changes only the in-memory row at gPosition; before any row is tapped (-1) nothing happens.
     */
    public void updateListViewAfterEdit(String term, String def) {
        if (gPosition != -1) {
            ((MTerms) m_Objects.get(gPosition)).setTerm(term);
            ((MTerms) m_Objects.get(gPosition)).setDefinition(def);
            lvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the tapped row from memory; the section header's count stays as it was until the
     * next getData rebuilds the rows.
     */
    public void updateListViewAfterDelete() {
        if (gPosition != -1) {
            m_Objects.remove(gPosition);
            lvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the set's terms from the local table, then closes the hosting screen unless the host
     * is MainActivity.
     */
    public void updateListViewAfterDeleteSet() {
        mTermsHandler.deleteBy("SetsID = ?", new String[]{item.keyword});
        if (!(context instanceof MainActivity)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Only the in-memory title changes; nothing here redraws the list.
     */
    public void updateListViewAfterEditSet(String newTitle) {
        item.title = newTitle;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A single entry, ID MENU_EDIT, is added after whatever the superclass contributes.
        menu.add(0, MENU_EDIT, 0, "Edit set");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Opens the set dialog for this set's ID with this fragment as callback target and
        // consumes the event; any other item goes to the superclass.
        switch (menuItem.getItemId()) {
            case MENU_EDIT:
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();

                SetDialogFragment mDialogFragment = new SetDialogFragment();
                mDialogFragment.mCardListFragment = this;
                mDialogFragment.itemID = item.keyword;
                mDialogFragment.show(fm, "");
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Downloads the set and its terms into the local tables behind a horizontal progress dialog
     * stepped through 5, 10, 30 and 50 percent, and returns 0 on success, 1 when nothing usable
     * came back or the resource was not found, and 2 on a network or JSON error.
     */
    public class getSetTask extends AsyncTask<Void, Integer, Integer> {
        ProgressDialog progress;

        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setTitle("Please wait!");
            progress.setMessage("Downloading...");
            progress.setProgress(0);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setCancelable(false);
            // setCancelable(false) blocks back press and outside taps, so this button is the only
            // way out; it closes the dialog and, unless the host is MainActivity, the hosting
            // screen too.
            progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progress.dismiss();
                    if (!(context instanceof MainActivity)) {
                        ((Activity) context).finish();
                    }
                }
            });
            progress.show();

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            loading = true;
            publishProgress(5);
            try {
                // The set ID from item.keyword and the client ID from the host's config form the
                // request URL, so context must be a ParentActivity.
                URL website = new URL("https://api.quizlet.com/2.0/sets/"
                        + item.keyword + "/?client_id=" + ((ParentActivity) context).appConfig.quizletClientID + "&whitespace=1");
                HttpsURLConnection urlConnection = (HttpsURLConnection) website.openConnection();
                InputStream in = new BufferedInputStream(
                        urlConnection.getInputStream());
                publishProgress(10);
                String content = new MyFunc(context).convertStreamToString(in);

                publishProgress(30);
                // A body Gson cannot parse throws JsonSyntaxException, which becomes result 2
                // below.
                Sets mSets = new Gson().fromJson(content, Sets.class);
                if (mSets == null || mSets.getId() == null) return 1; // an empty answer, or one that is no set
                publishProgress(50);

                // Copies the answer's metadata into a local Set record, with item.url as its
                // keyword and type 1.
                Set mCardSet = new Set();
                mCardSet.ItemName = mSets.getTitle();
                mCardSet.ItemID = mSets.getId() + "";
                mCardSet.ItemDescription = mSets.getDescription();
                mCardSet.setCreated_by(mSets.getCreated_by());
                mCardSet.setTerm_count(mSets.getTerm_count());
                mCardSet.setHas_images(mSets.getHas_images());
                mCardSet.setKeyword(item.url);
                mCardSet.PackID = "";
                mCardSet.type = 1;
                mCardSet.setLang_terms(mSets.getLang_terms());
                mCardSet.setLang_definitions(mSets.getLang_definitions());

                // Looked up before saving so that a set already in the table is not added a second
                // time.
                Set cardSet = mSetsHandler.getByID(mSets.getId());

                if (mSets.getTerms() == null) {
                } else {
                    // Terms, and the set record when new, are written only for sets of four or
                    // more terms; with fewer, or with no terms in the answer, nothing is written
                    // yet 0 is still returned.
                    if (mSets.getTerm_count() >= 4) {
                        mTermsHandler.addlist(mSets.getTerms(), mCardSet);
                        if (cardSet == null) mSetsHandler.add(mCardSet);
                        mCardSet.setLang_terms(mSets.getLang_terms());
                        mCardSet.setLang_definitions(mSets.getLang_definitions());
                    }
                }
            } catch (FileNotFoundException e) {
                // HttpsURLConnection.getInputStream throws FileNotFoundException for a not-found
                // HTTP status, which is reported like an empty answer.
                return 1;
            } catch (IOException | JsonSyntaxException e) {
                return 2;
            }

            return 0;
        }

        /**
         * Runs on the UI thread for each publishProgress call; only the first value is used.
         */
        protected void onProgressUpdate(Integer... values) {
            progress.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.dismiss();
            if (result == 0) {
                getData();
                lvAdapter.notifyDataSetChanged();
            } else if (result == 1) {
                Toast.makeText(
                        context,
                        "No result found, please try again with a different search",
                        Toast.LENGTH_LONG).show();
            } else if (result == 2) {
                Toast.makeText(context,
                        "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
            }
            loading = false;
            super.onPostExecute(result);
        }
    }
}
