/*
 * Keeps an in-memory static list of local game notifications and stores it in default
 * SharedPreferences as one '#'-delimited string that a separate service reads. Calls run in order:
 * InitGameNotifications stores the activity and resets the list and stored state, AddNotification
 * fills the list, and InitGameNotificationsService, run from the activity's onPause, saves the
 * list, records a start time and schedules a repeating alarm broadcast to StartBxService. On the
 * reading side, GetNextGameNotification parses the stored string, picks the due notification with
 * the highest priority, updates it and writes the list back.
 */
package com.galvenor.gameNotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvenor.BxService;
import com.galvenor.StartBxService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameNotificationsManager {

	/**
	 * Created lazily by AddNotification or fresh by InitGameNotifications; persisted only when
	 * InitGameNotificationsService runs.
	 */
	private static List<GameNotification> _notificationsList = null;
	private static Activity _mainActivity = null;
	/// Configuration options

	static int _gameNotificationsActive = 1;
	
	static
	private class CustomComparator implements Comparator<GameNotification>
	{

		@Override
		public int compare(GameNotification first, GameNotification second) {
			// Orders by time descending: times 2000 and 3000 sort as 3000 first, and equal times
			// compare as 0.
			return (first.get_gameNotificationTime() > second.get_gameNotificationTime() ? -1 : (first.get_gameNotificationTime() == second.get_gameNotificationTime() ? 0 : 1));
		}
		
	}
	
	private static void SortNotificationsList()
	{
		if (_notificationsList == null)
		{
			return;
		}
		
		Collections.sort(_notificationsList, new CustomComparator());
	}
	
	public static void AddNotification(String title, String message, int time, int priority, int repeats, String iconname, int id) 
	{			
		// Adding before InitGameNotifications still works, but that later call replaces the list
		// and discards these entries.
		if (_notificationsList == null)
		{
			_notificationsList = new ArrayList<GameNotification>();
		}
		
		//Check the minimum time of the service
		int service_min_time = _mainActivity == null ? 0 : PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("game_notifications_min_time", 0);
	    
	    
	    // The minimum is read with a default of 0 here, while the service reads it with a default
	    // of 3600, so an unset preference, or no activity yet, clamps nothing at add time.
	    if (time < service_min_time)
	    {
	    	time = service_min_time;
	    }
	    
		_notificationsList.add(new GameNotification(title, message, time, priority, repeats, iconname, id));
	}
	
	//Sets up everything needed for the notifications
	public static void InitGameNotifications(Activity mainActivity)
	{
		///Save it on static var		
		_mainActivity = mainActivity;
		// A new list is created here, so anything added before initialisation is lost.
		_notificationsList = new ArrayList<GameNotification>();
		
		//For safety stop the service and remove the scheduled alarms
		_mainActivity.stopService(new Intent(_mainActivity, BxService.class));
		
		//Cancel the Notification
		NotificationManager notificationManager = (NotificationManager) _mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);				
		// Only the notification with id 1 is cancelled here.
		notificationManager.cancel(1);
			    
	    //Clean everything 
	    SharedPreferences.Editor ePrefs = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
	    // "0#" is the stored form of an empty list; AreGameNotificationsAvailable treats exactly
	    // this value as having nothing to show.
	    ePrefs.putString("game_notifications_list", "0#");
	    ePrefs.putLong("game_notifications_service_init_time", 0);
	    ePrefs.putInt("game_notifications_current_repeats", 0);
	    ePrefs.commit();
	}
	
	public static void InitGameNotificationsService()
	{
		if (_mainActivity == null)
		{
			return;
		}
		// The stored flag is read with the current value as the default, so the last value seen
		// stays in effect when the preference is missing; any value other than 1 disables
		// scheduling.
		_gameNotificationsActive = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("game_notifications_active", _gameNotificationsActive);
		
		if (_gameNotificationsActive != 1)
		{
			return;
		}
		
		//For safety stop the service and remove the scheduled alarms
		_mainActivity.stopService(new Intent(_mainActivity, com.galvenor.BxService.class));
		
		//Get the current Time		
		long current_time = Calendar.getInstance().getTimeInMillis();
		
		// Both intervals are in seconds, defaulting to 3600 each, that is one hour before the
		// first alarm and one hour between repeats.
		final int gameNotificationsMinTime = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("game_notifications_min_time", 3600);
		final int gameNotificationsRepeatTime = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("game_notifications_repeat_time", 3600);
		
	    //Save it for the service reference
	    SharedPreferences.Editor ePrefs = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
	    // The start time in milliseconds is the base from which the service measures each
	    // notification's delay.
	    ePrefs.putLong("game_notifications_service_init_time", current_time);
	    ePrefs.commit();
	    
	    //Save the list on preferences
	    SaveNotificationsList(_mainActivity, _notificationsList);
	    
	    //Schedule the repeating alarm that starts the service
	   
	    
	    _mainActivity.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  	AlarmManager am = (AlarmManager) _mainActivity.getApplicationContext().getSystemService(
							Context.ALARM_SERVICE);

					Intent myIntent = new Intent(_mainActivity.getApplicationContext(),
							StartBxService.class);					

					// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier PendingIntent
					// for the same broadcast, so each pause reschedules a single repeating alarm.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(_mainActivity.getApplicationContext(), 0,
							myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.SECOND, gameNotificationsMinTime);				
					// The repeat interval is converted from seconds to milliseconds; with the
					// defaults, the first broadcast comes one hour after pausing and then every
					// 3,600,000 ms.
					am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), gameNotificationsRepeatTime * 1000, pendingIntent);				  	
				  	
			  }
		});
	    
	     
	}
	
	/**
	 * Writes the list as a '#'-separated record: a count, then seven fields per notification.
	 * A '#' in a title or message is stored as "%23" and read back as '#'.
	 */
	private static void SaveNotificationsList(Context context, List<GameNotification> list)
	{
		// A null context or list leaves the stored string as it was.
		if (context == null || list == null)
		{
			return;
		}
		
		//Get the preference for save the information
	    SharedPreferences.Editor ePrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
		
	    //Custom format saving
	    //Example: 2#Title 1#Message1#2000#2#3#BxIcon01#0#Title 2#Message 2#3000#1#3#BxIcon02#1#
	    //N_OF_ELEMENTS#Title 1(S)#Message 1(S)#Time(I)#Priority(I)#Repeats(I)#IconName(S)#ID(I)#...	    
	    
	    String general = "";
	    general += list.size() + "#";
	    
	    for(int i=0;i < list.size(); i++)
	    {
	    	GameNotification notif = list.get(i);
	    	general += String.valueOf(notif.get_gameNotificationTitle()).replace("#", "%23") + "#";
	    	general += String.valueOf(notif.get_gameNotificationMessage()).replace("#", "%23") + "#";
	    	general += notif.get_gameNotificationTime() + "#";
	    	general += notif.get_gameNotificationPriority() + "#";
	    	general += notif.get_gameNotificationRepeats() + "#";
	    	general += notif.get_gameNotificationIconName() + "#";
	    	general += notif.get_gameNotificationId() + "#";
	    	// The next free id is written as the last element's id plus one; an empty list leaves
	    	// it unchanged.
	    	ePrefs.putInt("game_notifications_lastid", notif.get_gameNotificationId() + 1);
	    }
	    
	    ePrefs.putString("game_notifications_list", general);	    
	    ePrefs.commit();
	    Log.v("BXADS", "Saving notification list: - " + general);
	}
	
	public static GameNotification GetNextGameNotification(Context context)
	{
		GameNotification game_notification = null;
		int i = 0;
		Log.v("BXADS", "GameNotifications - Line: " + PreferenceManager.getDefaultSharedPreferences(context).getString("game_notifications_list", "0#"));
		// The stored string is split on '#'. "1#Hi#Msg#60#2#3#BxIcon01#0#" gives the count 1 at
		// index 0, then one record's seven fields at indexes 1 to 7; the trailing empty piece is
		// dropped by split.
		String [] all_elements = PreferenceManager.getDefaultSharedPreferences(context).getString("game_notifications_list", "0#").split("#");
		int n_of_elements = Integer.parseInt(all_elements[0]);
		
		if (n_of_elements > 0)
		{
			List<GameNotification> list = new ArrayList<GameNotification>();
			for(int y=0; y < n_of_elements; y++)
			{
				// The "%23" written by SaveNotificationsList is turned back into '#' for titles
				// and messages; the icon name gets no such decoding.
				String title = all_elements[i+1].replace("%23", "#");
				String message = all_elements[i+2].replace("%23", "#");
				int time = Integer.parseInt(all_elements[i+3]);
				int priority = Integer.parseInt(all_elements[i+4]);
				int repeats = Integer.parseInt(all_elements[i+5]);
				String icon_name = all_elements[i+6];
				int id = Integer.parseInt(all_elements[i+7]);
				
				list.add(new GameNotification(title, message, time, priority, repeats, icon_name, id));
				Log.v("BXADS", "GameNotifications - Added to list");
				// i advances by one record of seven fields, so record y starts at index 7*y + 1.
				i+=7;
			}				
			game_notification = GetNextGameNotification(context, list);
		}
		
		return game_notification;
	}
	
	private static GameNotification GetNextGameNotification(Context context, List<GameNotification> list)
	{
		// The starting value lies below any expected priority, so the first due entry is taken; a
		// later entry wins only with a strictly greater priority, so ties keep the earlier one.
		int priority = -9999;
		int current_index = -1;
		
		if (list == null)
		{
			return null;
		}
		
		GameNotification game_notification = null;
		//Calc the spent time
		long init_time = PreferenceManager.getDefaultSharedPreferences(context).getLong("game_notifications_service_init_time", 0);
		
		//Get current time 
		long current_time = Calendar.getInstance().getTimeInMillis();
		
		//Search for a notification that has passed the time and has more priority		
		for(int i =0; i < list.size(); i++)
		{	
			GameNotification gamenotif = list.get(i);			
			Log.v("BxAds", "GameNotifications - Going to check the time");
			// Elapsed milliseconds since the service start are compared with the delay in seconds
			// times 1000. With 5000 ms elapsed, an entry with time 3 and priority 1 and one with
			// time 4 and priority 2 are both due, and the second is chosen.
			if ((current_time - init_time) >= (gamenotif.get_gameNotificationTime()*1000) && gamenotif.get_gameNotificationPriority() > priority)
			{
				Log.v("BxAds", "GameNotifications - Time Passed. Going to check repeats");
				//Check if has repeats
				if (gamenotif.get_gameNotificationRepeats() >= 0)
				{
					Log.v("BxAds", "GameNotifications - Repeats Passed. Sending...");
					game_notification = gamenotif;
					priority = gamenotif.get_gameNotificationPriority();
					current_index = i;
				}								
			}							
		}
		
		if (current_index != -1)
		{						
			//Update the Game Notification
			game_notification.Update();
			// After Update, an entry whose repeat count is now negative is removed, so it is not
			// offered again.
			if (game_notification.get_gameNotificationRepeats() < 0)
			{
				list.remove(current_index);
			}
			
			//Resave the Game Notifications
			SaveNotificationsList(context, list);
		}
														
		return game_notification;
	}

	public static void ClearNotifications()
	{
		if (_notificationsList != null)
		{
			// Only the in-memory list is cleared; the stored copy stays until the next
			// InitGameNotificationsService or InitGameNotifications.
			_notificationsList.clear();
		}
	}
	
	public static boolean AreGameNotificationsAvailable(Context context)
	{
		// Returns false only when the stored string is exactly "0#" (ignoring case), which is also
		// what saving an empty list produces.
		if (PreferenceManager.getDefaultSharedPreferences(context).getString("game_notifications_list", "0#").compareToIgnoreCase("0#") == 0)
		{
			return false;
		}
		return true;
	}
}
