/*
 * Runs on an IntentService worker thread to fetch the latest Google News RSS articles for the
 * saved keyword, store them, and post one notification for the first article whose image
 * downloads. The notification is skipped when MyApplication.context is an Activity, and both steps
 * are skipped when the "pref_send_notify" preference is off or no keyword is saved. Its tap and
 * "Read it" action open MetroActivity with a JSON NEWS_DETAIL item, and "Dismiss" broadcasts to
 * ButtonReceiver. The handler always ends by calling AlarmReceiver.completeWakefulIntent with the
 * triggering intent.
 */
package service;

import activity.MetroActivity;
import activity.MyApplication;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import database.NewsHandler;

import entity.News;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.RSSHandler;

public class SchedulingService extends IntentService {

    private static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    /**
     * Zero means no small icon is set on the notification.
     */
    private int appIcon=0;
    private Context context;
    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public SchedulingService() {
        super("SchedulingService");
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Notifications are on unless the preference was explicitly set to false.
        if (preferences.getBoolean("pref_send_notify",true)) {
            RSSHandler rh = new RSSHandler();
            // restore
            MetroActivity metroActivity = new MetroActivity();
            // Restores static app state on the application context before any feed work.
            metroActivity.restore_static(context,false);

            // display notification
            String Keyword = preferences.getString("pref_keyword_news_recently", "");
            if (!Keyword.equals("")) {
                // Only spaces are encoded, so "world cup" becomes q=world%20cup; other characters
                // pass into the URL unchanged.
                String feed = "https://news.google.com/news/feeds?q=" + preferences.getString("pref_keyword_news_recently", "").replace(" ","%20") + "&output=rss";
                ArrayList<News> listnews = rh.getLatestArticles(feed);

                // insert to db
                NewsHandler mNewsHandler = new NewsHandler(context);
                // Articles are stored under the keyword they were fetched for.
                mNewsHandler.addlist(listnews,Keyword);

                mNotificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                String appName= getApplicationContext().getString(getApplicationContext().getApplicationInfo().labelRes);

                // The icon comes from preferences, with anteater as the default.
                appIcon = preferences.getInt("pref_icon",R.drawable.anteater);
                int i = 0;
                boolean done=false;
                Bitmap myBitmap = null;
                // With an empty feed, no notification is posted.
                if(listnews.size()>=1) {
                    News mItem = listnews.get(0);
                    // take the first item whose image can be downloaded
                    while(i<listnews.size()&&!done){
                        // i and mItem advance together, and only on failure: if items 0 and 1 fail
                        // and item 2 decodes, mItem is item 2 with its bitmap. If every image
                        // fails, mItem stays the last article and myBitmap stays null.
                        try {


                            URL url = new URL(mItem.imgLink);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream in = connection.getInputStream();
                            myBitmap = BitmapFactory.decodeStream(in);
                            done=true;

                        } catch (Exception e) {
                            e.printStackTrace();
                            i++;
                            if (i < listnews.size()) {
                                mItem=listnews.get(i);
                            }
                        }
                    }

                    // not draw if user is running app
                    if (MyApplication.context == null || ! (MyApplication.context instanceof Activity)) {

                        // Built only when no Activity is in front, so a user inside the app is not
                        // notified.
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                        if (appIcon != 0) {
                            mBuilder.setSmallIcon(appIcon);
                        }
                        if(myBitmap!=null) {
                            mBuilder.setLargeIcon(myBitmap);
                        }
                        mBuilder.setContentTitle(appName);

                        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(mItem.ItemName));
                        mBuilder.setContentText(mItem.ItemName);

                        mBuilder.setAutoCancel(true);

                        Intent new_intent = new Intent(this, MetroActivity.class);
                        Item activityItem = new Item();
                        activityItem.type = SquareLayout.NEWS_DETAIL;
                        activityItem.keyword = mItem.url;
                        activityItem.title = mItem.ItemName;
                        activityItem.data = mItem.ItemDescription;
                        new_intent.putExtra("extra_goto", new Gson().toJson(activityItem));
                        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent, so the extra_goto
                        // always names the current article.
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new_intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.addAction(R.drawable.notification_do_it_now, "Read it", contentIntent);
                        // Dismiss sends the notification ID to ButtonReceiver so the receiver
                        // knows which notification to clear.
                        Intent buttonIntent = new Intent(context, ButtonReceiver.class);
                        buttonIntent.putExtra("notificationId", NOTIFICATION_ID);
                        mBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Dismiss", PendingIntent.getBroadcast(context, 0, buttonIntent, 0));
                        // Builds the notification and issues it.
                        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    }
                }
            }
        }
        // Reached on every path, including when notifications are off or the keyword is empty.
        AlarmReceiver.completeWakefulIntent(intent);

    }
}
