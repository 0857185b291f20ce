package activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import json.AppConfig;
import json.Item;

import others.MyFunc;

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
        }

        setContentView(R.layout.activity_parent);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (activityItem != null)
            setTitle(Html.fromHtml(activityItem.title));
    }

    public void addFragment(Item item, boolean addToBackStack) {
        // the module screens for item.type come with the list fragments
        activityItem = item;
        setTitle(Html.fromHtml(item.title));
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
