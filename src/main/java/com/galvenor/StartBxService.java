package com.galvenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the repeating game notifications alarm: starts BxService.
 */
public class StartBxService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Does no work here; BxService picks and posts the notification.
		context.startService(new Intent(context, BxService.class));
	}
}
