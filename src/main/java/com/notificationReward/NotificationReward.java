/*
 * Schedules a reward for coming back and hands it out once. All state is kept in the default
 * shared preferences, so every instance shares it. Init stores the settings and, once enough
 * launches are counted and no reward is pending, picks NR_nextRewardTime and queues a game
 * notification for that time. GetRewardAmount reports the percentage once that time has passed.
 * GetRewardAmountAndShow also shows a dialog, clears the pending time and records when the reward
 * was taken, which lets the next Init schedule again.
 */
package com.notificationReward;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytelor.marmalade.LoaderActivity;
import com.galvenor.gameNotifications.GameNotificationsManager;

import java.util.Calendar;

/**
 * A reward for coming back to the game, announced by a game notification.
 */
public class NotificationReward {

	public void NotificationReward_Init(String title, String messageTemplate, int percentage, int repeatHours, int launchCount, int timeOfTheDay)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity);
		SharedPreferences.Editor editor = prefs.edit();
		
		// The hours stored by the ads server win over the given ones
		repeatHours = prefs.getInt("NR_repeatHours", repeatHours);
		
		editor.putString("NR_title", title);
		editor.putString("NR_messageTemplate", messageTemplate);
		editor.putInt("NR_percentage", percentage);
		editor.putInt("NR_launchCount", launchCount);
		editor.putInt("NR_timeOfTheDay", timeOfTheDay);
		
		// Nothing is scheduled before launch_count reaches launchCount, and nothing while a reward
		// is still pending, meaning NR_nextRewardTime is not 0.
		if (prefs.getInt("launch_count", 0) >= launchCount && prefs.getLong("NR_nextRewardTime", 0) == 0)
		{
			// The first timeOfTheDay o'clock at least repeatHours after the last reward taken (or now)
			Calendar calendar = Calendar.getInstance();
			long lastRewardTime = prefs.getLong("NR_lastRewardTime", 0);
			
			if (lastRewardTime != 0)
			{
				calendar.setTimeInMillis(lastRewardTime);
			}
			
			calendar.add(Calendar.HOUR_OF_DAY, repeatHours);
			long earliest = calendar.getTimeInMillis();
			calendar.set(Calendar.HOUR_OF_DAY, timeOfTheDay);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			
			// For example, a last reward yesterday at 20:00 plus 24 hours makes earliest today at
			// 20:00. With timeOfTheDay 18, today's 18:00 is before that, so tomorrow's 18:00 is
			// chosen.
			if (calendar.getTimeInMillis() < earliest)
			{
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			
			long nextRewardTime = calendar.getTimeInMillis();
			editor.putLong("NR_nextRewardTime", nextRewardTime);
			
			// The value is negative when the chosen time has already passed, for example after a
			// last reward taken days ago.
			int seconds = (int) ((nextRewardTime - System.currentTimeMillis()) / 1000);
			GameNotificationsManager.AddNotification(title, String.format(messageTemplate, percentage), seconds, 1, 0, "", prefs.getInt("game_notifications_lastid", 0));
		}
		
		editor.commit();
	}
	
	//The reward once its time has come, else 0
	public int NotificationReward_GetRewardAmount()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity);
		long nextRewardTime = prefs.getLong("NR_nextRewardTime", 0);
		
		if (nextRewardTime != 0 && System.currentTimeMillis() >= nextRewardTime)
		{
			return prefs.getInt("NR_percentage", 0);
		}
		
		return 0;
	}
	
	public int NotificationReward_GetRewardAmountAndShow(final String title, final String messageTemplate)
	{
		final int reward = NotificationReward_GetRewardAmount();
		
		if (reward > 0)
		{
			// Only the dialog waits for the UI thread; the preferences below are updated at once
			// on the caller's thread, so the reward counts as taken before the dialog appears.
			LoaderActivity.m_Activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.m_Activity);
					builder.setTitle(title);
					builder.setMessage(String.format(messageTemplate, reward));
					builder.setPositiveButton("Ok", null);
					builder.create().show();
				}
			});
			
			//Taken: the next reward is set on the next Init
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
			editor.putLong("NR_lastRewardTime", System.currentTimeMillis());
			editor.putLong("NR_nextRewardTime", 0);
			editor.commit();
		}
		
		return reward;
	}
}
