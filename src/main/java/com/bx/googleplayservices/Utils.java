/*
 * Caches whether Google Play services answer SUCCESS on this device. canUseServices gives false
 * until checkAvaiability has run, and after that it keeps the last result.
 */
package com.bx.googleplayservices;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Utils {

	private static boolean _canUseServices = false;

	//Checks if Google Play Services are available on this device
	public static void checkAvaiability(Activity activity)
	{
		_canUseServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	public static boolean canUseServices()
	{
		return _canUseServices;
	}
}
