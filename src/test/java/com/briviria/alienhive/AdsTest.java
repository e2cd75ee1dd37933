/*
 * Drives the activity's ad calls under Robolectric and checks what they do to the content view and
 * to dialogs. Each test idles the main looper after a call, because the views and dialogs appear
 * only once the posted work runs.
 */
package com.briviria.alienhive;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends PluginTestCase {

	private ViewGroup content()
	{
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void chartboostInterstitialIsClosedByTheFirstBack()
	{
		activity.startChartBoost("app-id", "app-signature");
		activity.showChartBoostInterstitial();
		// The interstitial is added to the content view, so this count includes it. The first back
		// must remove exactly that view and leave the activity running; only the second back
		// finishes it.
		idle();
		int shown = content().getChildCount();
		activity.onBackPressed();
		assertEquals(shown - 1, content().getChildCount());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerSitsAtTheTopOnceAndStopRemovesIt()
	{
		int before = content().getChildCount();
		activity.startAdvertisement("banner-id");
		idle();
		// A second start must not add a second banner. The count rises by one, and the wrapper
		// comes right after the views that were already there.
		activity.startAdvertisement("banner-id");
		idle();
		assertEquals(before + 1, content().getChildCount());
		ViewGroup banner = (ViewGroup) content().getChildAt(before);
		assertTrue(banner.getChildAt(0) instanceof AdView);

		activity.stopAdvertisement();
		idle();
		assertEquals(before, content().getChildCount());
	}

	@Test
	public void interstitialPeriodShowsLoadedOrNextAdUntilStopped() throws Exception
	{
		activity.startAdvertisement("banner-id");
		idle();
		assertNull("the first interstitial is only cached", ShadowDialog.getLatestDialog());
		// The game's scripts call from their own thread; the ad still shows on the UI thread.
		Thread script = new Thread(activity::startInterstitialPeriod);
		script.start();
		script.join();
		idle();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.dismiss();

		activity.startInterstitialPeriod();
		idle();
		Dialog next = ShadowDialog.getLatestDialog();
		assertNotSame(first, next);
		assertTrue(next.isShowing());

		activity.stopInterstitialPeriod();
		idle();
		assertSame(next, ShadowDialog.getLatestDialog());
	}
}
