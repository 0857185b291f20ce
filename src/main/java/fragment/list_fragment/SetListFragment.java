/*
 * Shows a list of flashcard sets in a tab, combining sets stored in the local database with sets
 * fetched from a remote web API, and opens a study screen or game for a tapped set. onCreateView
 * builds the list and either starts getSetTask at once or, when the inherited item has neither
 * keyword nor url, first asks the user for a search keyword. getSetTask queries the local handlers
 * and the web API off the main thread and publishes grouped batches, each led by a header entry,
 * into m_Objects, which the adapter displays. The volatile loading flag keeps a second task from
 * being started while one runs. addPosition records where sets added through SetDialogFragment are
 * inserted.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.SetsHandler;
import database.TermsHandler;

import entity.Set;

import entity_display.MTerms;

import fragment.AbsTabFragment;
import fragment.dialog_fragment.SetDialogFragment;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import json.Item;
import json.flashcard.Sets;
import json.flashcard.Sets_search;

import listview.SetsAdapter;

import metro.SquareLayout;

import others.MyFunc;

public class SetListFragment extends AbsTabFragment{
    public ListView lv;
    protected Context context;
    public SetsAdapter lvAdapter;
    /**
     * Backing list shared by the adapter and getSetTask; header entries and real sets are mixed in
     * it, so list positions index it directly.
     */
    public ArrayList<Set> m_Objects;
    protected TermsHandler mTermsHandler;
    protected SetsHandler mSetsHandler;
    private static final int MENU_HELP = 0;
    /**
     * Copied into the PackID of every set built from a network response.
     */
    public String packID;
    protected int spositon = 0;
    /**
     * Set true on the background thread when a task starts and false in onPostExecute; volatile so
     * the main thread sees the change when deciding whether to start another task.
     */
    protected volatile boolean loading;
    protected Handler mHandler = new Handler();
    protected boolean empty = true;
    /**
     * Cleared when a local or remote query returns too few sets; nothing in this class reads it
     * back.
     */
    protected boolean boolGetSet = true;
    private int gPosition = -1;
    /**
     * True once the search dialog has been shown; while set, search results are published without
     * an "EXTRA SETS" header.
     */
    private boolean searchMode = false;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based page number for keyword search requests; local groups and header entries are only
     * built while it is 1, and it is incremented after each keyword request.
     */
    private int page = 1;
    /**
     * Set when a search page returns fewer than 10 sets, and reset when a new keyword is entered.
     */
    private boolean stopLoad = false;
    /**
     * Index in m_Objects where updateListViewAfterAdd inserts a new set; 0 until the "[Your]"
     * group is built.
     */
    private int addPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        lv = (ListView) rootView.findViewById(R.id.listView);
        // Kept hidden until the first batches arrive or the task finishes, so an empty list is not
        // shown while loading.
        lv.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh does not reload; just stop the indicator
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());

        // A fresh list and adapter are made on every view creation, so earlier results are not
        // carried over.
        m_Objects = new ArrayList<Set>();
        lvAdapter = new SetsAdapter(context, m_Objects);
        lv.setAdapter(lvAdapter);


        mTermsHandler = new TermsHandler(context);
        mSetsHandler = new SetsHandler(context);
        // Resets the loading state, since the fragment instance can outlive its view.
        spositon = 0;
        boolGetSet = true;
        empty = true;
        loading = false;

        // A tap either opens one fixed activity type chosen by the inherited item.type, or offers
        // a menu when the list itself is a plain set list.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (m_Objects.get(position).type == -1) return; // a section header
                final Item activityItem = new Item();
                // item here is the fragment's inherited item, while the other fields come from the
                // tapped set; keyword carries the set id used for the terms query below.
                activityItem.position = item.position;
                activityItem.keyword = m_Objects.get(position).ItemID;
                activityItem.title = m_Objects.get(position).ItemName;
                activityItem.url = m_Objects.get(position).source;
                // Loads the set's terms whose mark is at most 1, in random order; its size decides
                // which activities may start.
                ArrayList<MTerms> list_terms = mTermsHandler.getAllBy("SetsID=? and mark<=?",
                        new String[]{activityItem.keyword + "","1"},"Random()");

                //Item flashcard
                if(item.type == SquareLayout.SET_LIST_CARDVIEW){
                    activityItem.type = SquareLayout.CARDVIEW;
                    if(list_terms.size() >= 1) {
                        // Flashcard review goes through a dialog that picks which side is shown
                        // first, rather than starting the activity directly.
                        showReview(activityItem,list_terms);
                    }
                    else
                        Toast.makeText(context, getResources().getString(R.string.you_dont_have_any_flashcard), Toast.LENGTH_LONG).show();

                }
                //Item True/False
                else if(item.type == SquareLayout.SET_LIST_TRUEFALSE_GAME){
                    activityItem.type = SquareLayout.TRUEFALSE_GAME;
                    if(list_terms.size() >= 2)
                        context.startActivity(new MyFunc(context).getIntent(activityItem,false));
                    else
                        Toast.makeText(context,getResources().getString(R.string.need_2_flashcard), Toast.LENGTH_SHORT).show();
                }
                //Item Matching
                else if(item.type == SquareLayout.SET_LIST_MATCH_GAME){
                    activityItem.type = SquareLayout.MATCH_GAME;
                    if(list_terms.size() >= 4)
                        context.startActivity(new MyFunc(context).getIntent(activityItem,false));
                    else
                        Toast.makeText(context,getResources().getString(R.string.need_4_flashcard), Toast.LENGTH_SHORT).show();
                }
                //Item Multiple Choice
                else if(item.type == SquareLayout.SET_LIST_MULTIPLECHOICE_GAME){
                    activityItem.type = SquareLayout.MULTIPLECHOICE_GAME;
                    if(list_terms.size() >= 4)
                        context.startActivity(new MyFunc(context).getIntent(activityItem,false));
                    else
                        Toast.makeText(context,getResources().getString(R.string.need_4_flashcard), Toast.LENGTH_SHORT).show();
                }
                //Item Written
                else if(item.type == SquareLayout.SET_LIST_WRITTEN_GAME){
                    activityItem.type = SquareLayout.WRITTEN_GAME;
                    if(list_terms.size() >= 1)
                        context.startActivity(new MyFunc(context).getIntent(activityItem,false));
                    else
                        Toast.makeText(context, getResources().getString(R.string.you_dont_have_any_flashcard), Toast.LENGTH_LONG).show();
                }
                //Item Hangman
                else if(item.type == SquareLayout.SET_LIST_HANGMAN_GAME){
                    activityItem.type = SquareLayout.HANGMAN_GAME;
                    if(list_terms.size() >= 1)
                        context.startActivity(new MyFunc(context).getIntent(activityItem,false));
                    else
                        Toast.makeText(context, getResources().getString(R.string.you_dont_have_any_flashcard), Toast.LENGTH_LONG).show();
                }
                //Item Two players
                else if(item.type == SquareLayout.SET_LIST_TWOPLAYER_GAME){
                    activityItem.type = SquareLayout.TWOPLAYER_GAME;
                    if(list_terms.size() >= 2)
                        context.startActivity(new MyFunc(context).getIntent(activityItem,false));
                    else
                        Toast.makeText(context, getResources().getString(R.string.need_2_flashcard), Toast.LENGTH_SHORT).show();
                }
                //Otherwise let the user choose what to open
                else{
                    CharSequence[] items = null;
                    // The menu grows with the term count: 4 or more terms give all 8 entries, 1 to
                    // 3 terms give "Show all" and "Study flashcards", and 0 terms give only "Show
                    // all".
                    if(list_terms.size() >= 4)
                        items = new CharSequence[]{"Show all", "Study flashcards","[Game] True/False","[Game] Matching",
                                "[Game] Multiple Choice","[Game] Hangman","[Game] Written","[Game] Two players"};
                    else if(list_terms.size() >= 1)
                        items = new CharSequence[]{"Show all", "Study flashcards"};
                    else
                        items = new CharSequence[]{"Show all"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        // The int parameter named item is the chosen menu index and shadows the
                        // fragment's item field inside this listener.
                        public void onClick(DialogInterface dialog, int item) {
                            // Activity types follow the order of the menu entries
                            if(item == 0)
                                activityItem.type = SquareLayout.CARDLIST;
                            else if(item == 1)
                                activityItem.type = SquareLayout.CARDVIEW;
                            else

                            if(item==2)
                                activityItem.type = SquareLayout.TRUEFALSE_GAME;
                            else if(item==3)
                                activityItem.type = SquareLayout.MATCH_GAME;
                            else if(item==4)
                                activityItem.type = SquareLayout.MULTIPLECHOICE_GAME;
                            else if(item==5)
                                activityItem.type = SquareLayout.HANGMAN_GAME;
                            else if(item==6)
                                activityItem.type = SquareLayout.WRITTEN_GAME;
                            else if(item==7)
                                activityItem.type = SquareLayout.TWOPLAYER_GAME;

                            // Only the flashcard entry goes through showReview; every other choice
                            // starts its activity at once with the type set above.
                            if(item==1)
                                showReview(activityItem,list_terms);
                            else
                                context.startActivity(new MyFunc(context).getIntent(activityItem,false));
                        }
                    });
                    AlertDialog alert = builder.create();
                    if(list_terms.size() > 0){

                    }else {
                        if(m_Objects.get(position).source == null || !m_Objects.get(position).source.equals(MyGlobal.user_id))
                            items[0] = "Download";
                        else
                            items[0] = "Edit / Add flashcard";
                    }
                    alert.show();
                }
            }
        });

        // Only the "[Your]" set list gets this extra row; tapping it opens SetDialogFragment with
        // a null id and position 0.
        if (item.keyword != null && item.keyword.equals("[Your]") && item.type == SquareLayout.SET_LIST) {
            ViewGroup header = (ViewGroup) inflater.inflate(R.layout.view_listview_footer, lv, false);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSetDialog(null, 0, item.keyword);
                }
            });
            lv.addFooterView(header);
        }

        // With neither a keyword nor a group url there is nothing to load yet, so the fragment
        // enters search mode and waits for user input.
        if(item.keyword == null && item.url == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Search");
            searchMode = true;
            final EditText input = new EditText(context);

            builder.setView(input);
            if(item.data != null)
                builder.setMessage(item.data);
// Set up the buttons
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String keyword = input.getText().toString();
                    // A blank or whitespace-only keyword is ignored and no task starts.
                    if(!keyword.trim().equals("")){
                        item.keyword= keyword;
                        stopLoad = false;
                        // If a task is still running, the new keyword is stored but no new task
                        // starts; otherwise paging restarts at page 1.
                        if(!loading){
                            page = 1;
                            // Runs on the thread-pool executor so this task does not queue behind
                            // other AsyncTasks on the serial executor.
                            new getSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
            builder.show();
        }else if(!loading)
            new getSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    /**
     * Publishes results through onProgressUpdate batch by batch, so local groups appear before the
     * slower network requests finish.
     */
    public class getSetTask extends AsyncTask<Void, ArrayList<Set> , Integer> {

        @Override
        protected void onPreExecute() {
            swipeRefreshLayout.setRefreshing(true);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(ArrayList<Set>... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so m_Objects is only changed here and never from
            // doInBackground.
            m_Objects.addAll(values[0]);
            // The spinner stops and the list shows early once more than 20 entries are present;
            // smaller lists wait for onPostExecute.
            if(m_Objects.size() > 20){
                swipeRefreshLayout.setRefreshing(false);
                lv.setVisibility(View.VISIBLE);
            }
            lvAdapter.notifyDataSetChanged();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Set here rather than in onPreExecute, so there is a short window after execute where
            // loading is still false.
            loading = true;

            // For a group url, the first page first shows sets already stored under that keyword,
            // under an "EDITOR CHOICE" header whose mark holds the group's size.
            if(item.url != null && page == 1){
                ArrayList<Set> m_Objects_temp = new ArrayList<>();
                List<Set> list_cardset = mSetsHandler.getAllBy("SetKeyword=?", new String[]{item.url}, "SetTitle asc");
                if(list_cardset.size()!=0){
                    Set mItem = new Set();
                    mItem.ItemName = "EDITOR CHOICE";
                    mItem.mark = list_cardset.size();
                    mItem.box = 0;
                    m_Objects_temp.add(mItem);
                    for(Set sets:list_cardset)
                        m_Objects_temp.add(sets);
                    publishProgress(m_Objects_temp);
                }
            }

            // On page 1 a keyword produces local groups: "[Your]" splits sets by whether source
            // equals the current user id, and any other keyword loads stored sets with that
            // SetKeyword.
            if(item.keyword != null && page == 1){
                List<Set> list_cardset;
                // The "YOUR CREATED" header is published even when the user has no sets, with a
                // mark of 0.
                if(item.keyword.equals("[Your]")){
                    ArrayList<Set> m_Objects_temp = new ArrayList<>();
                    list_cardset = mSetsHandler.getAllBy("source =?", new String[]{MyGlobal.user_id}, "SetTitle asc");
                    Set mItem = new Set();
                    mItem.ItemName = "YOUR CREATED";
                    mItem.mark = list_cardset.size();
                    mItem.box = 0;
                    m_Objects_temp.add(mItem);
                    for(Set sets:list_cardset)
                        m_Objects_temp.add(sets);
                    publishProgress(m_Objects_temp);
                    // Counts the header plus the user's own sets, so with 3 own sets it is 4 and a
                    // set added later lands right after them.
                    addPosition = m_Objects_temp.size();
                    // The remaining "[Your]" sets are those from another source or with no source,
                    // and they form the "DOWNLOADED" group below.
                    list_cardset = mSetsHandler.getAllBy("source <>? OR source is null", new String[]{MyGlobal.user_id}, "SetTitle asc");
                }else
                    list_cardset = mSetsHandler.getAllBy("SetKeyword=?", new String[]{item.keyword}, "SetTitle asc");
                ArrayList<Set> m_Objects_temp = new ArrayList<>();
                // Fewer than 30 local sets marks that there are no more sets to get.
                if(list_cardset.size() < 30)	boolGetSet = false;
                if(list_cardset.size()!=0){
                    Set mItem = new Set();
                    mItem.ItemName = "DOWNLOADED";
                    mItem.mark = list_cardset.size();
                    mItem.box = 0;
                    m_Objects_temp.add(mItem);
                    for(Set sets:list_cardset)
                        m_Objects_temp.add(sets);
                    publishProgress(m_Objects_temp);
                }
            }

            try {
                // Downloads the sets of the group named by item.url; a failed connection or bad
                // JSON jumps to the catch below.
                if(item.url != null && page == 1){
                    ArrayList<Set> m_Objects_temp = new ArrayList<>();
                    URL website = new URL("https://api.quizlet.com/2.0/groups/" + item.url + "/sets?client_id=" + ((ParentActivity)context).appConfig.quizletClientID + "&whitespace=1");

                    HttpsURLConnection urlConnection = (HttpsURLConnection) website.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    String content = new MyFunc(context).convertStreamToString(in);

                    Gson gson = new Gson();
                    Sets [] list_sets  = gson.fromJson(content, Sets[].class);
                    // An empty or missing array marks that there are no more sets to get.
                    if(list_sets == null || list_sets.length == 0){
                        boolGetSet = false;
                    }
                    boolean check = true;
                    int count = 0;
                    Set pin = null;
                    for(Sets sets: list_sets){
                        Set mCardSet = new Set();
                        mCardSet.ItemName = sets.getTitle();
                        // The numeric id is stored as a string, which is the form onItemClick
                        // later uses as the terms query key.
                        mCardSet.ItemID = "" + sets.getId().longValue();
                        mCardSet.ItemDescription = sets.getDescription();
                        mCardSet.setCreated_by(sets.getCreated_by());
                        mCardSet.setTerm_count(sets.getTerm_count());
                        mCardSet.setHas_images(sets.getHas_images());
                        mCardSet.setKeyword(item.url);
                        mCardSet.PackID = packID;
                        mCardSet.type = 1;
                        mCardSet.setLang_terms(sets.getLang_terms());
                        mCardSet.setLang_definitions(sets.getLang_definitions());

                        empty = false;
                        // Sets already in the local database are skipped, since the local query
                        // above has already shown them.
                        Set cardSet = mSetsHandler.getByID(sets.getId());
                        if(cardSet == null) {
                            // Only sets that came with their terms and have at least 6 of them are
                            // stored, terms first and then the set, and listed; smaller sets are
                            // dropped.
                            if(sets.getTerms() != null && sets.getTerm_count() >= 6) {
                                mTermsHandler.addlist(sets.getTerms(), mCardSet);
                                mSetsHandler.add(mCardSet);

                                mCardSet.setLang_terms(sets.getLang_terms());
                                mCardSet.setLang_definitions(sets.getLang_definitions());
                                // The "EDITOR CHOICE" header is added just before the first kept
                                // set, so no header appears when every set was skipped.
                                if(check){
                                    check = false;
                                    pin = new Set();
                                    pin.ItemName = "EDITOR CHOICE";
                                    pin.box = 0;
                                    m_Objects_temp.add(pin);
                                }
                                count++;
                                m_Objects_temp.add(mCardSet);
                            }
                        }
                    }
                    // The header's mark becomes the number of new sets under it; for example 3
                    // kept sets give a mark of 3.
                    if(count > 0 && pin != null)
                        pin.mark = count;
                    publishProgress(m_Objects_temp);
                }

                // Keyword requests run for every page, unlike the local groups, and "[Your]" never
                // reaches the network.
                if(item.keyword != null && !item.keyword.equals("[Your]")){
                    ArrayList<Set> m_Objects_temp = new ArrayList<>();

                    // A numeric keyword of 100 or more is treated as a set id
                    long setID;
                    // A keyword that is not a number parses to 0, so it is searched as text.
                    try {
                        setID = Long.parseLong(item.keyword);
                    } catch (Exception e) {
                        setID = 0L;
                    }
                    Sets [] list_sets = null;
                    // Keywords below 100 are searched as text, for example "verbs" or "42"; a
                    // number like 12345 is fetched directly as a single set by that id.
                    if(setID < 100){
                        URL website = new URL("https://api.quizlet.com/2.0/search/sets?client_id=" + ((ParentActivity)context).appConfig.quizletClientID + "&whitespace=1&q=" + Uri.encode(item.keyword)+"&page=" + page);

                        HttpsURLConnection urlConnection = (HttpsURLConnection) website.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        String content = new MyFunc(context).convertStreamToString(in);

                        Gson gson = new Gson();
                        Sets_search  mSets_search=gson.fromJson(content, Sets_search.class);
                        list_sets = mSets_search.sets;
                        // A page of fewer than 10 results is taken as the last one.
                        if(mSets_search.sets.length < 10) stopLoad = true;
                    }else{
                        URL website = new URL("https://api.quizlet.com/2.0/sets/" + setID + "?client_id=" + ((ParentActivity)context).appConfig.quizletClientID + "&whitespace=1");
                        HttpsURLConnection urlConnection = (HttpsURLConnection) website.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        String content = new MyFunc(context).convertStreamToString(in);
                        Gson gson = new Gson();
                        Sets mSet = gson.fromJson(content,Sets.class);
                        if(mSet!=null)
                            list_sets = new Sets[]{mSet};
                    }
                    boolean check = true;
                    int count = 0;
                    Set pin = null;
                    if(list_sets!=null)
                        for(Sets sets: list_sets){
                            Set mCardSet = new Set();
                            mCardSet.ItemName = sets.getTitle();
                            mCardSet.ItemID = "" + sets.getId().longValue();
                            mCardSet.ItemDescription = sets.getDescription();
                            mCardSet.setCreated_by(sets.getCreated_by());
                            mCardSet.setTerm_count(sets.getTerm_count());
                            mCardSet.setHas_images(sets.getHas_images());
                            mCardSet.setKeyword(item.keyword);
                            mCardSet.PackID = packID;
                            mCardSet.type = 1;
                            mCardSet.setLang_terms(sets.getLang_terms());
                            mCardSet.setLang_definitions(sets.getLang_definitions());
                            // Unlike group sets, search results are neither stored nor filtered by
                            // term count; source is set to the keyword so onItemClick can tell
                            // them from the user's own sets.
                            mCardSet.source = item.keyword;

                            Set cardSet = mSetsHandler.getByID(sets.getId());
                            if(cardSet == null) {
                                // The "EXTRA SETS" header only appears on the first page and
                                // outside search mode, so later pages and search results join the
                                // list without a header.
                                if(check && !searchMode && page == 1){
                                    check = false;
                                    pin = new Set();
                                    pin.ItemName = "EXTRA SETS";
                                    pin.box = 0;
                                    m_Objects_temp.add(pin);
                                }
                                count++;
                                m_Objects_temp.add(mCardSet);
                            }
                        }
                    if(count > 0 && pin != null)
                        pin.mark = count;
                    // An empty batch is still published, which still refreshes the adapter.
                    publishProgress(m_Objects_temp);
                    // Advances only after a successful keyword request, so a failed request leaves
                    // the page number unchanged.
                    page++;
                }

            } catch (Exception e) {
                // Any network or parsing failure ends the task with 2; batches already published
                // stay in the list, and onPostExecute still runs.
                return 2;
            }

            return 0;

        }

        @Override
        protected void onPostExecute(Integer result) {
            // Always stops the spinner and shows the list, whatever the result code, even if fewer
            // than 21 entries kept the list hidden so far.
            swipeRefreshLayout.setRefreshing(false);
            lv.setVisibility(View.VISIBLE);
            // A message is shown only when nothing was listed at all; a keyword search suggests
            // another search, while a group url only mentions the connection.
            if(m_Objects.size() == 0){
                if(item.keyword != null && !item.keyword.equals("[Your]"))
                    Toast.makeText(context, "No result found, please try again with a different search or check your internet connection", Toast.LENGTH_LONG).show();
                else if(item.url != null)
                    Toast.makeText(context,"No result found, please check your internet connection", Toast.LENGTH_LONG).show();
            }
            // Cleared last, so a new search from the dialog can start only after this task's
            // results are in.
            loading = false;
            super.onPostExecute(result);
        }

    }

    /**
     * Builds one child item per term, numbered from 1, then asks which side to show first before
     * starting the activity with the parent item.
     */
    private void showReview(Item activityItem, ArrayList<MTerms> list_terms) {
        //Item Review
        activityItem.items = new ArrayList<>();
        for(MTerms term : list_terms){
            Item child =  new Item();
            child.type = activityItem.type;
            child.position = activityItem.position;
            // Titles are the running position, so 4 terms give titles 1, 2, 3 and 4.
            child.title = "" + (activityItem.items.size()+1);
            child.keyword = term.ItemID;
            activityItem.items.add(child);
        }
        CharSequence[] setting = new CharSequence[]{getResources().getString(R.string.show_original_text_first),
                getResources().getString(R.string.show_translated_text_first)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Index 0 starts checked, but MyGlobal.showTermFirst only changes when the user taps an
        // option, so an untouched dialog keeps the earlier setting.
        builder.setSingleChoiceItems(setting, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected) {
                // Choosing the second option sets the flag to true; the first sets it to false.
                MyGlobal.showTermFirst = indexSelected != 0;
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.start), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new MyFunc(context).getIntent(activityItem, false));
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stores the position in gPosition and gives the dialog a reference to this fragment along
     * with the id and keyword.
     */
    public void getSetDialog(String itemID,int itemPosition,String keyword){
        gPosition = itemPosition;
        FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
        SetDialogFragment mSetDialogFragment = new SetDialogFragment();
        mSetDialogFragment.itemID = itemID;
        mSetDialogFragment.keyword = keyword;
        mSetDialogFragment.setListFragment = this;
        mSetDialogFragment.show(fm,"");
    }

    /**
     * Marks the set with tween and inserts it at addPosition, so it joins the end of the user's
     * own group once the task has set that index; before that the set goes to the top.
     */
    public void updateListViewAfterAdd(Set set){
        set.tween = true;
        m_Objects.add(addPosition,set);
        lvAdapter.notifyDataSetChanged();
    }

}
