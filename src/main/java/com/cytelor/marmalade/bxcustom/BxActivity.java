/*
 * Main game activity built on BaseGameActivity. onCreate sets up Google Play games sign-in, the
 * language, a +1 button overlay, and clears all notifications. Each pause hands off to
 * GameNotificationsManager to schedule the notification service. Leaderboard and achievement
 * screens asked for while signed out are kept in public flags and a user-initiated sign-in is
 * started; onSignInSucceeded then opens the remembered screen, while onSignInFailed drops every
 * pending request. Score submits and achievement unlocks or increments take effect only while
 * signed in.
 */
package com.cytelor.marmalade.bxcustom;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.RenvaNex.RenvaNex;
import com.galvenor.gameNotifications.GameNotificationsManager;
import com.bx.googleplayservices.Utils;
import com.bxgoogle.IGooglePlayServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.cytelor.marmalade.LoaderActivity;

import java.util.Locale;

public class BxActivity extends BaseGameActivity implements IGooglePlayServices {	
    /**
     * Set in onCreate before super.onCreate, so static callers can reach the current instance once
     * creation has begun.
     */
    public static  BxActivity singleton;
    /**
     * Static, so it is true from onCreate until onDestroy of the latest instance; other code reads
     * it through isAppRunning().
     */
    private static boolean _isAppRunning = false;
    private static final String URL = "https://play.google.com/store/apps/details?id=com.example.app";

    /**
     * Overwritten with the base class's client on every getGoogleApiClient() call.
     */
    private static GoogleApiClient _gApiClient = null;   
    
    ////GOOGLE PLAY SERVICES BUSINESS///////   
    public boolean _googlePlayConnected = false;
    
    /**
     * Pending-request flags: set by the show methods while signed out, consumed by
     * onSignInSucceeded and cleared by onSignInFailed.
     */
    public boolean _googlePlayLeaderboardRequested = false;
    /**
     * An empty id means the pending request is for the list of all leaderboards rather than one
     * board.
     */
    public String _googlePlayLeaderboardRequestedId = "";
    public boolean _googlePlayAchievementsRequested = false;
    
    //Still not setup ---------------------//    
    private boolean _googlePlayCloudSaveRequested = false;
    /**
     * These cloud-save request fields are only ever reset, in onSignInFailed.
     */
    private byte[] _googlePlayCloudSaveRequestData = null;
    private Bitmap _googlePlayCloudSaveRequestCoverImage = null;
    private String _googlePlayCloudSaveRequestDesc = "";
    
    public boolean _googlePlayCloudLoadRequested = false;

    /**
     * Read only in SetGooglePlusOne, which runs once from onCreate; later changes take effect
     * through the show and hide methods instead.
     */
    public boolean _googlePlayPlusOneVisible = false;
    
    
    /**
     * Request code used when launching the snapshot picker in savedGamesSelect.
     */
    private static final int RC_SELECT_SNAPSHOT = 9002;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        	        
        Log.v("BXADS", "BxActivity - onCreate()");
    	//BEGIN FOR GOOGLE PLAY SERVICES
    	//Check if can use Google Play Services
    	
        Utils.checkAvaiability(this);
                    
        // The requested clients are set before super.onCreate, so the base class already has them
        // when it sets up its sign-in helper; if services are unusable the default request is left
        // unchanged.
        if (Utils.canUseServices())
        {
        	// Request all game clients
        	this.setRequestedClients(15);
        }        
    	
    	//END FOR GOOGLE PLAY SERVICES

        singleton = this;
         
        // super.onCreate runs after singleton is assigned, so code reached from the base setup can
        // already use BxActivity.singleton.
        super.onCreate(savedInstanceState);                     
        
        //Setup Language
        RenvaNex.Initialize();
        
        _isAppRunning = true;        
        
        //(GooglePlus Button)
        SetGooglePlusOne();
         
        //Cancel All Notifications Everytime the App is opened 
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);		
        // Clears every notification shown by this app, including those posted by the notification
        // service, whenever the activity is created.
        notificationManager.cancelAll();
    }        
    
    @Override
	protected void onDestroy() {
	 	Log.v("BXADS", "BxActivity - onDestroy()");
	    super.onDestroy();
	    // The flag is cleared only after the base class has finished tearing down.
	    _isAppRunning = false;
	}
    
	@Override
	protected void onPause() {
			Log.v("BXADS", "BxActivity - onPause()");
			// The alarm-driven notification service is rescheduled on every pause; it does nothing
			// unless GameNotificationsManager.InitGameNotifications has already stored an
			// activity.
			super.onPause();
			
			//Init Game Notification Service					
			GameNotificationsManager.InitGameNotificationsService();	
	}
    
    @Override
	protected void onResume() {
		Log.v("BXADS", "BxActivity - onResume()");
	 	// The language is initialised again on resume, because the system locale may have changed
	 	// while the app was in the background.
	 	super.onResume();
	    //Reset the Language
	    
	    RenvaNex.Initialize();	    	    
	    
	    // Immersive sticky mode hides the status and navigation bars, which return only briefly on
	    // a swipe; the flags exist from KitKat, so older versions skip this.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		   View decorView = findViewById(android.R.id.content);		   

		   int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
		   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		   
		   decorView.setSystemUiVisibility(uiOptions);
		    }
	    
	    // Re-initialising the +1 button refreshes its state after the user may have +1'd
	    // elsewhere; it is skipped while the button does not exist.
	    UpdateGooglePlusOne();	    
	}
    
    @Override
	protected void onStart() {
		Log.v("BXADS", "BxActivity - onStart()");
    	super.onStart();    	
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	    // The game is portrait only, so a switch to landscape is immediately turned back to
	    // portrait.
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	Log.v("BxActivity", "newConfig orientation LANDSCAPE");	    	
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    
	   //Check the locale in order to change the contents
	   if (Locale.getDefault().toString() != null){
		   // A locale such as "en_US" splits into ["en", "US"], and only the language part "en" is
		   // compared with the stored default language.
		   String current_locale[] = Locale.getDefault().toString().split("_");
		   
		   
		   Log.v("BxActivity", "onConfigurationChanged - locale: " + Locale.getDefault().toString());
		   Log.v("BxActivity", "onConfigurationChanged - getDefaultLanguage: " + RenvaNex.getDefaultLanguage());
		   
		   //check for changes
		   if (!current_locale[0].equals(RenvaNex.getDefaultLanguage()))
		   {
			   Log.v("BxActivity", "Setting default language again...");
			   // The stored default language is applied again, not the new system language, so the
			   // game keeps its own language setting.
			   RenvaNex.setDefaultLanguage(RenvaNex.getDefaultLanguage());
		   }
	   }else{
		   Log.v("BxActivity", "onConfigurationChanged - locale: NULL");
	   }
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The immersive flags are applied again here because restoring state can bring the system
		// bars back.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			   View decorView = findViewById(android.R.id.content);
			   int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
			   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			   decorView.setSystemUiVisibility(uiOptions);
			    }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Lets the notification code tell whether the game is in the foreground.
	 */
	public static boolean isAppRunning()
	{
		return _isAppRunning;
	}
	
	//GOOGLE PLAY SERVICES BUSINESS
	@Override
	public GoogleApiClient getGoogleApiClient() {
		// The client comes from the base class each time, so callers always get the one its helper
		// currently holds.
		_gApiClient = getApiClient();
		return  _gApiClient;						
	}

	@Override
	public void onSignInFailed() {
		// Google Play Services signed failed
		_googlePlayConnected = false;
		// Every pending request is dropped, so a later sign-in does not open a screen the user
		// asked for earlier.
		_googlePlayLeaderboardRequested = false;
		_googlePlayLeaderboardRequestedId = "";
		_googlePlayAchievementsRequested = false;
		_googlePlayCloudSaveRequested = false;
		_googlePlayCloudSaveRequestData = null;
		_googlePlayCloudSaveRequestCoverImage = null;
		_googlePlayCloudSaveRequestDesc = "";
		_googlePlayCloudLoadRequested = false;		
	}

	@Override
	public void onSignInSucceeded() {
		_googlePlayConnected = true;
		
		// Only one deferred screen opens per sign-in, and the leaderboard takes precedence: if
		// both flags are set, the achievements flag stays true until the next successful sign-in.
		if (_googlePlayLeaderboardRequested)
		{
			// An empty id recorded by googleServicesShowLeaderboards opens the all-leaderboards
			// screen instead of a single board.
			if (!"".equals(_googlePlayLeaderboardRequestedId))
			{
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleApiClient(), _googlePlayLeaderboardRequestedId), 22222);
			}else{
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleApiClient()), 33333);
			}
			
			_googlePlayLeaderboardRequested = false;
			_googlePlayLeaderboardRequestedId = "";
		}else if (_googlePlayAchievementsRequested)
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleApiClient()), 11111);
			_googlePlayAchievementsRequested = false;
		}
	}
	
	public PlusOneButton _mPlusOneMediumButton;
	/**
	 * Builds a RelativeLayout overlay from the "fragment_main" layout, looked up by name, and adds
	 * it on top of LoaderActivity.m_Activity pinned to the top-left corner; m_Activity must
	 * already be set when onCreate runs.
	 */
	void SetGooglePlusOne()
	{
		RelativeLayout myLayout = new RelativeLayout(LoaderActivity.m_Activity );

	    RelativeLayout.LayoutParams upperLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        
	    upperLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    upperLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    myLayout.addView(((LayoutInflater)LoaderActivity.m_Activity.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(LoaderActivity.m_Activity.getResources().getIdentifier("fragment_main", "layout", LoaderActivity.m_Activity.getPackageName()), null), upperLayout);

	    LoaderActivity.m_Activity.addContentView(myLayout, upperLayout);
	    
	    // The button id is resolved by name at runtime, so the layout must contain a view named
	    // plus_one_medium_button, or the initialize call below gets a null view.
	    int button_id = LoaderActivity.m_Activity.getResources().getIdentifier("plus_one_medium_button", "id", LoaderActivity.m_Activity.getPackageName());		
		_mPlusOneMediumButton = LoaderActivity.m_Activity.findViewById(button_id);		
		_mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);	
		
		// The field is still false during onCreate unless set beforehand, so the button normally
		// starts hidden until googleServicesShowPlusOne is called.
		if (!_googlePlayPlusOneVisible)
		{
			this._mPlusOneMediumButton.setVisibility(View.INVISIBLE);
		}
	}
	
	// The request code can be any value you wish. It will be returned by
    // onActivityResult().
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    
    void UpdateGooglePlusOne()
    {
    	// Guards calls made before SetGooglePlusOne has created the button.
    	if (_mPlusOneMediumButton != null)
    	{
    		_mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);	    	
    	}    	
    }

	@Override
	public void googleServicesShowLeaderboard(String leaderboardId) {
		// Signed in: the board opens at once. Otherwise the request is recorded, and if services
		// are usable a sign-in starts whose success opens it; if services are unusable, the
		// request stays pending with no sign-in.
		if (isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleApiClient(), leaderboardId), 22222);
		}else{
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = leaderboardId;
			
			if (Utils.canUseServices())
			{
				beginUserInitiatedSignIn();
			}
			
		}
	}

	@Override
	public void googleServicesShowLeaderboards() {
		if (isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleApiClient()), 33333);
		}else{
			// An empty id marks the request as all leaderboards when it is replayed in
			// onSignInSucceeded.
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = "";
			
			if (Utils.canUseServices())
			{
				beginUserInitiatedSignIn();
			}
		}
	}

	@Override
	public void googleServicesShowAchievements() {
		if (isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleApiClient()), 11111);			
		}else{
			_googlePlayAchievementsRequested = true;
			
			if (Utils.canUseServices())
			{
				beginUserInitiatedSignIn();
			}
		}
	}

	@Override
	public void googleServicesUnlockAchievement(String achievementId) {
		// Unlocks, increments and score submissions are not queued: while signed out they are
		// simply dropped.
		if (isGoogleServicesSignedIn())
		{
			Games.Achievements.unlock(getGoogleApiClient(), achievementId);
		}
	}

	@Override
	public void googleServicesUnlockIncrementalAchievement(String achievementId, int amount) {
		if (isGoogleServicesSignedIn())
		{
			Games.Achievements.increment(getGoogleApiClient(), achievementId, amount);
		}
	}

	@Override
	public void googleServicesShowPlusOne() {
		UpdateGooglePlusOne();
		// The flag is updated along with the visibility; it is read again only by
		// SetGooglePlusOne.
		_googlePlayPlusOneVisible = true;
		_mPlusOneMediumButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void googleServicesHidePlusOne() {
		UpdateGooglePlusOne();
		_googlePlayPlusOneVisible = false;
		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void googleServicesSubmitScore(String leaderboardId, long score) {
		if (isGoogleServicesSignedIn())
		{
			Games.Leaderboards.submitScore(getGoogleApiClient(), leaderboardId, score);
		}
	}	

	@Override
	public void googleServicesSignIn() {
		// User initiated sign in!
		if (Utils.canUseServices())
		{
			beginUserInitiatedSignIn();
		}		
	}	
	
	@Override
	public void googleServicesSignOut() {
		if (Utils.canUseServices())
		{
			signOut();
		}		
	}

	@Override
	public boolean isGoogleServicesSignedIn() {		
		return isSignedIn();
	}
	
	@Override
	public void savedGamesSelect() {		
		if (isGoogleServicesSignedIn())
		{
			// The picker is titled "Saved Games", allows adding and deleting snapshots, and gets
			// -1 as its display limit; its result returns through onActivityResult with
			// RC_SELECT_SNAPSHOT.
			startActivityForResult(Games.Snapshots.getSelectSnapshotIntent(getGoogleApiClient(), "Saved Games", true, true, -1), RC_SELECT_SNAPSHOT);
		}
		
	}
	 		
	
}
