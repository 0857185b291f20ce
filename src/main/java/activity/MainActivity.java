/*
 * Hosts the feed fragment in the content frame and a drawer tree of config items, and opens leaf
 * items in place of the feed through the shared ParentActivity helpers. onCreate needs
 * ParentActivity.onCreate to run first, since that sets appConfig and toolBar and inflates this
 * layout through the overridden setContentView. A leaf click closes the drawer and calls open.
 * open clears the back stack and any child pager, then handles share, about and the home item
 * itself or hands others to addFragment. The Customize menu entry reaches the feed only while it
 * is visible.
 */
package activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.worldnews.newslib.R;

import drasavik.DrasavikFragment;

import java.util.TreeMap;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;

import ui.IconTreeItemHolder;

// The main screen: the learning feed as its home, a navigation tree of the config's modules in a
// drawer, and the chosen module opened in place of the feed (back returns to it).
public class MainActivity extends ParentActivity {
    private DrawerLayout drawerLayout;
    private DrasavikFragment drasavikFragment;

    /**
     * Any layout id passed in is ignored, so views that ParentActivity looks up by id (toolBar,
     * flContent, flMiddle, flBottom) must exist in activity_main.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_main); // ParentActivity's screen inside the drawer
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Ties the toolbar's home button to the drawer; app_name serves as both the open and the
        // close accessibility text.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        TreeNode root = TreeNode.root();
        // Copying into a TreeMap orders the top-level entries by their map keys, whatever order
        // appConfig.items iterates in.
        for (Item item : new TreeMap<>(appConfig.items).values())
            root.addChild(treeNode(item, 0));
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                Item item = (Item) value;
                if (!node.isLeaf())
                    return; // the tree opens its children
                // The drawer closes before the screen changes, so the newly opened content is not
                // left hidden behind it.
                drawerLayout.closeDrawers();
                open(item);
            }
        });
        ((ViewGroup) findViewById(R.id.llTree)).addView(treeView.getView());

        drasavikFragment = new DrasavikFragment();
        // Not added to the back stack, so popping every entry in open always leaves the feed as
        // the base of flContent.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, drasavikFragment).commit();
    }

    // levels 0-2 of the tree
    private TreeNode treeNode(Item item, int level) {
        // Items at level 2 get no children even when item.items is filled, so they are leaves in
        // the tree and open on click.
        TreeNode node = new TreeNode(item).setViewHolder(new IconTreeItemHolder(this, level));
        if (item.items != null && level < 2)
            for (Item child : item.items)
                node.addChild(treeNode(child, level + 1));
        return node;
    }

    private void open(Item item) {
        if (item.type == SquareLayout.SHARE) {
            new MyFunc(this).shareApp();
            return;
        }
        if (item.type == SquareLayout.COPYRIGHT) {
            new MyFunc(this).showAbout(item);
            return;
        }
        // Popping the whole back stack first means each opened item sits straight on the feed, and
        // one back press returns to it.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        removePages();
        if (item.type == SquareLayout.FEATURE1) { // the home: the feed
            setTitle(Html.fromHtml(item.title));
            return;
        }
        // Must be set before addFragment, because createFragment copies this field into every
        // fragment it builds.
        module = appConfig.items.get(item.position);
        addFragment(item, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Customize");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if ("Customize".equals(menuItem.getTitle()) && drasavikFragment.isVisible()) {
            drasavikFragment.customize();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
