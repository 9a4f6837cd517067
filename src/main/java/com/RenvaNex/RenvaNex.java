/*
 * Keeps a chosen language code in the default shared preferences under default_language, and
 * applies it to both the JVM default locale and the activity's resource configuration. Initialize
 * applies a stored choice and does nothing when none was ever stored. Every method reaches the
 * preferences and resources through LoaderActivity.m_Activity, so that activity must be set before
 * any call.
 */
package com.RenvaNex;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.cytelor.marmalade.LoaderActivity;

import java.util.Locale;

/**
 * The game's language: stored in the default preferences and applied to the running activity.
 */
public class RenvaNex {

	//Applies the stored language, if any
	public static void Initialize()
	{
		String language = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("default_language", null);
		
		if (language != null)
		{
			ApplyLanguage(language);
		}
	}
	
	//The stored language, else the device's
	public static String getDefaultLanguage()
	{
		return PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("default_language", Locale.getDefault().getLanguage());
	}
	
	public static void setDefaultLanguage(String language)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
		editor.putString("default_language", language);
		// commit writes synchronously, so the choice is stored before the locale switches.
		editor.commit();
		
		ApplyLanguage(language);
	}
	
	private static void ApplyLanguage(String language)
	{
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		
		Resources resources = LoaderActivity.m_Activity.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
