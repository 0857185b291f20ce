/*
 * Base for game screens. It keeps a life count, shown as heart icons in the options menu and
 * lowered by chooseWrong. On stop, once percent has been set, it saves a UserActivity holding the
 * score percent and the fragment's item as JSON.
 */
package fragment.game_fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import database.UserActivityHandler;

import entity.UserActivity;

import fragment.AbsTabFragment;

public abstract class AbsGameFragment extends AbsTabFragment {
    /**
     * -1 means no score yet, so onStop saves nothing.
     */
    public int percent = -1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // One heart icon per remaining life
        for (int i = 1; i <= life; i++) {
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Life").setIcon(R.drawable.ic_heart).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public int life = 3;

    public void chooseWrong() {
        life--;
    }

    @Override
    public void onStop() {
        if (percent != -1) {
            UserActivityHandler mActivityHandler = new UserActivityHandler(context);
            mActivityHandler.add(new UserActivity(percent + "", new Gson().toJson(item)));
        }
        super.onStop();
    }
}
