package service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The notification's dismiss button: cancels the notification named by the extra notificationId.
public class ButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the extra this cancels id 0; the id must be the one the notification was posted
        // with.
        manager.cancel(intent.getIntExtra("notificationId", 0));
    }
}
