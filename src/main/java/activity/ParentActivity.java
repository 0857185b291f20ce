/*
 * Hosts one content item with optional support fragments, and is the base of the other activities
 * in this package. onCreate fills the globals without forcing, reads the app config, then resolves
 * activityItem and module from the intent. The intent can carry item JSON, notification ids or a
 * wiki article id. It inflates activity_parent and shows the item only when the class is exactly
 * ParentActivity. newFragment maps a type code to a screen, and createFragment fills in that
 * screen's fields. addFragment shows either a tabbed pager of the item's children or the item's
 * own screen in flContent. It commits the middle and bottom fragments from supportFragments in the
 * same transaction. removePages removes that pager again. onResume and onPause keep
 * MyApplication.context pointing at the foreground activity.
 */
package activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import database.WikiHandler;

import fragment.AbsTabFragment;
import fragment.detail_fragment.NewsDetailFragment;
import fragment.detail_fragment.PhotoDetailFragment;
import fragment.detail_fragment.QuestionDetailFragment;
import fragment.detail_fragment.TwitterDetailFragment;
import fragment.detail_fragment.VideoDetailFragment;
import fragment.detail_fragment.WebDetailFragment;
import fragment.game_fragment.HangManGameFragment;
import fragment.game_fragment.MatchGameFragment;
import fragment.game_fragment.MultipleChoiceGameFragment;
import fragment.game_fragment.TrueFalseGameFragment;
import fragment.game_fragment.TwoPlayerGameFragment;
import fragment.game_fragment.WrittenGameFragment;
import fragment.list_fragment.CommentFragment;
import fragment.list_fragment.ContactFragment;
import fragment.list_fragment.CourseListFragment;
import fragment.list_fragment.FileListFragment;
import fragment.list_fragment.HistoryFragment;
import fragment.list_fragment.ItemListFragment;
import fragment.list_fragment.ListCardFragment;
import fragment.list_fragment.ListChatFragment;
import fragment.list_fragment.NewsListFragment;
import fragment.list_fragment.NoteListFragment;
import fragment.list_fragment.NotificationFragment;
import fragment.list_fragment.PhotosFragment;
import fragment.list_fragment.SetListFragment;
import fragment.list_fragment.ShoutboxFragment;
import fragment.list_fragment.TwitterListFragment;
import fragment.list_fragment.VideosListFragment;
import fragment.list_fragment.WikiFragment;
import fragment.single_fragment.CardViewFragment;
import fragment.single_fragment.FeedbackFragment;
import fragment.single_fragment.ProfileFragment;
import fragment.single_fragment.SettingFragment;
import fragment.single_fragment.WelcomeFragment;

import java.util.ArrayList;

import json.AppConfig;
import json.Item;
import json.jWiki;

import metro.SquareLayout;

import others.MyFunc;

import recyclerview.IRecyclerCallBack;

public class ParentActivity extends AppCompatActivity {
    /**
     * Read anew in each onCreate; the module lookups below index its items map.
     */
    public AppConfig appConfig;
    /**
     * The item on screen; addFragment replaces it on each call.
     */
    public Item activityItem;
    /**
     * The top-level config item that createFragment passes to every fragment it builds.
     */
    public Item module;
    public Toolbar toolBar;
    /**
     * Replaced by supportFragments each time an item is shown; null when MyFunc gives no fragment
     * for that slot.
     */
    public Fragment middleSupportFragment;
    public Fragment bottomSupportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MetroActivity instance is used only for this method. With force off, values already
        // filled stay, and a process started directly here still gets them.
        new MetroActivity().restore_static(this, false);
        appConfig = new MyFunc(this).readAppConfig(null);

        String strItem = getIntent().getStringExtra("extra_activityItem");
        if (strItem != null) {
            activityItem = new Gson().fromJson(strItem, Item.class);
            String strModule = getIntent().getStringExtra("extra_module");
            // An explicit module in the extras wins; otherwise the module is looked up by the
            // item's position in the config.
            module = strModule != null ? new Gson().fromJson(strModule, Item.class) : appConfig.items.get(activityItem.position);
        } else if (getClass() == ParentActivity.class && (getIntent().hasExtra("extra_itemdetailID") || getIntent().hasExtra("extra_roomid"))) {
            // from a notification: the comments of the item, else the private chat of the room
            activityItem = new Item();
            activityItem.keyword = getIntent().getStringExtra("extra_itemdetailID");
            activityItem.type = SquareLayout.COMMENT_ITEMLIST;
            activityItem.title = "Comment";
            // A room notification carries no item id, so the keyword, title and type are switched
            // to the private chat of that room.
            if (activityItem.keyword == null) {
                activityItem.keyword = getIntent().getStringExtra("extra_roomid");
                activityItem.title = getIntent().getStringExtra("extra_roomName");
                activityItem.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
            }
            module = appConfig.items.get(activityItem.position);
        } else if (getIntent().hasExtra("ArticleId")) {
            // a wiki row: the page of its article
            jWiki wiki = new WikiHandler(this).getByID(getIntent().getStringExtra("ArticleId"));
            activityItem = new Item();
            activityItem.type = SquareLayout.HTML_DETAIL;
            activityItem.title = wiki.displayName;
            activityItem.keyword = wiki.refUrl;
            module = appConfig.items.get(activityItem.position);
        }

        // Subclasses can override setContentView; MainActivity does, and loads its own layout in
        // place of this one.
        setContentView(R.layout.activity_parent);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (activityItem != null)
            setTitle(Html.fromHtml(activityItem.title));
        // Only a plain ParentActivity shows the item here; subclasses fill flContent themselves.
        if (activityItem != null && getClass() == ParentActivity.class)
            addFragment(activityItem, false);
    }

    // the one place that maps Item.type to its screen (type codes: metro/SquareLayout); each screen registers here
    public static AbsTabFragment newFragment(int type) {
        switch (type) {
            case SquareLayout.NEWS_LIST:
            case SquareLayout.NEWS_LIST_REDIRECT:
                return new NewsListFragment();
            case SquareLayout.PHOTO_LIST:
                return new PhotosFragment();
            case SquareLayout.CHATPUBLICROOM:
                return new ShoutboxFragment();
            case SquareLayout.CHATROOM_PRIVATE_MESSAGE:
                return new ListChatFragment();
            case SquareLayout.COMMENT_YOUTUBELIST:
            case SquareLayout.COMMENT_ITEMLIST:
                return new CommentFragment();
            case SquareLayout.VIDEO_LIST:
                return new VideosListFragment();
            case SquareLayout.TWITTER:
                return new TwitterListFragment();
            case SquareLayout.QUIZ: // a quiz: the icon above its start button (MyFunc.createBottomFragment)
                return new WelcomeFragment();
            case SquareLayout.QUESTIONDETAIL:
                return new QuestionDetailFragment();
            case SquareLayout.ITEM_LIST:
                return new ItemListFragment();
            case SquareLayout.FILE_LIST:
                return new FileListFragment();
            case SquareLayout.WIKI:
                return new WikiFragment();
            case SquareLayout.COURSE_LIST:
                return new CourseListFragment();
            case SquareLayout.NEWS_DETAIL:
            case SquareLayout.NEWS_DETAIL_REDIRECT:
                return new NewsDetailFragment();
            case SquareLayout.PHOTO_DETAIL:
                return new PhotoDetailFragment();
            case SquareLayout.VIDEO_DETAIL:
                return new VideoDetailFragment();
            case SquareLayout.TWITTER_DETAIL:
                return new TwitterDetailFragment();
            case SquareLayout.HTML_DETAIL:
            case SquareLayout.COURSE_DETAIL:
            case SquareLayout.WEBVIEW:
                return new WebDetailFragment();
            // All set-list variants share SetListFragment, so the variant reaches the screen only
            // through item.type.
            case SquareLayout.SET_LIST:
            case SquareLayout.SET_LIST_CARDVIEW:
            case SquareLayout.SET_LIST_MATCH_GAME:
            case SquareLayout.SET_LIST_TRUEFALSE_GAME:
            case SquareLayout.SET_LIST_MULTIPLECHOICE_GAME:
            case SquareLayout.SET_LIST_WRITTEN_GAME:
            case SquareLayout.SET_LIST_TWOPLAYER_GAME:
            case SquareLayout.SET_LIST_HANGMAN_GAME:
                return new SetListFragment();
            case SquareLayout.CARDLIST:
                return new ListCardFragment();
            case SquareLayout.CARDVIEW:
                return new CardViewFragment();
            case SquareLayout.PROFILE:
            case SquareLayout.USER_INFO:
                return new ProfileFragment();
            case SquareLayout.FEEDBACK:
                return new FeedbackFragment();
            case SquareLayout.SETTING:
                return new SettingFragment();
            case SquareLayout.NOTE_LIST:
                return new NoteListFragment();
            case SquareLayout.USER_HISTORY:
                return new HistoryFragment();
            case SquareLayout.USER_CONTACT:
                return new ContactFragment();
            case SquareLayout.USER_NOTIFY:
                return new NotificationFragment();
            case SquareLayout.MATCH_GAME:
                return new MatchGameFragment();
            case SquareLayout.TRUEFALSE_GAME:
                return new TrueFalseGameFragment();
            case SquareLayout.MULTIPLECHOICE_GAME:
                return new MultipleChoiceGameFragment();
            case SquareLayout.WRITTEN_GAME:
                return new WrittenGameFragment();
            case SquareLayout.TWOPLAYER_GAME:
                return new TwoPlayerGameFragment();
            case SquareLayout.HANGMAN_GAME:
                return new HangManGameFragment();
            default: // no screen in the app (6, 8, 9, 18, 19, 24-29)
                return new WelcomeFragment();
        }
    }

    // the screen of item with the fields that nothing else sets
    public AbsTabFragment createFragment(Item item, Item parent, boolean isDialog, IRecyclerCallBack recyclerCallBack) {
        AbsTabFragment fragment = newFragment(item.type);
        fragment.item = item;
        fragment.parent = parent;
        // Taken from the activity's field, so callers set module before building fragments, as
        // MainActivity.open does.
        fragment.module = module;
        fragment.isDialog = isDialog;
        fragment.recyclerCallBack = recyclerCallBack;
        return fragment;
    }

    // shows item in place: its screen, or one page per child when it has items
    public void addFragment(final Item item, boolean addToBackStack) {
        // Removing an older pager first keeps it from staying in flContent next to the new
        // content.
        removePages();
        activityItem = item;
        setTitle(Html.fromHtml(item.title));
        // Uncommitted, so the support fragment swap is committed together with the main content
        // below.
        FragmentTransaction transaction = supportFragments(item);
        if (item.type != SquareLayout.ITEM_LIST && item.items != null && !item.items.isEmpty()) { // the sub-module list (5) lists its children itself
            final ArrayList<AbsTabFragment> pages = new ArrayList<>();
            // Example: an item with three children gets three pages, each with the item as parent
            // and tab titles from the children.
            for (Item child : item.items)
                pages.add(createFragment(child, item, false, null));
            ViewPager pager = new ViewPager(this);
            // The fixed id is how removePages finds both the view and its fragments, whose
            // container id is R.id.pager.
            pager.setId(R.id.pager);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.gravity = Gravity.TOP;
            params.height = ViewPager.LayoutParams.WRAP_CONTENT; // the tab strip, not the whole pager
            pager.addView(new PagerTabStrip(this), params);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return Html.fromHtml(item.items.get(position).title);
                }
            });
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Each page is told through activated() when it becomes the selected tab.
                    pages.get(position).activated();
                }
            });
            ((FrameLayout) findViewById(R.id.flContent)).addView(pager);
            // On this path only the support fragments are committed: addToBackStack is not
            // applied, and the pager view is added to flContent over whatever fragment it already
            // holds.
            transaction.commit();
            return;
        }
        AbsTabFragment fragment = createFragment(item, null, false, null);
        // No pager sets the visibility hint for a single screen, so it is marked visible here.
        fragment.setUserVisibleHint(true);
        transaction.replace(R.id.flContent, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    // the pager of the last item shown with its children gives way: its view and its pages
    protected void removePages() {
        View pager = findViewById(R.id.pager);
        // Null when the last shown item had no children pager, so there is nothing to remove.
        if (pager == null)
            return;
        ((ViewGroup) pager.getParent()).removeView(pager);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment list can hold null entries; only fragments whose container is the pager are
        // removed.
        for (Fragment page : getSupportFragmentManager().getFragments())
            if (page != null && page.getId() == R.id.pager)
                transaction.remove(page);
        // commitNow makes the pages go before the caller starts its next transaction on the same
        // manager.
        transaction.commitNow();
    }

    // the item's support fragments in place of the last ones: an audio player above its screen, a start or finish button below
    private FragmentTransaction supportFragments(Item item) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        middleSupportFragment = new MyFunc(this).createMiddleFragment(item);
        bottomSupportFragment = new MyFunc(this).createBottomFragment(item);
        Fragment[] fragments = {middleSupportFragment, bottomSupportFragment};
        int[] containers = {R.id.flMiddle, R.id.flBottom};
        // For each slot, any fragment already there is removed, and the new one is added only when
        // MyFunc returned one. An item with only a bottom button thus leaves flMiddle empty.
        for (int i = 0; i < containers.length; i++) {
            Fragment last = getSupportFragmentManager().findFragmentById(containers[i]);
            if (last != null)
                transaction.remove(last);
            if (fragments[i] != null)
                transaction.add(containers[i], fragments[i]);
        }
        return transaction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume so MyApplication.context always names the activity that came to the
        // foreground last.
        MyApplication.context = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears only its own entry, so it never wipes a value that another activity has already
        // set.
        if (MyApplication.context == this)
            MyApplication.context = null;
    }
}
