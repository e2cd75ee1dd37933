/*
 * Base for the plug-in tests. Before each test it resets the static state the plug-ins keep,
 * clears the captured logs and launches a new AlienHivePlugin; subclasses read results through
 * logs and run posted UI work through idle.
 */
package com.briviria.alienhive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts AlienHivePlugin from the manifest's launcher entry, as Android does, with the plug-ins' statics reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestCase {
	protected ActivityController<AlienHivePlugin> controller;
	protected AlienHivePlugin activity;

	@Before
	public void launch() throws Exception
	{
		// The acceptance flag is static and private, so reflection resets it. Statics outlive a
		// test, so without this a terms answer from one test would carry into the next.
		Field accept = AlienHivePlugin.class.getDeclaredField("m_scoreloopAccept");
		accept.setAccessible(true);
		accept.set(null, false);
		NotificationReceiver.NotificationClick = false;
		GPlayPlugin.m_instance = null;
		ShadowLog.clear();
		activity = relaunch();
	}

	protected AlienHivePlugin relaunch()
	{
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.briviria.alienhive");
		// setup() takes the activity through create, start and resume. controller then points at
		// this newest launch, which later stop and destroy calls act on.
		controller = Robolectric.buildActivity(AlienHivePlugin.class, launcher).setup();
		return controller.get();
	}

	/** What was logged under the tag, oldest first; "Unity" holds the messages the game's scripts receive. */
	protected static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	protected static void idle()
	{
		// Runs the tasks queued on the main looper that are due now; delayed ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
