/*
 * Bridges a Unity game to a Google Play games sign-in helper, reporting login results to the Unity
 * object named by setHandlerName. The first constructed instance becomes the static singleton,
 * registers itself as the helper's listener and starts it. The show methods open achievement or
 * leaderboard views when signed in; otherwise they record the wanted view in m_boardAfterSignIn
 * and start a user sign-in, and onSignInSucceeded then opens that view.
 */
package com.briviria.alienhive;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class GPlayPlugin implements GameHelper.GameHelperListener{
final int RC_RESOLVE = 5000;
// Request code when invoking Activities whose result we don't care about.
final int RC_UNUSED = 5001;

/**
 * Set only by the first constructor call, so getInstance returns that first object.
 */
protected static GPlayPlugin m_instance;

public static GPlayPlugin getInstance() { return m_instance; }
	
protected String m_handlerName;

protected Activity m_currentActivity;

protected int m_boardAfterSignIn;// 0 nothing, 1 leaderboard, 2 achievement

protected boolean m_isSignInSoon;
	
protected GameHelper m_gamesHelper;
	
protected String m_leaderboardShownId;
	
public GPlayPlugin(){
	// Later instances skip all setup and leave the singleton unchanged.
	if(m_instance == null)
	{
		m_instance = this;
		m_boardAfterSignIn = 0;
		m_leaderboardShownId = "";
		m_isSignInSoon = false;
		m_currentActivity = UnityPlayer.currentActivity;
				
		m_gamesHelper = new GameHelper(m_currentActivity);
		
		m_gamesHelper.setup(this);
				
		m_gamesHelper.enableDebugLog(false, "HelperPlugin");
		
		// Starts the helper at once instead of waiting for the activity's next start callback.
		this.onStart();
	}
}
	
public boolean isSignIn(){
	return m_gamesHelper.isSignedIn();
}
	
public void setHandlerName(String _handlerName){
	m_handlerName = _handlerName;
}
	
/**
 * Does not sign in by itself; it arms a single retry that onSignInFailed turns into a
 * user-initiated sign-in.
 */
public void StartSignIn(){
	if(!m_gamesHelper.isSignedIn())
		m_isSignInSoon = true;
}
	
public void Connect(){
	if(!m_gamesHelper.isSignedIn())
		m_gamesHelper.beginUserInitiatedSignIn();
}

public void showAchievementBoardUI(){
	if(  m_gamesHelper.isSignedIn())
	{
		m_currentActivity.startActivityForResult(
				m_gamesHelper.getGamesClient().getAchievementsIntent(), RC_UNUSED);
		m_boardAfterSignIn = 0;
	}
	else
	{
		m_boardAfterSignIn = 2;
		Connect();
	}
}
	
public void showLeaderboardUI(String id){
	// Stored so onSignInSucceeded can reopen this same board after a sign-in.
	m_leaderboardShownId = id;
	if( m_gamesHelper.isSignedIn())
	{
		m_currentActivity.startActivityForResult(
				m_gamesHelper.getGamesClient().getLeaderboardIntent(m_leaderboardShownId),
				RC_UNUSED);
		m_boardAfterSignIn = 0;
	}
	else
	{
		m_boardAfterSignIn = 1;
		Connect();
	}
}
	
public void showDefaultLeaderboardUI(){
	// An empty id tells onSignInSucceeded to reopen the all-leaderboards view instead of one
	// board.
	m_leaderboardShownId = "";
	if (m_gamesHelper.isSignedIn())
	{
		m_currentActivity.startActivityForResult(
				m_gamesHelper.getGamesClient().getAllLeaderboardsIntent(),
				RC_UNUSED);
		m_boardAfterSignIn = 0;
	}
	else
	{
		m_boardAfterSignIn = 1;
		Connect();
	}	
}
	
public void submitScore(String id, long score){
	if(m_gamesHelper.isSignedIn())
	{
		m_gamesHelper.getGamesClient().submitScore(id, score);
	}
}
	
public boolean unLockAchievement(String id){
	// True only when signed in and the call reached the games client; false means nothing was
	// sent.
	boolean retVal = false;
	if(m_gamesHelper.isSignedIn())
	{
		m_gamesHelper.getGamesClient().unlockAchievement(id);
		retVal = true;
	}
	return retVal;
}
	
public boolean submitIncrementAchievement(String id, int _numSteps){
	boolean retVal = false;
	if(m_gamesHelper.isSignedIn())
	{
		m_gamesHelper.getGamesClient().incrementAchievement(id, _numSteps);
		retVal = true;
	}
	return retVal;
}

/**
 * The host activity must forward its results here for the helper to receive them.
 */
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (m_gamesHelper != null) {
		m_gamesHelper.onActivityResult(requestCode, resultCode, data);
	}
}

/** Activity lifecycle: start. */
public void onStart(){
	if (m_gamesHelper != null) {
		m_gamesHelper.onStart(m_currentActivity);
	}
}
    
/** Activity lifecycle: stop. */
public void onStop(){
	if (m_gamesHelper != null) {
		m_gamesHelper.onStop();
	}
}

@Override
public void onSignInFailed() {
	UnityPlayer.UnitySendMessage(m_handlerName, "onLoginFailed", "");
	
	if(m_isSignInSoon)
	{
		// Cleared before Connect, so a second failure does not retry again.
		m_isSignInSoon = false;
		Connect();
	}
}

@Override
public void onSignInSucceeded() {
	// 1 opens the leaderboard asked for (all of them when no id was given) and 2 the achievements;
	// a shown view resets it to 0, so a later sign-in opens nothing.
	if(m_boardAfterSignIn == 1 && !m_leaderboardShownId.isEmpty())
		showLeaderboardUI(m_leaderboardShownId);
	else if(m_boardAfterSignIn == 1)
		showDefaultLeaderboardUI();
	else if(m_boardAfterSignIn == 2)
		showAchievementBoardUI();

	// Sent after any pending view has been started.
	UnityPlayer.UnitySendMessage(m_handlerName, "onLoginSucceed", "");
}

};
