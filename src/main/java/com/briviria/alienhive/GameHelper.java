package com.briviria.alienhive;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to Google Play games for GPlayPlugin: silently on start, and with the
 * resolution screen when the player asks.
 */
public class GameHelper implements GamesClient.ConnectionCallbacks {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	// GPlayPlugin's RC_RESOLVE: the resolution screen's result comes back with it.
	static final int RC_RESOLVE = 5000;

	private Activity m_activity;
	private GamesClient m_gamesClient;
	private GameHelperListener m_listener;
	// Only a sign-in the player asked for may start a resolution screen.
	private boolean m_userInitiated;
	private boolean m_debugLog;
	private String m_debugTag = "GameHelper";

	public GameHelper(Activity activity)
	{
		m_activity = activity;
	}

	public void setup(GameHelperListener listener)
	{
		m_listener = listener;
		m_gamesClient = new GamesClient(m_activity, this);
	}

	public void enableDebugLog(boolean enabled, String tag)
	{
		m_debugLog = enabled;
		m_debugTag = tag;
	}

	public void onStart(Activity activity)
	{
		m_activity = activity;
		debugLog("signing in silently");
		m_gamesClient.connect();
	}

	public void onStop()
	{
		m_gamesClient.disconnect();
	}

	public boolean isSignedIn()
	{
		return m_gamesClient.isConnected();
	}

	public void beginUserInitiatedSignIn()
	{
		m_userInitiated = true;
		m_gamesClient.connect();
	}

	public GamesClient getGamesClient()
	{
		return m_gamesClient;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != RC_RESOLVE)
			return;
		if (resultCode == Activity.RESULT_OK)
			m_gamesClient.connect();
		else
			m_listener.onSignInFailed();
	}

	@Override
	public void onConnected()
	{
		debugLog("signed in");
		m_userInitiated = false;
		m_listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		debugLog("sign-in failed");
		if (m_userInitiated && result.hasResolution())
		{
			m_userInitiated = false;
			result.startResolutionForResult(m_activity, RC_RESOLVE);
		}
		else
			m_listener.onSignInFailed();
	}

	private void debugLog(String message)
	{
		if (m_debugLog)
			Log.d(m_debugTag, message);
	}
}
