/*
 * Bridges a Unity game to Android services: Unity calls public methods on the activity returned by
 * instance(), and most of them wrap the request in a Message for m_handler, so dialogs, ads,
 * Chartboost and Scoreloop screens run on the main thread that created the handler in onCreate.
 * Results go back to Unity through UnitySendMessage to the "GameSystem" object. The static
 * m_scoreloopAccept flag gates every leaderboard, score and achievement call, and
 * m_scoreloopIntent holds a board the player asked for until the terms prompt is accepted. The
 * fields m_interstitialLoaded and m_interstitialControl link startInterstitialPeriod with the ad
 * listener callbacks. onCreate must run before any public method, since it creates m_handler,
 * m_sysAlarm and the Scoreloop singleton.
 */
package com.briviria.alienhive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AlienHivePlugin  extends UnityPlayerActivity  implements AdListener {

	/**
	 * Message codes: each public entry method posts one of these, and the switch in onCreate maps
	 * it to the worker method, so the values must stay distinct.
	 */
	public static final int HANDLER_SHOW_DIALOG 	= 1;
	public static final int HANDLER_SHOW_SCORELOOP 	= 2;
	public static final int HANDLER_SUBMIT_SCORE 	= 3;
	public static final int HANDLER_LOAD_ACHIEVEMENTS 	= 4;
	public static final int HANDLER_ACHIEVEMENT_ACHIEVED 	= 5;
	public static final int HANDLER_SHOW_WELCOME_MESSAGE	= 6;
	public static final int HANDLER_CHECK_SERVER_TIMER		= 7;
	public static final int HANDLER_START_CHARTBOOST	    = 8;
	public static final int HANDLER_START_ADVERTISEMENT		= 9;
	public static final int HANDLE_CHARTBOOST_SHOW_INTERSTITIAL = 10;
	public static final int HANDLER_STOP_ADVERTISEMENT		= 11;
	public static final int HANDLER_LOAD_INTERSTITIAL_REQUEST     = 12;
	
    public final static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Static and created in onCreate; a public call made before onCreate fails with a
	 * NullPointerException, and a recreated activity replaces it.
	 */
	private static Handler m_handler;
	private static final long MESSAGE_DELAY_TIME = 500;
	/**
	 * Created first in onCreate because clearNotifications at the end of onCreate already uses it.
	 */
	protected SystemAlarm m_sysAlarm;
	/**
	 * Becomes true once the player has accepted the Scoreloop terms, either in
	 * scoreloop_configureLogin or in the showScoreloopToS callback; while false, scores are
	 * dropped and boards open the terms prompt instead.
	 */
	private static boolean m_scoreloopAccept = false;
	
	/**
	 * The board the player last asked for; it is opened after the terms are accepted and then
	 * cleared, whatever the answer.
	 */
	private static Intent m_scoreloopIntent = null;
	/**
	 * Assigned at the end of onCreate, so instance() returns null before then and the latest
	 * activity afterwards.
	 */
	protected static AlienHivePlugin m_instance;
	
	/**
	 * Null until initChartBoost runs, which is why the lifecycle and back-button methods check it
	 * first.
	 */
	private Chartboost cb;
	
	public static AlienHivePlugin instance(){
		Log.d("AlienHivePlugin","instance is called: "+m_instance);
		return m_instance;
	}

	// implement android life cycle
	@Override
    public void onResume()
    {
    	super.onResume();
    }
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Each start opens a Flurry session that onStop closes; on the first start cb is still null,
	 * so Chartboost is started later by initChartBoost.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setContinueSessionMillis(10000);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		if (cb != null) {
		    cb.onStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		if (cb != null) {
		    cb.onStop(this);
		}
	}
	
	/**
	 * Forwards results to GPlayPlugin only when that plugin has an instance.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Google Play games sign-in resolutions come back here.
		if (GPlayPlugin.getInstance() != null)
			GPlayPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
	    // If an interstitial is on screen, close it. Otherwise continue as normal.
	    if (cb == null || !cb.onBackPressed())
	        super.onBackPressed();
	}
	
	/**
	 * The order matters: SystemAlarm before clearNotifications, the handler before m_instance is
	 * published, and Scoreloop init before any ScoreloopManagerSingleton.get() call.
	 */
	@SuppressLint("HandlerLeak") @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//initialize before accessing from other class.
		m_sysAlarm	= new SystemAlarm();
		
		// this is the message handler
		m_handler = new Handler()
		{
		    @Override
		    public void handleMessage(Message msg)
		    {
		        // msg.obj is cast according to the code, so the sender must attach the matching
		        // type (DialogMessage, Score, String or String[]); unknown codes are ignored.
		        switch(msg.what)
		        {
		            case HANDLER_SHOW_DIALOG:
		            	showDialog((DialogMessage)msg.obj);		        		
		                break;
		                
		            case HANDLER_SHOW_SCORELOOP:
		            	showScoreloopToS();
		                break;
		                
		            case HANDLER_LOAD_ACHIEVEMENTS:
		            	loadAchievements();
		            	break;
		            	
		            case HANDLER_SUBMIT_SCORE:
		            	submitScore((Score)msg.obj);
		            	break;
		            
		            case HANDLER_ACHIEVEMENT_ACHIEVED:
		            	submitAchievement((String)msg.obj);
		            	break;
		            	
		            case HANDLER_SHOW_WELCOME_MESSAGE:
		            	showWelcomeMessage();
		            	break;
		            	
		            case HANDLER_CHECK_SERVER_TIMER:
		            	checkServerTimeSync();
		            	break;
		            	
		            case HANDLER_START_CHARTBOOST:
		            	initChartBoost((String[])msg.obj);
		            	break;
		            	
		            case HANDLER_START_ADVERTISEMENT:
		            	initAdvertisement((String)msg.obj);
		            	break;
		            	
		            case HANDLE_CHARTBOOST_SHOW_INTERSTITIAL:
		            	showInterstitial();
		            	break;
		            	
		            case HANDLER_STOP_ADVERTISEMENT:
		            	destroyAdvertisement();
		            	break;
		            	
		            case HANDLER_LOAD_INTERSTITIAL_REQUEST:
		            	loadInterstitialRequest();
		            	break;
		            	
		            default:
		            	break;
		        }
		    }
		};
		
		m_instance = this;
	    
		ScoreloopManagerSingleton.init(this, "YOUR_SCORELOOP_GAME_SECRET");
		ScoreloopManagerSingleton.get().setShowSocialMarket(true);	
		
		// Each creation cancels the pending alarm and removes any notification already shown.
		clearNotifications();
	}
	
	/**
	 * The banner is released here only if one exists; the Scoreloop singleton is torn down before
	 * the activity itself.
	 */
	@Override
    protected void onDestroy() {
		ScoreloopManagerSingleton.destroy();
		
		if(adView!=null)
			adView.destroy();
		
        super.onDestroy();
    }
	
    /**
     * Null okStr or cancelStr leaves that button out of the dialog; showDialog runs later on the
     * handler thread.
     */
    public void callDialog(String title, String message, String okStr,String cancelStr)
    {
    	Log.d("AlienHivePlugin","callDialog");
    	Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG;
		msg.obj  = new DialogMessage(title, message, okStr, cancelStr);
		m_handler.sendMessage(msg);
    }
    
    /**
     * Runs on the caller's thread: the broadcast asks the media scanner to index the file at
     * imagePath so it shows up among the device's media.
     */
    public void saveImage(String imagePath)
    {
    	Log.d("AlienHivePlugin","saveImage");
    	
    	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(imagePath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
    }
    
    /**
     * Passes the application context, not the activity, so the alarm does not depend on this
     * activity instance.
     */
    public void setNotification(int delaySeconds, String _title, String _message)
    {
    	m_sysAlarm.SetAlarm(getApplicationContext(), delaySeconds, _title, _message);
    }
    
    public void clearNotifications()
    {
    	Log.d("AlienHivePlugin","clear Notification");
    	m_sysAlarm.CancelAlarm(getApplicationContext());
    	m_sysAlarm.ClearNotifications(getApplicationContext());
    }
    
    /**
     * The time check is started later by checkServerTimeSync on the handler thread;
     * onCheckServerTimeReturned is what passes a result to Unity.
     */
    public void checkTimeSync()
    {
    	Log.d("AlienHivePlugin","checkTimeSync");
    	Message msg = new Message();
		msg.what = HANDLER_CHECK_SERVER_TIMER;
		msg.obj  = null;
		m_handler.sendMessage(msg);
    }
    
    /**
     * The array order is read by initChartBoost: index 0 is the app id, index 1 the signature.
     */
    public void startChartBoost(String appId, String appSign)
    {
    	Log.d("AlienHivePlugin","startChartBoost");
    	String[] _chartboostInfo = {appId, appSign};
    	Message msg = new Message();
		msg.what = HANDLER_START_CHARTBOOST;
		msg.obj  = _chartboostInfo;
		m_handler.sendMessage(msg);
    }
    
    /**
     * Does nothing visible if Chartboost was never started, since showInterstitial checks cb for
     * null.
     */
    public void showChartBoostInterstitial()
    {
    	Log.d("AlienHivePlugin","showChartBoostInterstitial");
    	Message msg = new Message();
		msg.what = HANDLE_CHARTBOOST_SHOW_INTERSTITIAL;
		msg.obj  = null;
		m_handler.sendMessage(msg);
    }
    
    /**
     * adView is read on the caller's thread, while the banner itself is built later by
     * initAdvertisement on the handler thread.
     */
    public void startAdvertisement(String adUnitId)
    {
    	if(adView == null)
    	{
	    	Message msg = new Message();
			msg.what = HANDLER_START_ADVERTISEMENT;
			msg.obj  = adUnitId;
			m_handler.sendMessage(msg);
    	}
    }
    
    public void stopAdvertisement()
    {
    	// A banner whose init message is still queued is stopped too, as the stop runs after it.
    	if(adView != null || m_handler.hasMessages(HANDLER_START_ADVERTISEMENT))
    	{
	    	Message msg = new Message();
			msg.what = HANDLER_STOP_ADVERTISEMENT;
			msg.obj  = null;
			m_handler.sendMessage(msg);
    	}
    }

    public void startInterstitialPeriod()
    {
		// A cached interstitial is shown at once, on the UI thread. Otherwise the flag makes
		// onReceiveAd show the next one as soon as it loads.
		if(m_interstitialLoaded)
		{
			// show() must run on the UI thread, so it is posted rather than called here.
			m_handler.post(new Runnable() {
				public void run() {
					interstitial.show();
				}
			});
		}
		else
		{
			// Before initAdvertisement has run, interstitial is null and loadInterstitialRequest
			// ignores the request; initAdvertisement then resets this flag to false.
			m_interstitialControl = true;
	    	Message msg = new Message();
			msg.what = HANDLER_LOAD_INTERSTITIAL_REQUEST;
			msg.obj  = null;
			m_handler.sendMessage(msg);
		}
    }

    /**
     * Only clears the wish to show: a load already under way still finishes, and onReceiveAd then
     * caches the ad instead of showing it.
     */
    public void stopInterstitialPeriod()
    {
    	m_interstitialControl = false;
    }
    
    /**
     * Runs on the handler thread; each button reports the player's choice to Unity with an empty
     * argument, and a dialog dismissed some other way reports nothing.
     */
    protected void showDialog(DialogMessage _dlgMsg)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(_dlgMsg.message).setTitle(_dlgMsg.title);
    	if(_dlgMsg.okStr != null)
    	{
    		builder.setPositiveButton(_dlgMsg.okStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.d("AlienHivePlugin","okStr clicked");
						UnityPlayer.UnitySendMessage("GameSystem", "onMsgPromptClosedWithYes", "");
					}
				});	
    	}
    	if(_dlgMsg.cancelStr != null)
    	{
    		builder.setNegativeButton(_dlgMsg.cancelStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						Log.d("AlienHivePlugin","cancelStr clicked");
						UnityPlayer.UnitySendMessage("GameSystem", "onMsgPromptClosedWithNo", "");
					}
				});    		
    	}
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }
    
    protected void showScoreloopToS()
    {	
		ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
		    public void withValue(Boolean accepted, Exception exception) {
		        // accepted may be null, for example when an exception is passed, and that counts
		        // as not accepted.
		        if (accepted != null && accepted) {
		            // terms of service accepted
		        	m_scoreloopAccept = true;
		    		
		    		Message msg = new Message();
		    		msg.what = HANDLER_LOAD_ACHIEVEMENTS;
			        msg.obj = null;
			        m_handler.sendMessage(msg);
			        
		    		// Called directly, not through the handler, because this callback is already
		    		// handling the player's answer.
		    		showWelcomeMessage();
		        	
		        	// Opens the leaderboard or achievement board that set m_scoreloopIntent before
		        	// the prompt was shown.
		        	if(m_scoreloopIntent != null)
		    			startActivity(m_scoreloopIntent);
		        	

		        } else {
		            // the user has not accepted the terms of service
		        	m_scoreloopAccept = false;
		        }
		        // Cleared once the player has answered, after the board asked for has opened.
		        m_scoreloopIntent = null;
		    }
		});
    }
    
    protected void submitScore(Score obj)
    {
    	ScoreloopManagerSingleton.get().onGamePlayEnded(obj, false);    	
    }
    
    /**
     * The result is only logged; scoreloop_reportAchievement checks hasLoadedAchievements to learn
     * whether the load has finished.
     */
    protected void loadAchievements()
    {
    	ScoreloopManagerSingleton.get().loadAchievements(new Continuation<Boolean>() {
		    public void withValue(Boolean value, Exception exception) {
		    	Log.d("AlienHivePlugin","load Achievements Done?:"+value);
		    }
		});
    }
    
    protected void submitAchievement(String _achievementId)
    {
    	ScoreloopManagerSingleton.get().achieveAward(_achievementId, true, true);
    }
    
    protected void showWelcomeMessage()
    {
    	ScoreloopManagerSingleton.get().showWelcomeBackToast(MESSAGE_DELAY_TIME);
    }
    
    /**
     * Hands the server list and two numeric settings to SntpClient, then starts it with execute.
     */
    protected void checkServerTimeSync()
    {
		Log.d("AlienHivePlugin","start checking the server");
		String[] serverList = {
				"0.pool.ntp.org", 
				"1.pool.ntp.org",
				"2.pool.ntp.org",
				"3.pool.ntp.org",
				"time.apple.com"
		};
		SntpClient sntpClient = new SntpClient();
		sntpClient.sendTimeChecks(serverList, 2000, 300000);
		sntpClient.execute("");
    }
       
    /**
     * Passes the string to Unity unchanged as the argument of onServerReturnTimeSync.
     */
    public void onCheckServerTimeReturned(String isSync)
    {
    	Log.d("AlienHivePlugin","onServerReturn: "+isSync);
		UnityPlayer.UnitySendMessage("GameSystem", "onServerReturnTimeSync", isSync);    	
    }
    
    /**
     * Calls cb.onStart itself because the activity's onStart has already run while cb was null.
     * Any exception is only logged, so cb can be left non-null but only partly set up.
     */
    protected void initChartBoost(String[] info)
    {
        try{
        	cb = Chartboost.sharedChartboost();
            cb.onCreate(this, info[0], info[1], null);
            cb.startSession();
            cb.onStart(this);
        }
        catch(Exception e)
        {
        	Log.d("AlienHivePlugin","chartboost error: "+e);
        }
    }
    
    protected void showInterstitial()
    {
        if (cb != null) 
        {
        	Log.d("AlienHivePlugin","chartboost shown");
        	cb.showInterstitial();
        }
    }
    
    /**
     * The banner sits in a full-width vertical layout placed at the top of android.R.id.content,
     * above the Unity view. The interstitial is created here too, and its first load starts with
     * the control flag false, so that ad is cached rather than shown.
     */
    protected void initAdvertisement(String _adUnitId)
    {
	    adView = new AdView(this, AdSize.SMART_BANNER, _adUnitId);

	    //we place the ad inside of the layout object
	    adLayout = new LinearLayout(this); 
	    adLayout.setOrientation(LinearLayout.VERTICAL); 
	    adLayout.setGravity(Gravity.TOP); 
	    adLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
	    adLayout.addView(adView);
	    
	    adView.loadAd(new AdRequest());
	    
	    FrameLayout appLayout = findViewById(android.R.id.content);
	    appLayout.addView(adLayout);
	    
	    interstitial = new InterstitialAd(this, INTERSTITIAL_ID);
	    m_interstitialControl = false;
	    interstitial.setAdListener(this);
	    loadInterstitialRequest();
    }
    
    /**
     * Removes only the banner and its layout; the interstitial is kept, so startInterstitialPeriod
     * keeps working after the banner is stopped.
     */
    protected void destroyAdvertisement()
    {
    	Log.d("AlienHivePlugin","destroyAdvertisement");
	    if(adView != null)
	    {
	    	adView.stopLoading();
	    	adView.destroy();
		    adView = null;    	
		    FrameLayout appLayout = findViewById(android.R.id.content);
		    appLayout.removeView(adLayout);
		    adLayout = null;
	    }
    }
    
    /**
     * Marks no interstitial as cached until onReceiveAd sets the flag again for the new request.
     */
    protected void loadInterstitialRequest()
    {
     	Log.d("AlienHivePlugin","loadInterstitialRequest!");
    	if(interstitial != null)
    	{
		    AdRequest adRequest = new AdRequest();
		    interstitial.loadAd(adRequest);
		    m_interstitialLoaded = false;
    	}
    }
    
    /**
     * Three cases: ACCEPTED sets the flag, queues the achievement load and shows the welcome
     * toast; REJECTED does nothing; any other status queues the terms prompt.
     */
    public void scoreloop_configureLogin()
    {
    	TermsOfService.Status _playerScoreloopStatus = ScoreloopManagerSingleton.get().getSession().getUsersTermsOfService().getStatus();
	 	if(_playerScoreloopStatus == TermsOfService.Status.ACCEPTED)
	 	{
	  		m_scoreloopAccept = true;
	  		Message msg = new Message();
	  		msg.what = HANDLER_LOAD_ACHIEVEMENTS;
	  		msg.obj = null;
	  		m_handler.sendMessage(msg);
	  		
	  		showWelcomeMessage();
	 	}
	 	else if(_playerScoreloopStatus != TermsOfService.Status.REJECTED)
	 	{
	 		Message msg = new Message();
		    msg.what = HANDLER_SHOW_SCORELOOP;
		    msg.obj = null;
		    m_handler.sendMessage(msg);
	 	}   	
    }
    
    /**
     * Mode choice: 0 by default, 1 with the energy booster, 2 in blitz mode, and blitz wins; blitz
     * and booster both on gives mode 2. The intent is kept so the terms flow can open it after
     * acceptance.
     */
    public void scoreloop_showLeaderBoard(boolean isBlitzMode, boolean isEnergyBoosterOn)
    {
    	m_scoreloopIntent = new Intent(this, LeaderboardsScreenActivity.class);
    	int mode = 0;
		if(isEnergyBoosterOn)
			mode = 1;
    	
    	if(isBlitzMode)
    		mode = 2;
    	
    	m_scoreloopIntent.putExtra("mode", mode);
    	m_scoreloopIntent.putExtra("leaderboard", 0);

 		if(m_scoreloopAccept)
			startActivity(m_scoreloopIntent);
 		else
 		{
	 		Message msg = new Message();
		    msg.what = HANDLER_SHOW_SCORELOOP;
		    msg.obj = null;
		    m_handler.sendMessage(msg);   			
 		}
    }
	 	
	/**
	 * Like the leaderboard: opened at once once the terms are accepted, otherwise kept for the
	 * terms prompt to open after acceptance.
	 */
	public void scoreloop_showAchievementBoard()
	{
		m_scoreloopIntent = new Intent(this, AchievementsScreenActivity.class);
	 	if(m_scoreloopAccept)
			startActivity(m_scoreloopIntent);
	 	else
 		{
	 		Message msg = new Message();
		    msg.what = HANDLER_SHOW_SCORELOOP;
		    msg.obj = null;
		    m_handler.sendMessage(msg);   			
 		}
	}
	
	/**
	 * Dropped silently unless the terms are accepted; only modes 0 and 1 are used here. The int
	 * score becomes a Score value, so 1500 is submitted as 1500.0 through the handler.
	 */
	public void scoreloop_reportEndGameScore(int _scores, boolean isEnergyBoosterOn)
	{
	 	if(m_scoreloopAccept)
		{
	 		int mode = 0;
			
			if(isEnergyBoosterOn)
				mode = 1;

			Score submittedScore = new Score(Double.valueOf(_scores), null);
			submittedScore.setMode(mode);
	 		Message msg = new Message();
	 		msg.what = HANDLER_SUBMIT_SCORE;
	 		msg.obj = submittedScore;
	 		Log.d("AlienHivePlugin","scoreloop_reportEndGameScore : "+_scores);
	 		Log.d("AlienHivePlugin","scoreloop_mode: "+ScoreloopManagerSingleton.get().getModeNames().length);
	 		m_handler.sendMessage(msg);
		}    			 
	}
	
	/**
	 * Sends two separate scores, the points in mode 2 and the time in mode 3, queued in that order
	 * so the points are submitted first.
	 */
	public void scoreloop_reportFPEndGameScore(int _scores, int _times)
	{
	 	if(m_scoreloopAccept)
		{
	 		Log.d("AlienHivePlugin","FPEnd Game Score:"+_scores+", Time: "+_times);
	 		Score submittedScore = new Score(Double.valueOf(_scores), null);
	 		submittedScore.setMode(2);
	 		Message msg = new Message();
	 		msg.what = HANDLER_SUBMIT_SCORE;
	 		msg.obj = submittedScore;
	 		m_handler.sendMessage(msg);
	 		
	 		Score submittedTime = new Score(Double.valueOf(_times), null);
	 		submittedTime.setMode(3);
	 		Message msg1 = new Message();
	 		msg1.what = HANDLER_SUBMIT_SCORE;
	 		msg1.obj = submittedTime;
	 		m_handler.sendMessage(msg1);
		}    			 
	}
	
	/**
	 * Returns true when the achievement is already achieved or a report was made. It returns false
	 * when the terms are not accepted, when achievements are not loaded yet (a load is queued, so
	 * the caller can retry), or on any exception, including a null achievement.
	 */
	public boolean scoreloop_reportAchievement(String _achievementId, int _count, int _totalcount)
	{
		boolean _posted = false;
	 	if(m_scoreloopAccept)
	 	{
	 		if(!ScoreloopManagerSingleton.get().hasLoadedAchievements())
	 		{
	 			Message msg = new Message();
	    		msg.what = HANDLER_LOAD_ACHIEVEMENTS;
		        msg.obj = null;
		        m_handler.sendMessage(msg);
	 		}
	 		else
	 		{
		 		try{
			 		Achievement _achv = ScoreloopManagerSingleton.get().getAchievement(_achievementId);
			 		if(_achv.isAchieved())
			 		{
			 			_posted = true;
			 		}
			 		else
			 		{
				 		// With count 5 and total 5 the award is queued through the handler; with
				 		// count 3 and total 5 the progress value 3 is set and submitted at once on
				 		// the caller's thread.
				 		if(_count >= _totalcount)
				 		{
					 		Message msg = new Message();
					 		msg.what = HANDLER_ACHIEVEMENT_ACHIEVED;
					 		msg.obj = _achievementId;
					 		m_handler.sendMessage(msg);
				 		}
				 		else
				 		{
				 			_achv.setValue(_count);
				 			ScoreloopManagerSingleton.get().submitAchievements(null);
				 		}
				 		_posted = true;
			 		}
		 		}
		 		catch(Exception e)
		 		{
		 			Log.d("AlienHivePlugin",String.valueOf(e.getMessage()));
		 		}
	 		}
	 	}
	 	return _posted;
	}
	
	/**
	 * The notification flag is read and then reset, so only the first game entry after a
	 * notification tap is logged as "true".
	 */
	public void flurry_logEventEnterGame()
	{
		Log.d("AlienHivePlugin","flurry_logEventEnterGame : "+NotificationReceiver.NotificationClick);
		String notificationClick = "false";
		if(NotificationReceiver.NotificationClick)
		{
			notificationClick = "true";
			NotificationReceiver.NotificationClick = false;
		}		
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Notification_Click", notificationClick);
		FlurryAgent.logEvent("Enter_Game", articleParams);
	}
	
	/**
	 * Each flurry_ method below puts its string arguments into a map under fixed parameter keys
	 * and logs one named event; the values are passed as given.
	 */
	public void flurry_logEventGoldBoosterPurchased(String from)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("From", from);
		FlurryAgent.logEvent("Gold_Booster_Purchased", articleParams);
	}
	
	public void flurry_logEventAbandonGame(String score, String hiveLevel)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Score(10,000)", score);
		articleParams.put("Hive_Level", hiveLevel);
		FlurryAgent.logEvent("Abandon_Game", articleParams);
	}
	
	public void flurry_logEventFreeGoldClick(String clickLocation)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Button", clickLocation);
		FlurryAgent.logEvent("Free_Gold_Click", articleParams);
	}
	
	public void flurry_logStartBoostUsed(String boostName)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Boost_Name", boostName);
		FlurryAgent.logEvent("Start_Boost", articleParams);
	}
	
	public void flurry_logEventComboCheckPoint(String comboCount)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Combo_Count", comboCount);
		FlurryAgent.logEvent("Combo_CheckPoint", articleParams);
	}

	public void flurry_logEventItemCombined(String itemName)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Item_Name", itemName);
		FlurryAgent.logEvent("Combined_Item", articleParams);
	}
	
	public void flurry_logEventEvolveAlien(String alienName)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Alien_ID", alienName);
		FlurryAgent.logEvent("Evolve_Alien", articleParams);
	}
	
	public void flurry_logEventUseItem(String itemName)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Item_Name", itemName);
		FlurryAgent.logEvent("Use_Item", articleParams);
	}
	
	public void flurry_logEventBuyItem(String itemName)
	{
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Item_Name", itemName);
		FlurryAgent.logEvent("Buy_Item", articleParams);
	}
	
	public void flurry_logEventEndGame(String score, String reward, String energyUsed, String hiveLevel)
	{
		Log.d("AlienHivePlugin","flurry_logEventEndGame");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Score(10,000)", score);
		articleParams.put("Gold_Reward(1,000)", reward);
		articleParams.put("Energy_Used(100)", energyUsed);
		articleParams.put("Hive_Level", hiveLevel);
		FlurryAgent.logEvent("End_Game", articleParams);
	}
	
	/**
	 * Logs the event by name alone, with no parameters.
	 */
	public void flurry_logEvent(String eventName)
	{
		FlurryAgent.logEvent(eventName);
	}
	
	public void flurry_logEventModeClick(String modeClick)
	{
		Log.d("AlienHivePlugin","flurry_logEventEndGame");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Mode_Selection", modeClick);
		FlurryAgent.logEvent("Enter_Mode", articleParams);
	}
	
	public void flurry_logEventBlitzModeBoostUsed(String boostName)
	{
		Log.d("AlienHivePlugin","flurry_logEventEndGame");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Boost_Name", boostName);
		FlurryAgent.logEvent("Blitz_Boost", articleParams);
	}
	
	public void flurry_logEventBlitzModeEndGame(String score, String playTime, String earnedGold, String level, String magicFruitCount, String supremeAlienCount, String gameCount)
	{
		Log.d("AlienHivePlugin","flurry_logEventBlitzModeEndGame");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Score(10,000)", score);
		articleParams.put("Play_Time(10)", playTime);
		articleParams.put("Earned_Gold(100)", earnedGold);
		articleParams.put("Level_Multiplier", level);
		articleParams.put("Magic_Fruit", magicFruitCount);
		articleParams.put("Supreme_Alien", supremeAlienCount);
		articleParams.put("Game_Count", gameCount);
		FlurryAgent.logEvent("Blitz_End_Game", articleParams);
	}
	
	public void flurry_logEventSecondChance(String result)
	{
		Log.d("AlienHivePlugin","flurry_logEventSecondChance");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Answer", result);
		FlurryAgent.logEvent("SecondChance", articleParams);
	}
	
    /**
     * Null while no banner is shown; startAdvertisement and stopAdvertisement read it to decide
     * whether to post their messages.
     */
    private AdView adView;
    
    /**
     * Kept so destroyAdvertisement can remove the same container it added.
     */
    private LinearLayout adLayout;
    /**
     * Set when an interstitial should be shown as soon as it loads; onReceiveAd clears it when it
     * shows one.
     */
    private boolean m_interstitialControl;
    /**
     * True while a loaded interstitial waits; loadInterstitialRequest clears it.
     */
    private boolean m_interstitialLoaded;
    /**
     * Created by initAdvertisement and null before then; it is the only ad given this listener.
     */
    private InterstitialAd interstitial;
    
    @Override
    public void onDismissScreen(Ad ads) {
    	Log.d("AlienHivePlugin","onDismissScreen");
    }
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    	Log.d("AlienHivePlugin","onFailedToReceiveAd");
    	Log.d("AlienHivePlugin","Ads Error: "+errorCode.toString());
    }
    @Override
    public void onLeaveApplication(Ad ads) {
    	Log.d("AlienHivePlugin","onLeaveApplication");
    }
    /**
     * Starts loading the next interstitial as soon as one is shown, which also clears
     * m_interstitialLoaded, so the ad on screen is not shown again.
     */
    @Override
    public void onPresentScreen(Ad ads) {
    	Log.d("AlienHivePlugin","onPresentScreen");
    	loadInterstitialRequest();
    }
    /**
     * The control flag is cleared before the ad is shown, so one startInterstitialPeriod call
     * shows at most one interstitial.
     */
    @Override
    public void onReceiveAd(Ad ad) {
    	Log.d("AlienHivePlugin","onReceiveAd");
    	if (ad == interstitial) {
			m_interstitialLoaded = true;
    		if(m_interstitialControl)
    		{
    			m_interstitialControl = false;
    			interstitial.show();
    		}
        }
    }
}
