/*
 * Holds one game notification: a title, a message, an icon name, an id and three integers for
 * time, priority and repeats. Every field is fixed at construction except repeats, which Update
 * lowers by one on each call. Nothing here checks or limits a value, so the meaning of the numbers
 * lies with the callers.
 */
package com.galvenor.gameNotifications;

public class GameNotification {

	private String _gameNotificationTitle;
	private String _gameNotificationMessage;
	private int _gameNotificationTime;
	private int _gameNotificationPriority;
	private int _gameNotificationRepeats;
	private String _gameNotificationIconName;
	private int _gameNotificationId;
	
	public GameNotification(String title, String message, int time, int priority, int repeats, String iconName, int id)
	{
		_gameNotificationTitle = title;
		_gameNotificationMessage = message;
		_gameNotificationTime = time;
		_gameNotificationPriority = priority;
		_gameNotificationRepeats = repeats;
		_gameNotificationIconName = iconName;
		_gameNotificationId = id;
	}
	
	//Uses up one repeat
	public void Update()
	{
		_gameNotificationRepeats--;
	}
	
	public String get_gameNotificationTitle()
	{
		return _gameNotificationTitle;
	}
	
	public String get_gameNotificationMessage()
	{
		return _gameNotificationMessage;
	}
	
	public int get_gameNotificationTime()
	{
		return _gameNotificationTime;
	}
	
	public int get_gameNotificationPriority()
	{
		return _gameNotificationPriority;
	}
	
	public int get_gameNotificationRepeats()
	{
		return _gameNotificationRepeats;
	}
	
	public String get_gameNotificationIconName()
	{
		return _gameNotificationIconName;
	}
	
	public int get_gameNotificationId()
	{
		return _gameNotificationId;
	}
}
