/*
 * Builds and shows a two-button AlertDialog inside runOnUiThread on LoaderActivity.m_Activity, so
 * it may be called from any thread. The method returns before the dialog exists.
 */
package com.standardDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cytelor.marmalade.LoaderActivity;

public class StandardDialog {

	//Shows a dialog whose negative and positive buttons run the given functions
	public void ShowMsgCustomFunction(final String title, final String message, final String negative, final String positive, final Runnable onNegative, final Runnable onPositive)
	{
		LoaderActivity.m_Activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.m_Activity);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setNegativeButton(negative, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// This runs on the UI thread when the button is tapped; a null onNegative
						// or onPositive fails only at that moment, not when the method is called.
						onNegative.run();
					}
				});
				builder.setPositiveButton(positive, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						onPositive.run();
					}
				});
				builder.create().show();
			}
		});
	}
}
