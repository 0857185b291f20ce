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

import others.MyFunc;

import recyclerview.IRecyclerCallBack;

public class ParentActivity extends AppCompatActivity {
    public AppConfig appConfig;
    public Item activityItem;
    public Item module;
    public Toolbar toolBar;
    public Fragment middleSupportFragment;
    public Fragment bottomSupportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MetroActivity().restore_static(this, false);
        appConfig = new MyFunc(this).readAppConfig(null);

        String strItem = getIntent().getStringExtra("extra_activityItem");
        if (strItem != null) {
            activityItem = new Gson().fromJson(strItem, Item.class);
            String strModule = getIntent().getStringExtra("extra_module");
            module = strModule != null ? new Gson().fromJson(strModule, Item.class) : appConfig.items.get(activityItem.position);
        } else if (getClass() == ParentActivity.class && (getIntent().hasExtra("extra_itemdetailID") || getIntent().hasExtra("extra_roomid"))) {
            // from a notification: the comments of the item, else the private chat of the room
            activityItem = new Item();
            activityItem.keyword = getIntent().getStringExtra("extra_itemdetailID");
            activityItem.type = 404;
            activityItem.title = "Comment";
            if (activityItem.keyword == null) {
                activityItem.keyword = getIntent().getStringExtra("extra_roomid");
                activityItem.title = getIntent().getStringExtra("extra_roomName");
                activityItem.type = 402;
            }
            module = appConfig.items.get(activityItem.position);
        } else if (getIntent().hasExtra("ArticleId")) {
            // a wiki row: the page of its article
            jWiki wiki = new WikiHandler(this).getByID(getIntent().getStringExtra("ArticleId"));
            activityItem = new Item();
            activityItem.type = 1001;
            activityItem.title = wiki.displayName;
            activityItem.keyword = wiki.refUrl;
            module = appConfig.items.get(activityItem.position);
        }

        setContentView(R.layout.activity_parent);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (activityItem != null)
            setTitle(Html.fromHtml(activityItem.title));
        if (activityItem != null && getClass() == ParentActivity.class)
            addFragment(activityItem, false);
    }

    // the one place that maps Item.type to its screen (type codes: metro/SquareLayout); each screen registers here
    public static AbsTabFragment newFragment(int type) {
        switch (type) {
            case 1:
            case 102:
                return new NewsListFragment();
            case 3:
                return new PhotosFragment();
            case 4:
                return new ShoutboxFragment();
            case 402:
                return new ListChatFragment();
            case 403:
            case 404:
                return new CommentFragment();
            case 11:
                return new VideosListFragment();
            case 16:
                return new TwitterListFragment();
            case 7: // a quiz: the icon above its start button (MyFunc.createBottomFragment)
                return new WelcomeFragment();
            case 701:
                return new QuestionDetailFragment();
            case 5:
                return new ItemListFragment();
            case 10:
                return new FileListFragment();
            case 17:
                return new WikiFragment();
            case 20:
                return new CourseListFragment();
            case 101:
            case 103:
                return new NewsDetailFragment();
            case 301:
                return new PhotoDetailFragment();
            case 1101:
                return new VideoDetailFragment();
            case 1601:
                return new TwitterDetailFragment();
            case 1001:
            case 2001:
            case 3001:
                return new WebDetailFragment();
            case 2:
            case 212: case 213: case 214: case 215: case 216: case 217: case 218:
                return new SetListFragment();
            case 201:
                return new ListCardFragment();
            case 202:
                return new CardViewFragment();
            case 12:
            case 1201:
                return new ProfileFragment();
            case 13:
                return new FeedbackFragment();
            case 15:
                return new SettingFragment();
            case 21:
                return new NoteListFragment();
            case 1202:
                return new HistoryFragment();
            case 1203:
                return new ContactFragment();
            case 1204:
                return new NotificationFragment();
            case 203:
                return new MatchGameFragment();
            case 204:
                return new TrueFalseGameFragment();
            case 205:
                return new MultipleChoiceGameFragment();
            case 206:
                return new WrittenGameFragment();
            case 207:
                return new TwoPlayerGameFragment();
            case 208:
                return new HangManGameFragment();
            default: // not joined yet, or no screen in the app (6, 8, 9, 18, 19, 24-29)
                return new WelcomeFragment();
        }
    }

    // the screen of item with the fields that nothing else sets
    public AbsTabFragment createFragment(Item item, Item parent, boolean isDialog, IRecyclerCallBack recyclerCallBack) {
        AbsTabFragment fragment = newFragment(item.type);
        fragment.item = item;
        fragment.parent = parent;
        fragment.module = module;
        fragment.isDialog = isDialog;
        fragment.recyclerCallBack = recyclerCallBack;
        return fragment;
    }

    // shows item in place: its screen, or one page per child when it has items
    public void addFragment(final Item item, boolean addToBackStack) {
        removePages();
        activityItem = item;
        setTitle(Html.fromHtml(item.title));
        FragmentTransaction transaction = supportFragments(item);
        if (item.type != 5 && item.items != null && !item.items.isEmpty()) { // the sub-module list (5) lists its children itself
            final ArrayList<AbsTabFragment> pages = new ArrayList<>();
            for (Item child : item.items)
                pages.add(createFragment(child, item, false, null));
            ViewPager pager = new ViewPager(this);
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
                    pages.get(position).activated();
                }
            });
            ((FrameLayout) findViewById(R.id.flContent)).addView(pager);
            transaction.commit();
            return;
        }
        AbsTabFragment fragment = createFragment(item, null, false, null);
        fragment.setUserVisibleHint(true);
        transaction.replace(R.id.flContent, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    // the pager of the last item shown with its children gives way: its view and its pages
    protected void removePages() {
        View pager = findViewById(R.id.pager);
        if (pager == null)
            return;
        ((ViewGroup) pager.getParent()).removeView(pager);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : getSupportFragmentManager().getFragments())
            if (page != null && page.getId() == R.id.pager)
                transaction.remove(page);
        transaction.commitNow();
    }

    // the item's support fragments in place of the last ones: an audio player above its screen, a start or finish button below
    private FragmentTransaction supportFragments(Item item) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        middleSupportFragment = new MyFunc(this).createMiddleFragment(item);
        bottomSupportFragment = new MyFunc(this).createBottomFragment(item);
        Fragment[] fragments = {middleSupportFragment, bottomSupportFragment};
        int[] containers = {R.id.flMiddle, R.id.flBottom};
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
        MyApplication.context = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplication.context == this)
            MyApplication.context = null;
    }
}
