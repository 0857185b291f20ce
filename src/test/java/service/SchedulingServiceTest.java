/*
 * Runs the daily news job the way the device would. Creating SplashActivity sets the alarm, its
 * broadcast starts SchedulingService under a wake lock, and the service reads the Google News feed
 * for the last keyword, stores the items and posts the newest one. The tests check the stored
 * news, the notification and where a tap leads, the Dismiss action, and that nothing is posted
 * when notifications are off or the app is in use.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import activity.MetroActivity;
import activity.MyApplication;
import activity.ParentActivity;
import activity.SplashActivity;
import com.worldnews.newslib.R;
import controlvariable.MyGlobal;
import database.NewsHandler;
import helpers.FakeWeb;

@RunWith(RobolectricTestRunner.class)
public class SchedulingServiceTest {
    /**
     * The query is the keyword "world cup" saved in setUp, URL-encoded.
     */
    private static final String FEED = "https://news.google.com/news/feeds?q=world%20cup&output=rss";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Cleared so each test reads the default config, measures again and starts with no screen
        // showing.
        MyGlobal.appConfigName = null;
        MyGlobal.fivedp = null;
        MyApplication.context = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_keyword_news_recently", "world cup").commit();
        // Two items; the first one's description holds an image whose src has no scheme, plus the
        // text in a div.
        FakeWeb.serve(FEED, "<rss version=\"2.0\"><channel><title>Google News</title>"
                + "<item><title>Final tonight</title><link>https://daily.example/final</link>"
                + "<description><![CDATA[<img src=\"//img.example/final.jpg\"><div class=\"lh\">Both teams are ready.</div>]]></description></item>"
                + "<item><title>Ticket sales open</title><link>https://other.example/tickets</link><description>Queues</description></item>"
                + "</channel></rss>");
        // The image from the first item is served under http:, since its src in the feed has no
        // scheme.
        FakeWeb.serve("http://img.example/final.jpg", "jpeg");
    }

    @After
    public void tearDown() {
        FakeWeb.reset();
    }

    // the app sets the alarm at start; its broadcast runs the service under a wake lock
    private void alarmRings() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).create();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        shadowOf(app).clearStartedServices(); // (the start may run services of its own)
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), started.getComponent().getClassName());
        // The wake lock is held from the broadcast until the service has finished.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Runs the service's work synchronously here, so everything it writes is in place when
        // this returns.
        Robolectric.buildIntentService(SchedulingService.class, started).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void scheduledRunPostsTheNewestArticleWhichOpensInTheModuleHost() throws Exception {
        alarmRings();
        // Both feed items are stored under the keyword as their category.
        assertEquals(2, new NewsHandler(app).getAllBy("cate=?", new String[]{"world cup"}, null).size());
        // The news notification uses id 1.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("World News", shadowOf(posted).getContentTitle());
        assertEquals("Final tonight", shadowOf(posted).getContentText());
        assertEquals(R.drawable.anteater, posted.icon);

        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        MetroActivity metro = Robolectric.buildActivity(MetroActivity.class, open).setup().get();
        Intent article; // (skipping the splash's own hand-over to the home, if it came meanwhile)
        // Skips other started activities, such as the splash hand-over, until the one for
        // ParentActivity.
        do article = shadowOf(metro).getNextStartedActivity();
        while (!article.getComponent().getClassName().equals(ParentActivity.class.getName()));
        ParentActivity host = Robolectric.buildActivity(ParentActivity.class, article).setup().get();
        // The article opens as an item of type 101 whose keyword is the item's link.
        assertEquals(101, host.activityItem.type);
        assertEquals("https://daily.example/final", host.activityItem.keyword);
        assertEquals("Final tonight", host.activityItem.title);
        assertEquals("Final tonight", host.toolBar.getTitle().toString());
    }

    @Test
    public void dismissButtonRemovesTheNotification() throws Exception {
        alarmRings();
        Notification posted = shadowOf(notifications).getNotification(1);
        // The second action, at index 1, is Dismiss.
        assertEquals("Dismiss", posted.actions[1].title.toString());
        posted.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void nothingIsPostedWhenTheUserTurnedItOffOrUsesTheApp() throws Exception {
        // First run with notifications turned off, then a run with them on but a ParentActivity as
        // the current context; neither run may post anything.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_send_notify", false).commit();
        alarmRings();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_send_notify", true).commit();
        MyApplication.context = Robolectric.buildActivity(ParentActivity.class).setup().get();
        alarmRings();
        assertEquals(0, shadowOf(notifications).size());
    }
}
