/*
 * Posts at most one game notification per start and counts it against a cap kept in the default
 * preferences. GameNotificationsManager decides which notification is next. This class only
 * resolves the icon, creates the channel on Android 8 and later, and adds a tap intent that
 * launches the app. START_NOT_STICKY keeps the system from restarting the service after it is
 * killed, because the alarm starts it again anyway.
 */
package com.galvenor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvenor.gameNotifications.GameNotification;
import com.galvenor.gameNotifications.GameNotificationsManager;

/**
 * Started by the repeating alarm: shows the game notification that is due, then stops.
 */
public class BxService extends Service {

	@Override
	public IBinder onBind(Intent intent)
	{
		// The service is only started, never bound, so it refuses binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		ShowGameNotification();
		stopSelf();
		return START_NOT_STICKY;
	}
	
	private void ShowGameNotification()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// If the keys are absent, active is 1, the maximum is 5 and the current count is 0. For
		// example, with a maximum of 2 and a count already at 2, nothing is posted.
		int currentRepeats = prefs.getInt("game_notifications_current_repeats", 0);
		
		// Only while active and until the maximum is shown since InitGameNotifications
		if (prefs.getInt("game_notifications_active", 1) != 1 || currentRepeats >= prefs.getInt("game_notifications_max_repeats", 5))
		{
			return;
		}
		
		GameNotification notif = GameNotificationsManager.GetNextGameNotification(this);
		
		if (notif == null)
		{
			return;
		}
		
		Log.v("BXADS", "BxService - Showing game notification: " + notif.get_gameNotificationTitle());
		
		// getIdentifier returns 0 when no drawable has this name, and then the app's own icon is
		// used instead.
		int icon = getResources().getIdentifier(notif.get_gameNotificationIconName(), "drawable", getPackageName());
		
		if (icon == 0)
		{
			icon = getApplicationInfo().icon;
		}
		
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel is created again on every run; from Android 8 on, a notification needs a
			// channel id to be shown.
			notificationManager.createNotificationChannel(new NotificationChannel("game_notifications", "Game notifications", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "game_notifications");
		}else{
			builder = new Notification.Builder(this);
		}
		
		builder.setContentTitle(notif.get_gameNotificationTitle()).setContentText(notif.get_gameNotificationMessage()).setSmallIcon(icon).setContentIntent(contentIntent).setAutoCancel(true);
		
		// Id 1 is the one GameNotificationsManager cancels
		notificationManager.notify(1, builder.build());
		
		SharedPreferences.Editor ePrefs = prefs.edit();
		// The count goes up only after a notification was really posted, so a null from the
		// manager leaves it unchanged.
		ePrefs.putInt("game_notifications_current_repeats", currentRepeats + 1);
		ePrefs.commit();
	}
}
