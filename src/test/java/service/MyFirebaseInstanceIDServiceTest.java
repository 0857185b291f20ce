/*
 * Expects the application to have queued the token service at start, runs that service, and checks
 * that the Firebase token ends up in both MyGlobal.fcmtoken and the "fcmtoken" preference.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import controlvariable.MyGlobal;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    @Test
    public void theAppStartsTheTokenServiceWhichStoresTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the first service start queued by the application itself; the test starts nothing
        // before this.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), started.getComponent().getClassName());

        // Flags 0 and start id 1 stand for a single ordinary start.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, started).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, MyGlobal.fcmtoken);
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("fcmtoken", null));
    }
}
