/*
 * Base DialogFragment for tab screens that may also be shown as a dialog. onCreate caches the
 * activity as context, its default SharedPreferences and the ParentActivity's AppConfig, then logs
 * a visit if the tab is already visible. Visibility and creation can arrive in either order, so
 * setUserVisibleHint records visibility and onCreate replays the visit once context exists. When
 * isDialog is true, settupToolBar shows a close toolbar that defers to fragmentCallBack or
 * dismisses the fragment itself.
 */
package fragment;

import activity.ParentActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import database.UserActivityHandler;

import entity.UserActivity;

import fragment.list_fragment.NewsListFragment;
import fragment.list_fragment.PhotosFragment;
import fragment.list_fragment.TwitterListFragment;
import fragment.list_fragment.VideosListFragment;

import json.AppConfig;
import json.Item;

import recyclerview.IRecyclerCallBack;

public abstract class AbsTabFragment extends DialogFragment {
    public ICallBack mCallBack;
    public IFragmentCallBack fragmentCallBack;
    public IRecyclerCallBack recyclerCallBack;
    protected AppConfig appconfig;
    protected Toolbar dialogToolBar;
    /**
     * The creator assigns item, parent and module; visited and settupToolBar read item and module
     * directly, so they must be set before the fragment is created or shown.
     */
    public Item item = null,
            parent = null,
            module = null;
    public Context context = null;
    public SharedPreferences preferences;
    /**
     * isVisible remembers that the tab became visible; insert keeps a visit from being logged
     * twice by one instance.
     */
    private boolean isVisible = false, insert = false;
    public boolean isDialog = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog= super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, which is
        // why it follows right after building the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The cast requires the host to be a ParentActivity; any other activity throws
        // ClassCastException here.
        appconfig = ((ParentActivity) context).appConfig;

        // Covers setUserVisibleHint having fired before onCreate, when context was still null and
        // the visit was skipped.
        if (isVisible) visited();
        setHasOptionsMenu(true);
    }

    public void activated() {
        if (mCallBack != null) {
            mCallBack.parrentCall();
        }
    }

    private void visited() {
        // Only the news, photo, video and Twitter list fragments are logged, and each instance
        // logs at most once.
        if (insert || !(this instanceof NewsListFragment || this instanceof PhotosFragment || this instanceof VideosListFragment || this instanceof TwitterListFragment)) {
            return;
        }
        insert = true;
        // Matching trimmed titles log only the module title; otherwise both are joined, e.g.
        // module World and item Sports give Visited "World : Sports". The item is stored as Gson
        // JSON.
        if (module.title.trim().equals(item.title.trim()))
            new UserActivityHandler(context).add(new UserActivity("Visited \"" + module.title, new Gson().toJson(item)));
        else
            new UserActivityHandler(context).add(new UserActivity("Visited \"" + module.title + " : " + item.title + "\"", new Gson().toJson(item)));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            if (context != null) visited();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void settupToolBar(final View rootView) {
        if (isDialog) {
            dialogToolBar = (Toolbar) rootView.findViewById(R.id.toolBar);
            dialogToolBar.setVisibility(View.VISIBLE);
            dialogToolBar.setNavigationIcon(R.drawable.ic_close);
            dialogToolBar.setNavigationContentDescription("Close");
            dialogToolBar.setTitle(item.title);
            dialogToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentCallBack != null) fragmentCallBack.dismiss();
                    else dismiss();
                }
            });
        }

        // Returning false leaves every key event, back included, to normal handling.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    public interface ICallBack {
        void parrentCall();
    }

    public interface IFragmentCallBack {
        void dismiss();
    }
}
