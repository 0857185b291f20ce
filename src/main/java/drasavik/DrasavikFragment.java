/*
 * Shows a review feed of study cards (questions, flashcards and bookmarked notes) in a staggered
 * grid, chosen from the database according to per-type card preferences. onCreateView creates the
 * database handlers, the grid and the CardAdapter, then calls refresh_listview. That method
 * records a new Test row and starts getLearningfeed, which calls buildList on a background thread
 * unless MyGlobal.cards already holds a cached list. A blank MLearningfeed is kept as the last
 * entry after every load, and hashSet collects the item IDs already placed so that later batches
 * can skip them. add10randomcards appends a shuffled batch, and customize reloads the feed when
 * the card settings change.
 */
package drasavik;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.ChoiceHandler;
import database.ItemHandler;
import database.PackHandler;
import database.QuestionHandler;
import database.SetsHandler;
import database.TermsHandler;
import database.TestHandler;
import database.Test_QuestionHandler;
import database.UserActivityHandler;

import entity.Choice;
import entity.MItem;
import entity.Pack;
import entity.Set;
import entity.Test;

import entity_display.MChoice;
import entity_display.MLearningfeed;
import entity_display.MQuestion;
import entity_display.MTerms;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import others.MyFunc;

/**
 * Fragment hosting the feed; the adapter and the edit callbacks below are public so that card
 * views and dialogs outside this class can drive list updates.
 */
public class DrasavikFragment extends Fragment {

    private QuestionHandler mQuestionHandler;
    /**
     * Adapter bound to lvLearningfeed; every change to LearningfeedList below is followed by a
     * notify call on it so that the grid stays in step.
     */
    public CardAdapter ra;
    private Test_QuestionHandler mTest_QuestionHandler;
    private TestHandler mTestHandler;
    private ItemHandler mItemHandler;
    private ChoiceHandler mChoiceHandler;
    private Context context;
    private UserActivityHandler mActivityHandler;
    private TermsHandler mTermsHandler;
    private SetsHandler mSetsHandler;
    private PackHandler mPackHandler;
    private RecyclerView lvLearningfeed;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to the adapter in onCreateView; it is reassigned there, so code that
     * mutates it must run after the adapter has been built.
     */
    private ArrayList<MLearningfeed> LearningfeedList = new ArrayList<>();
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferences_edit;
    /**
     * Cutoff in Unix seconds for 24 hours ago, set at the start of each buildList; for example, at
     * now = 1,000,000 s it is "913600", and it is compared with LatestCorrect.
     */
    String h24;
    /**
     * Same as h24 but 48 hours back (172,800 s earlier than now); it bounds the seldom and never
     * missed queries.
     */
    String h48;
    private HashSet<String> itemInLearningFeed;
    private long activityID = 0;
    private int maxItemVisible=0;
    /**
     * Fill color painted behind a card while it is being swiped, read from resources in
     * onCreateView.
     */
    private int backgroundColor = 0;
    /**
     * Pixel insets applied to the swipe background rectangle: width_offset on the left and right,
     * height_offset on the top and bottom.
     */
    private int width_offset = 36;
    private int height_offset = 45;
    /**
     * Adapter index of the card being edited or deleted, or -1 when none; it is written from
     * outside this class before the update methods below are called.
     */
    public int editPosition = -1;
    /**
     * Item IDs already present in the feed; the list builders check it so that an item appears
     * once, and a refresh clears it.
     */
    HashSet<String> hashSet = new HashSet<>();
    /**
     * Config fingerprint captured when a config dialog opens, compared with a fresh one when that
     * dialog closes.
     */
    private String currentConfig = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before buildDbHandle and refresh_listview, which both use the context field.
        context = getActivity();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences_edit = preferences.edit();

        // Handlers must exist before refresh_listview, which writes through mTestHandler straight
        // away.
        buildDbHandle(context);
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_drasavik, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mau_blue), getResources().getColor(R.color.mau_red), getResources().getColor(R.color.mau_green), getResources().getColor(R.color.mau_violet));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh_listview();
            }
        });
        backgroundColor = getResources().getColor(R.color.mau_white_background);

        lvLearningfeed = rootView.findViewById(R.id.my_recycler_view);
        // Column count is the screen width in dp divided by 400, for example 900 dp gives 2
        // columns; widths under 400 dp give 0, which is raised to 1.
        int width = new MyFunc(context).convertPixelsToDp(MyGlobal.screen_width);
        int col_num = width / 400;
        if(col_num == 0)
            col_num = 1;
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(col_num, StaggeredGridLayoutManager.VERTICAL);
        lvLearningfeed.setLayoutManager(gridLayoutManager);
        // Cleared here; refresh_listview sets it again to the ID of the Test row it inserts.
        MyGlobal.doingLearningFeedTestID = -1;
        LearningfeedList = new ArrayList<>();
        ra = new CardAdapter(LearningfeedList, context, this);
        lvLearningfeed.setAdapter(ra);

        // Runs after ra is attached because it calls ra.notifyDataSetChanged and the task later
        // appends to the adapter's list.
        refresh_listview();
        initSwipe();

        return rootView;
    }

    private void initSwipe()
    {
        // Drag flags are 0 and swipe flags are left and right, so cards can only be swiped
        // sideways, never reordered.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            private Drawable ic_delete;
            private boolean initiated;
            private Paint p = new Paint();

            // Loads and tints the delete icon; it is called from the first onChildDraw rather than
            // at construction, and initiated stops it from loading twice.
            private void init() {
                ic_delete = AppCompatResources
                        .getDrawable(context, R.drawable.ic_delete);
                ic_delete.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
                initiated = true;
            }


            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // getAdapterPosition returns NO_POSITION while a layout change is pending, so the
                // guard avoids reading index -1.
                int position = viewHolder.getAdapterPosition();
                if(position!=RecyclerView.NO_POSITION) {
                    // Cards whose type is -1 return 0 swipe directions, which makes them
                    // unswipeable; every other card keeps the directions set in the constructor.
                    if (LearningfeedList.get(position).type == -1) {
                        return 0;
                    }
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false refuses every move; with no drag flags this is never reached by
                // a drag.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (!initiated) {
                    init();
                }

                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    int itemHeight = itemView.getBottom() - itemView.getTop();
                    int width = itemView.getRight()-itemView.getLeft();

                    // The same Paint is reused for fill and stroke, so the path effect is reset to
                    // null before the fill and set again for the border.
                    p.setColor(backgroundColor);
                    p.setStyle(Paint.Style.FILL);
                    p.setPathEffect(null);
                    // Rectangle inset from the item bounds, for example a card spanning 0 to 600
                    // by 0 to 300 gives 36 to 564 by 45 to 255.
                    RectF background = new RectF((float) itemView.getLeft()+width_offset, (float) itemView.getTop()+height_offset, itemView.getRight()-width_offset, (float) itemView.getBottom()-height_offset);
                    c.drawRect(background,p);

                    //draw border
                    p.setStyle(Paint.Style.STROKE);
                    p.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
                    p.setStrokeWidth(5);
                    p.setColor(Color.LTGRAY);
                    c.drawRoundRect(background, 15f, 15f, p);

                    // Alpha drops by half of the swiped fraction of the width, for example a 600
                    // px card swiped 300 px gives 1 - 300/1200 = 0.75, and a full swipe reaches
                    // 0.5.
                    final float alpha = 1.0f - Math.abs(dX) / (float) (width * 2);
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);

                    // Icon is itemHeight/3 wide and covers the middle third vertically, centered
                    // horizontally; for a 600 by 300 card it spans left+250 to left+350 and
                    // top+100 to bottom-100.
                    ic_delete.setBounds(itemView.getLeft() + width/2 - itemHeight/6,
                            itemView.getTop() + itemHeight/3,
                            itemView.getLeft() + width/2 + itemHeight/6,
                            itemView.getBottom() - itemHeight/3);
                    ic_delete.draw(c);
                }

                // The superclass call still runs for every action state, so non-swipe drawing
                // keeps the default behaviour.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(lvLearningfeed);
    }

    /**
     * Builds one handler per table from the given context and also replaces context; every query
     * method here needs these handlers set first.
     */
    public void buildDbHandle(Context context) {
        this.context = context;
        mQuestionHandler = new QuestionHandler(context);
        mItemHandler = new ItemHandler(context);
        mChoiceHandler = new ChoiceHandler(context);
        mTest_QuestionHandler = new Test_QuestionHandler(context);
        mTestHandler = new TestHandler(context);
        mActivityHandler = new UserActivityHandler(context);
        mTermsHandler = new TermsHandler(context);
        mSetsHandler = new SetsHandler(context);
        mPackHandler = new PackHandler(context);
        itemInLearningFeed = new HashSet<>();
    }

    public void updateListViewAfterDelete() {
        // editPosition must be a valid index when this runs; there is no -1 check here, unlike
        // updateListViewAfterEdit.
        LearningfeedList.remove(editPosition);
        ra.notifyItemRemoved(editPosition);
    }

    /**
     * Type codes follow the add*Info methods: 0 question, 2 article, 4 flashcard, 5 note. Any
     * other code leaves the card empty except for cardType 4.
     */
    public void addCreatedItem(int type, String itemID) {
        MLearningfeed mLearningfeed = new MLearningfeed();
        mLearningfeed.cardType = 4;

        if (type == 0) {
            MQuestion question = mQuestionHandler.getMQuestionByID(itemID);
            addQuestionInfo(mLearningfeed,question);
        } else if (type == 2) {
            MItem article = mItemHandler.getByID(itemID);
            addArticleInfo(mLearningfeed, article);
        } else if (type == 4) {
            // For flashcards itemID must parse as a long, otherwise Long.parseLong throws
            // NumberFormatException.
            MTerms term = mTermsHandler.getByID(Long.parseLong(itemID));
            addFlashcardInfo(mLearningfeed, term);
        } else if (type == 5) {
            MItem note = mItemHandler.getByID(itemID);
            addNoteInfo(mLearningfeed,note);
        }
        hashSet.add(itemID);
        // Inserted at size-1 so that the blank end card stays last; for example, with 5 cards plus
        // the blank card the new card lands at index 5. An empty list would give index -1 and
        // throw.
        LearningfeedList.add(LearningfeedList.size()-1,mLearningfeed);
        ra.notifyDataSetChanged();
        // Scrolls to the last position, the end card, which sits directly after the inserted card.
        lvLearningfeed.smoothScrollToPosition(LearningfeedList.size()-1);
    }

    public void updateListViewAfterEdit(int type, String itemID) {
        if (editPosition != -1) {
            // Reuses the existing card object, so fields the add*Info methods do not set, such as
            // cardType and Reason, keep their earlier values.
            MLearningfeed mLearningfeed = LearningfeedList.get(editPosition);
            if (type == 0) {
                MQuestion question = mQuestionHandler.getMQuestionByID(itemID);
                addQuestionInfo(mLearningfeed,question);
            } else if (type == 2) {
                MItem article = mItemHandler.getByID(itemID);
                addArticleInfo(mLearningfeed, article);
            } else if (type == 4) {
                MTerms term = mTermsHandler.getByID(Long.parseLong(itemID));
                addFlashcardInfo(mLearningfeed, term);
            } else if (type == 5) {
                MItem note = mItemHandler.getByID(itemID);
                addNoteInfo(mLearningfeed,note);
            }
            // set puts back the same object; notifyItemChanged is what makes the adapter rebind
            // that one position.
            LearningfeedList.set(editPosition, mLearningfeed);
            ra.notifyItemChanged(editPosition);
        }
    }

    public void add10randomcards() {
        // Runs on the thread pool executor, so it can overlap with a running getLearningfeed task.
        randomcardsTask task = new randomcardsTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onDestroy() {
        kethuctest();
        super.onDestroy();
    }

    public void kethuctest() {
    }

    /**
     * Called from background tasks; groups are added in the order questions, flashcards, articles
     * and notes, each only when its pref_card_config_isShow key is true, which is the default when
     * the key is missing.
     */
    public ArrayList<MLearningfeed> buildList(Context context, boolean random) {
        if (hashSet == null) {
            hashSet = new HashSet<>();
        }
        // Reassigns the preferences field, which getSoluong reads when the builders below run.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Seconds since the epoch minus 86,400, stored as a string so that it can be passed as a
        // query argument.
        h24= (System.currentTimeMillis()/1000 -24*3600)+"";
        h48= (System.currentTimeMillis()/1000 -48*3600)+"";

        ArrayList<MLearningfeed> list = new ArrayList<>();

        // questions

        if (preferences.getBoolean("pref_card_config_isShow" + MyGlobal.TYPE_QUESTION, true)) {
            ArrayList<MLearningfeed> list_temp = getListQuestion(random);
            if (list_temp != null && list_temp.size() > 0) {
                list.addAll(list_temp);
            }
        }

        // flashcards

        if (preferences.getBoolean("pref_card_config_isShow" + MyGlobal.TYPE_FLASHCARD, true)) {
            ArrayList<MLearningfeed> list_temp = getListFlashcard(random);
            if (list_temp != null && list_temp.size() > 0) {
                list.addAll(list_temp);
            }
        }

        //articles

        if (preferences.getBoolean("pref_card_config_isShow" + MyGlobal.TYPE_ARTICLE, true)) {
           ArrayList<MLearningfeed> list_temp = getListArticle();
            if (list_temp != null && list_temp.size() > 0) {
                list.addAll(list_temp);
            }
        }

        // note

        if (preferences.getBoolean("pref_card_config_isShow" + MyGlobal.TYPE_NOTES, true)) {
            ArrayList<MLearningfeed> list_temp = getListNotes();
            if (list_temp != null && list_temp.size() > 0) {
                list.addAll(list_temp);
            }
        }

        // Shuffling only in random mode mixes questions and flashcards together; otherwise the
        // groups keep the order above.
        if (random)
            Collections.shuffle(list);
        return list;
    }

    /**
     * Returns the configured card count for one content type and bucket, passed through
     * CardConfig.convertToNumber. Any bucket other than CARD_BOOKMARK or CARD_OFTEN_SOMETIMES
     * reads the seldom/never key, and the stored defaults are 4, 2 and 2.
     */
    int getSoluong(int type,int bucket){
        if(bucket==MyGlobal.CARD_BOOKMARK){
            return CardConfig.convertToNumber(preferences.getInt("pref_card_config_num_bookmark"+type, 4));
        }else if(bucket == MyGlobal.CARD_OFTEN_SOMETIMES){
            return CardConfig.convertToNumber(preferences.getInt("pref_card_config_num_often_sometimes"+type, 2));
        }else{
            return CardConfig.convertToNumber(preferences.getInt("pref_card_config_num_seldom_never"+type, 2));
        }
    }

    public void refresh_listview() {
        // Stops the pull-to-refresh spinner at once; the reload itself continues asynchronously.
        swipeRefreshLayout.setRefreshing(false);

        // Each refresh inserts a new Test row named learning_feed_name with the current timestamp
        // and keeps its ID globally, then logs a "Begin" activity on it.
        MyGlobal.doingLearningFeedTestID = mTestHandler
                .add(new Test(new MyFunc(context)
                        .getDateTimeFormat().format(Calendar
                                .getInstance().getTime()),MyGlobal.learning_feed_name,0,""));
        mTestHandler.updateActivity(MyGlobal.doingLearningFeedTestID, "Begin",
                new MyFunc(context).getDateTimeFormat().format(
                        Calendar.getInstance().getTime()));

        // The list and hashSet are emptied before the task starts because onPostExecute appends to
        // them instead of replacing them.
        LearningfeedList.clear();
        itemInLearningFeed.clear();
        ra.notifyDataSetChanged();
        hashSet.clear();
        getLearningfeed getLearning = new getLearningfeed();
        getLearning.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies a question into a card, including its pack ID, hint and numbered choices; fields it
     * does not touch, such as cardType and Reason, stay as the caller set them.
     */
    void addQuestionInfo(MLearningfeed mLearningfeed, MQuestion item) {
        mLearningfeed.mark = item.mark;
        mLearningfeed.type = 0;
        mLearningfeed.ItemName = item.getItemName();
        mLearningfeed.ItemID = item.ItemID;
        Pack pack_choosed = mPackHandler.getByID(item.PackID);
        mLearningfeed.PackID = pack_choosed.ID;
        mLearningfeed.Content = "question";
        // more is filled only for questions whose quiz description differs from "Single Question";
        // otherwise it keeps its earlier value.
        if (!item.getQuizDescription().equals("Single Question")) {
            mLearningfeed.more = item.getQuizDescription();
        }
        mLearningfeed.media = item.getMedia();
        mLearningfeed.box = item.box;
        mLearningfeed.source = item.source;
        mLearningfeed.questionName = item.getItemName();
        mLearningfeed.hint = item.ItemDescription;

        ArrayList<MChoice> m_Objects = new ArrayList<>();

        // choices of this question, ordered by ChoiceID
        List<Choice> list_choice = mChoiceHandler.getAllBy("QuestionID=?", new String[]{""+item.ItemID}, "ChoiceID asc");

        // Choices are numbered in ChoiceID order starting at 1, so three choices get Type 1, 2 and
        // 3, and each starts unselected.
        int i = 1;
        for (Choice c : list_choice) {
            MChoice mchoice = new MChoice(c.getChoiceID(),
                    c.getChoiceName(), c.getDescription(),
                    c.getIsCorrect(), c.getQuestionID(), "");
            mchoice.Choose = false;

            mchoice.Type = i++;
            m_Objects.add(mchoice);
        }

        // pre_mark holds the mark copied at build time.
        mLearningfeed.pre_mark = mLearningfeed.mark;
        mLearningfeed.list_choice = m_Objects;
    }

    /**
     * Non-random mode fills buckets in turn: bookmarked (mark 1), often missed (Box 0), sometimes
     * missed (Box 1, last correct over 24 h ago) and seldom or never missed (Box 2 or more, over
     * 48 h ago). Random mode takes 10 unmarked questions. Each query orders by RANDOM() with a
     * LIMIT of the bucket count.
     */
    private ArrayList<MLearningfeed> getListQuestion(boolean random) {
        ArrayList<MLearningfeed> list_item = new ArrayList<>();

        if (!random) {
            int i = 0;

            // Get bookmarked questions

            ArrayList<MQuestion> list = mQuestionHandler
                    .getAllMQuestionBy("mark=?",
                            new String[]{"1"},
                            "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_QUESTION,MyGlobal.CARD_BOOKMARK));

            // Bookmarked and often missed rows are added without a hashSet check, so only the
            // later buckets skip IDs that are already present.
            for (MQuestion question : list) {
                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 1;
                // bookmarkTime is in seconds, so it is multiplied by 1000L, in long arithmetic, to
                // get milliseconds for the relative time text.
                Date d1 = new Date(question.bookmarkTime*1000L);
                String time_ago = (String) DateUtils.getRelativeTimeSpanString(
                        d1.getTime(), new Date().getTime(),
                        DateUtils.SECOND_IN_MILLIS,DateUtils.FORMAT_ABBREV_RELATIVE);
                mLearningfeed.Reason = "It has been bookmarked ("+time_ago+")";
                addQuestionInfo(mLearningfeed,question);
                list_item.add(mLearningfeed);
                hashSet.add(question.ItemID);
            }

            // Get often missed questions

            list = mQuestionHandler
                    .getAllMQuestionBy("mark=? and Box=?",
                            new String[]{"0","0"},
                            "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_QUESTION,MyGlobal.CARD_OFTEN_SOMETIMES));

            for (MQuestion question : list) {
                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 2;
                mLearningfeed.Reason = "Often missed";
                addQuestionInfo(mLearningfeed,question);
                list_item.add(mLearningfeed);
                hashSet.add(question.ItemID);
            }

            // The often missed count seeds the sometimes-missed top-up, so the two buckets share
            // one quota.
            i = list.size();

            // Top-up example: with a quota of 2 and one Box 0 question found, i is 1, the loop
            // adds one Box 1 question, i becomes 2 and the loop breaks.
            if (i < getSoluong(MyGlobal.TYPE_QUESTION,MyGlobal.CARD_OFTEN_SOMETIMES)) {

                // Get sometimes missed questions

                ArrayList<MQuestion> list1 = mQuestionHandler
                        .getAllMQuestionBy("mark=? and Box=? and LatestCorrect <?",
                                new String[]{"0","1",h24},
                                "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_QUESTION,MyGlobal.CARD_OFTEN_SOMETIMES));

                for (MQuestion question : list1) {

                    MLearningfeed mLearningfeed = new MLearningfeed();
                    mLearningfeed.cardType = 2;
                    mLearningfeed.Reason = "Sometimes missed";
                    addQuestionInfo(mLearningfeed,question);
                    list_item.add(mLearningfeed);
                    hashSet.add(question.ItemID);
                    i++;

                    if (i >= getSoluong(MyGlobal.TYPE_QUESTION,MyGlobal.CARD_OFTEN_SOMETIMES))
                        break;
                }
            }

            // get NEVER and SELDOM missed

            list = mQuestionHandler
                            .getAllMQuestionBy("mark=? and Box>=? and LatestCorrect <?",
                                    new String[]{"0","2",h48},
                                    "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_QUESTION,MyGlobal.CARD_SELDOM_NEVER));

            // Resets the counter because the seldom/never bucket has its own quota.
            i=0;

            for (MQuestion question : list) {

                if (hashSet.contains(question.ItemID)) {
                    continue;
                }

                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 0;
                // Box 2 is labelled seldom and Box 3 never; a box above 3 leaves Reason unset.
                if(question.box==2){
                    mLearningfeed.Reason = "Seldom missed";
                }else if(question.box == 3){
                    mLearningfeed.Reason = "Never missed";
                }
                addQuestionInfo(mLearningfeed,question);
                hashSet.add(question.ItemID);
                list_item.add(mLearningfeed);

                i++;

                // The loop stops once the bucket count is reached; skipped duplicates do not count
                // toward it.
                if (i == getSoluong(MyGlobal.TYPE_QUESTION,MyGlobal.CARD_SELDOM_NEVER))
                    break;
            }
        } else { // random = true

            // Random mode draws only unmarked questions, at most 10, and skips IDs already in the
            // feed, so it can return fewer than 10.
            ArrayList<MQuestion> list = mQuestionHandler
                    .getAllMQuestionBy("mark=?",
                            new String[]{"0"},
                            "RANDOM() LIMIT 10");

            for (MQuestion question : list) {
                if (hashSet.contains(question.ItemID))
                    continue;
                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 3;
                addQuestionInfo(mLearningfeed,question);
                list_item.add(mLearningfeed);
                hashSet.add(question.ItemID);
            }
        }

        return list_item;
    }

    /**
     * Copies a flashcard into a card, loading the set name for its Content text; termID is parsed
     * from ItemID, so the IDs must be numeric.
     */
    void addFlashcardInfo(MLearningfeed mLearningfeed, MTerms item) {
        mLearningfeed.type = 4;
        mLearningfeed.ItemName = item.ItemName;
        mLearningfeed.ItemID = item.ItemID;

        Set set = mSetsHandler.getByID(item.getSetsID());
        mLearningfeed.PackID = "abc";
        mLearningfeed.Content = "flashcard in  \"" + set.getItemName() + "\"";
        mLearningfeed.termID = Long.parseLong(item.ItemID);
        mLearningfeed.term = item.getTerm();
        mLearningfeed.def = item.getDefinition();
        mLearningfeed.setID = item.getSetsID();
        mLearningfeed.image = item.getImage();
        mLearningfeed.box = item.box;
        // mark is not set from the term here, so pre_mark takes whatever mark the caller set
        // before the call, which is 1 for bookmarks.
        mLearningfeed.pre_mark = mLearningfeed.mark;
        mLearningfeed.source = item.source;
    }

    /**
     * Follows the same bucket order as getListQuestion, with random mode taking 10 unmarked terms.
     * Here the bookmark, often missed and seldom/never loops skip IDs already in hashSet, while
     * the sometimes-missed top-up does not.
     */
    private ArrayList<MLearningfeed> getListFlashcard(boolean random) {
        int i = 0;

        ArrayList<MLearningfeed> list_item = new ArrayList<>();

        if (random) {
            ArrayList<MTerms> list = mTermsHandler
                    .getAllBy("mark=?",
                            new String[]{"0"},
                            "RANDOM() LIMIT 10");

            for (MTerms term : list) {
                if (hashSet.contains(term.ItemID))
                    continue;
                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 3;
                addFlashcardInfo(mLearningfeed,term);
                hashSet.add(term.ItemID);
                list_item.add(mLearningfeed);
            }
        } else { // random = false

            ArrayList<MTerms> list = mTermsHandler
                    .getAllBy("mark=?",
                            new String[]{"1"},
                            "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_FLASHCARD,MyGlobal.CARD_BOOKMARK));

            for (MTerms term : list) {
                if (hashSet.contains(term.ItemID))
                    continue;
                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 1;
                // Bookmarked terms get mark 1 before addFlashcardInfo, so their pre_mark also
                // becomes 1.
                mLearningfeed.mark = 1;
                Date d1 = new Date(term.bookmarkTime*1000L);
                String time_ago = (String) DateUtils.getRelativeTimeSpanString(
                        d1.getTime(), new Date().getTime(),
                        DateUtils.SECOND_IN_MILLIS,DateUtils.FORMAT_ABBREV_RELATIVE);
                mLearningfeed.Reason = "It has been bookmarked ("+time_ago+")";
                addFlashcardInfo(mLearningfeed,term);
                hashSet.add(term.ItemID);
                list_item.add(mLearningfeed);
            }

            // Get often missed flashcards

            list = mTermsHandler
                    .getAllBy("mark=? and " + "Box" + "=?",
                            new String[]{"0","0"},
                            "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_FLASHCARD,MyGlobal.CARD_OFTEN_SOMETIMES));

            for (MTerms term : list) {
                if (hashSet.contains(term.ItemID))
                    continue;
                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 2;
                mLearningfeed.Reason = "Often missed";
                addFlashcardInfo(mLearningfeed,term);
                hashSet.add(term.ItemID);
                list_item.add(mLearningfeed);
            }

            // Uses the number of rows returned, including any skipped as duplicates, as the
            // starting count for the top-up.
            i = list.size();

            if (i < getSoluong(MyGlobal.TYPE_FLASHCARD,MyGlobal.CARD_OFTEN_SOMETIMES)) {

                // Get sometimes missed flashcards

                ArrayList<MTerms> list1 = mTermsHandler
                        .getAllBy("mark=? and " + "Box" + "=? and " + "LatestCorrect" + " <?",
                                new String[]{"0","1",h24},
                                "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_FLASHCARD,MyGlobal.CARD_OFTEN_SOMETIMES));

                for (MTerms term : list1) {

                    MLearningfeed mLearningfeed = new MLearningfeed();
                    mLearningfeed.cardType = 2;
                    mLearningfeed.Reason = "Sometimes missed";
                    addFlashcardInfo(mLearningfeed,term);
                    hashSet.add(term.ItemID);
                    i++;
                    list_item.add(mLearningfeed);

                    if (i >= getSoluong(MyGlobal.TYPE_FLASHCARD,MyGlobal.CARD_OFTEN_SOMETIMES))
                        break;
                }
            }

            // get NEVER and SELDOM missed

            list = mTermsHandler
                    .getAllBy("mark=? and " + "Box" + ">=? and " + "LatestCorrect" + " <?",
                            new String[]{"0","2",h48},
                            "RANDOM() LIMIT " + getSoluong(MyGlobal.TYPE_FLASHCARD,MyGlobal.CARD_SELDOM_NEVER));

            // No count check here; the LIMIT in the query alone caps this bucket.
            for (MTerms term : list) {

                if (hashSet.contains(term.ItemID))
                    continue;

                MLearningfeed mLearningfeed = new MLearningfeed();
                mLearningfeed.cardType = 0;
                if(term.box==2){
                    mLearningfeed.Reason = "Seldom missed";
                }else if(term.box == 3){
                    mLearningfeed.Reason = "Never missed";
                }
                addFlashcardInfo(mLearningfeed,term);
                hashSet.add(term.ItemID);
                list_item.add(mLearningfeed);
            }
        }
        return list_item;
    }

    void addArticleInfo(MLearningfeed mLearningfeed, MItem item) {

    }

    private ArrayList<MLearningfeed> getListArticle() {

        ArrayList<MLearningfeed> list_item = new ArrayList<>();

        return list_item;
    }



    /**
     * Copies a note into a card; ItemID is converted to a string so that it matches the other card
     * types.
     */
    void addNoteInfo(MLearningfeed mLearningfeed, MItem item){
        mLearningfeed.type = 5;
        mLearningfeed.mark = item.mark;
        mLearningfeed.Content = "note: \"" + item.getItemName() + "\"";
        mLearningfeed.noteTitle = item.getItemName();
        mLearningfeed.noteContent = item.ItemContent;
        mLearningfeed.noteType = item.type;
        mLearningfeed.ItemID = ""+item.ItemID;
    }

    /**
     * Only bookmarked notes appear, up to the bookmark count for notes, skipping IDs already in
     * the feed.
     */
    private ArrayList<MLearningfeed> getListNotes() {
        ArrayList<MLearningfeed> list_item = new ArrayList<>();

        ArrayList<MItem> list = mItemHandler.getAllBy("mark=?", new String[]{"1"},
                "RANDOM() limit " + getSoluong(MyGlobal.TYPE_NOTES, MyGlobal.CARD_BOOKMARK));

        for (MItem note : list) {

            if (hashSet.contains(note.ItemID))
                continue;

            MLearningfeed mLearningfeed = new MLearningfeed();
            mLearningfeed.cardType = 1;
            // bookmarkTime is in seconds and is scaled to milliseconds for the relative time text.
            Date d1 = new Date(note.bookmarkTime*1000L);
            String time_ago = (String) DateUtils.getRelativeTimeSpanString(
                    d1.getTime(), new Date().getTime(),
                    DateUtils.SECOND_IN_MILLIS,DateUtils.FORMAT_ABBREV_RELATIVE);
            mLearningfeed.Reason = "It has been bookmarked ("+time_ago+")";
            addNoteInfo(mLearningfeed, note);
            list_item.add(mLearningfeed);
            hashSet.add(note.ItemID);
        }

        return list_item;
    }

    /**
     * Loads the feed for refresh_listview. The background step builds the list only when no cached
     * MyGlobal.cards exist, and the UI step appends the cards followed by a blank end card.
     */
    private class getLearningfeed extends
            AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // A non-null cache, for example the one left by randomcardsTask or a previous load, is
            // reused instead of querying again.
            if(MyGlobal.cards==null) {
                MyGlobal.cards = buildList(context,false);
            }
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Integer result) {
            if (MyGlobal.cards != null) {
                if (MyGlobal.cards.size() != 0) {
                    // hashSet is replaced by the IDs of the loaded cards so that later random
                    // batches skip them.
                    LearningfeedList.addAll(MyGlobal.cards);
                    hashSet = new HashSet<>();
                    for (MLearningfeed mLearningfeed : MyGlobal.cards) {
                        hashSet.add(mLearningfeed.ItemID);
                    }
                }
                // The cache is cleared after use, so the next refresh queries the database unless
                // something fills the cache again.
                MyGlobal.cards = null;
                MLearningfeed mLearningfeed = new MLearningfeed();
                LearningfeedList.add(mLearningfeed);
                ra.notifyDataSetChanged();
            } else {
                MLearningfeed mLearningfeed = new MLearningfeed();
                LearningfeedList.add(mLearningfeed);
                ra.notifyDataSetChanged();
            }

            // getResources below needs an attached fragment, so a detached fragment stops here;
            // the list was already updated above.
            if (!isAdded()) {
                return;
            }

            ShapeDrawable sd = new ShapeDrawable();
            sd.setShape(new RectShape());
            sd.getPaint().setColor(getResources().getColor(R.color.mau_blue_light));
            ClipDrawable cd = new ClipDrawable(sd, Gravity.CENTER,
                    ClipDrawable.HORIZONTAL);
            super.onPostExecute(result);

        }
    }

    /**
     * Adds a shuffled batch for add10randomcards; buildList can return up to 10 questions and up
     * to 10 flashcards, and onPostExecute keeps only the first 10.
     */
    private class randomcardsTask extends AsyncTask<Void, Void, ArrayList<MLearningfeed>> {

        @Override
        protected ArrayList<MLearningfeed> doInBackground(Void... params) {
            return buildList(context, true);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ArrayList<MLearningfeed> result) {

            int number_random_card = 0;

            if (result != null && result.size() != 0) {

                for (MLearningfeed myLearningfeed : result) {
                    if (number_random_card >= 10)
                        break;
                    LearningfeedList.add(myLearningfeed);
                    number_random_card++;
                }

                // A new blank end card is added after the batch, and then the previous end card is
                // removed.
                MLearningfeed mLearningfeed = new MLearningfeed();
                LearningfeedList.add(mLearningfeed);
                ra.notifyDataSetChanged();
                // the previous end-of-list card sits before the new cards and the new end card
                int oldEndPosition = LearningfeedList.size() - 2 - number_random_card;
                LearningfeedList.remove(oldEndPosition);
                ra.notifyItemRemoved(oldEndPosition);
                // Caches every card except the trailing blank one, so the next refresh shows the
                // same cards instead of building a new list.
                MyGlobal.cards = new ArrayList<>(LearningfeedList.subList(0, LearningfeedList.size() - 1));

            } else {

                // With no new cards, a blank card is appended and nothing is removed.
                MLearningfeed mLearningfeed = new MLearningfeed();
                LearningfeedList.add(mLearningfeed);
                ra.notifyDataSetChanged();

            }

            // The superclass call is made only when the fragment is still attached.
            if (isAdded()) {
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Fingerprint of the card settings for all four content types, built by concatenating each
     * CardConfig's toString; customize compares two of these to detect changes.
     */
    private String loadConfigString() {
        CardConfig cardConfig1 = new CardConfig();
        cardConfig1.loadConfig(context,MyGlobal.TYPE_QUESTION);
        CardConfig cardConfig2 = new CardConfig();
        cardConfig2.loadConfig(context,MyGlobal.TYPE_FLASHCARD);
        CardConfig cardConfig3 = new CardConfig();
        cardConfig3.loadConfig(context,MyGlobal.TYPE_ARTICLE);
        CardConfig cardConfig4 = new CardConfig();
        cardConfig4.loadConfig(context,MyGlobal.TYPE_NOTES);
        return cardConfig1.toString()+cardConfig2.toString()+cardConfig3.toString()+cardConfig4.toString();
    }

    public void customize() {

        // The item index passed to ConfigDialog.getDialog follows this order: 0 questions, 1
        // flashcards, 2 articles, 3 notes.
        CharSequence[] items = {"Questions","Flashcards",MyGlobal.article_name,"Notes"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the user clicked on the item at position which
                currentConfig = loadConfigString();

                Dialog d = new ConfigDialog(context).getDialog(which);
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        String newConfig = loadConfigString();
                        // When the settings changed, the cache is dropped first so that
                        // refresh_listview rebuilds the list from the database instead of reusing
                        // MyGlobal.cards.
                        if(!newConfig.equals(currentConfig)){
                            MyGlobal.cards = null;
                            refresh_listview();
                        }
                    }
                });
                d.show();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Customize review");
        alert.show();
    }
}
