/*
 * Base for detail screens that share one menu of share, hint, mark and comment actions on the
 * protected mItem, which subclasses must set. onCreate counts detail opens in preferences and
 * offers the rate dialog on every sixth open unless dont_show_again is set. For full screens the
 * menu goes into the activity options menu; in dialog mode settupToolBar inflates it into the
 * dialog toolbar. Both routes call updateToolbar to set icons and visibility and send clicks
 * through onOptionsItemSelected.
 */
package fragment.detail_fragment;

import activity.ParentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.MItem;
import entity.Video;

import fragment.AbsTabFragment;

import json.Item;

import metro.SquareLayout;

import others.AppDialog;
import others.MyFunc;

public abstract class AbsDetailFragment extends AbsTabFragment {
    /**
     * Read without null checks by updateToolbar and onOptionsItemSelected, so it must be set
     * before any menu is built.
     */
    protected MItem mItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int read_detail_times = preferences.getInt("read_detail_times", 0);
        preferences.edit().putInt("read_detail_times", read_detail_times + 1).apply();

        // The count is read before the increment is saved, so the stored values 5, 11, 17 (the
        // 6th, 12th, 18th opens) satisfy 5 % 6 == 5 and show the dialog.
        if (read_detail_times % 6 == 5 && !preferences.getBoolean("dont_show_again", false)) {
            new AppDialog(context).showRateDialog();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // In dialog mode the menu lives on the dialog toolbar instead, so nothing is inflated into
        // the activity menu.
        if (!isDialog) {
            inflater.inflate(R.menu.detail, menu);
            updateToolbar(menu);
            super.onCreateOptionsMenu(menu, inflater);
        }


        super.onCreateOptionsMenu(menu, inflater);
    }

    private void updateToolbar(Menu menu) {
        // Init option
        if (mItem.mark == 1)
            menu.findItem(R.id.action_mark).setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_yellow)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Only type 0 keeps the hint action, and it is highlighted and always shown only when the
        // description is not blank; every other type hides it.
        if (mItem.type == 0) {
            if (!(mItem.ItemDescription == null || mItem.ItemDescription.trim().equals("")))
                menu.findItem(R.id.action_hint).setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_hint, R.color.mau_yellow)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else menu.findItem(R.id.action_hint).setVisible(false);

        // Share stays visible only for types 3 and 9.
        if (mItem.type != 3 && mItem.type != 9)
            menu.findItem(R.id.action_share).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each handled action returns true; any other id falls through to the superclass.
        if (menuItem.getItemId() == R.id.action_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, mItem.ItemName);
            share.putExtra(Intent.EXTRA_TEXT, mItem.ItemName + ". For more details please visit: " + mItem.url);
            context.startActivity(Intent.createChooser(share, "Share"));
        } else if (menuItem.getItemId() == R.id.action_hint) {
            // Repeats the blank check because this method is also reached from dialog toolbar
            // clicks.
            if (!(mItem.ItemDescription == null || mItem.ItemDescription.trim().equals(""))) {
                Item item = new Item();
                item.keyword = mItem.ItemDescription;
                // Points the web view at the asset folder named by MyGlobal.doingPackID, with the
                // description as its content.
                item.url = "file:///android_asset/" + MyGlobal.doingPackID + "/";
                item.type = SquareLayout.WEBVIEW;
                item.position = ((ParentActivity) context).activityItem.position;
                item.title = "Hint/Help";
                new MyFunc(context).popUpDialogFragment(item, false, null);
            }
        } else if (menuItem.getItemId() == R.id.action_mark) {
            // Toggles mark between 1 and 0, recolouring the icon yellow or white, then saves
            // through AppDialog.changeMark and asks the list callback, when present, to refresh
            // its mark.
            if (mItem.mark == 1) {
                mItem.mark = 0;
                menuItem.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                mItem.mark = 1;
                menuItem.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_yellow)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            new AppDialog(context).changeMark(mItem, mItem.mark);
            if (recyclerCallBack != null) recyclerCallBack.updateMark();
        } else if (menuItem.getItemId() == R.id.action_comment) {
            Item activityItem = new Item();
            activityItem.keyword = mItem.ItemID;
            // Video details comment on the videoID from the cast mItem instead of ItemID; the item
            // type travels as text in description.
            if (this instanceof VideoDetailFragment) {
                activityItem.type = SquareLayout.COMMENT_YOUTUBELIST;
                activityItem.keyword = ((Video) mItem).videoID;
            } else {
                activityItem.type = SquareLayout.COMMENT_ITEMLIST;
            }
            activityItem.position = item.position;
            activityItem.title = "Comment";
            activityItem.description = mItem.type + "";
            new MyFunc(context).popUpDialogFragment(activityItem, false, null);
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * In dialog mode this builds the close toolbar through the base method, then adds the detail
     * menu only when mItem is not null, routing toolbar clicks to onOptionsItemSelected.
     */
    public void settupToolBar(final View rootView, MItem mItem) {
        if (isDialog) {
            super.settupToolBar(rootView);
            if (mItem != null) {
                dialogToolBar.inflateMenu(R.menu.detail);
                Menu menu = dialogToolBar.getMenu();
                updateToolbar(menu);

                dialogToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onOptionsItemSelected(item);
                    }
                });
            }
        }


        // Returning false leaves every key event to normal handling.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }
}
