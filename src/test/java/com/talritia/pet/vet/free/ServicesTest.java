/*
 * Checks how Main uses the store, analytics, ads and sign-in. It covers buying a coin pack paid or
 * unpaid, the back key closing ads, login and logout, invites, stories and sharing, and finishing
 * a login in an activity rebuilt from saved state. answer plays the other screen's part by handing
 * a result back for the activity that Main started.
 */
package com.talritia.pet.vet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.talritia.pet.vet.free.utils.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ServicesTest extends AppTest {
	/**
	 * Collects each user that the login listener is given.
	 */
	private final List<GraphUser> users = new ArrayList<GraphUser>();

	@After
	public void unpay()
	{
		// The paid flag lives in IabHelper statics, which newProcess does not reset, so it is
		// cleared after each test.
		IabHelper.setPaid("petvet.coins.pack1", false);
	}

	// the store's or the sign-in screen's answer to the last activity that Main started for a result
	private static void answer(Main main, String action, int resultCode)
	{
		// Takes the started intent off the queue, so each answer uses up one start; the action
		// check catches a wrong screen.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(action, started.getAction());
		shadowOf(main).receiveResult(started, resultCode, new Intent());
		// Runs the work posted while handling the result, such as the user request made after a
		// login.
		idle(100);
	}

	private static boolean logged(String tag, String message)
	{
		// Matching is by prefix, so a message with details after it still counts.
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if(item.msg.startsWith(message)) return true;
		return false;
	}

	@Test
	public void unpaidCoinPackGivesNothing()
	{
		ActivityController<Main> controller = launch();
		Main.SendToMarket();
		assertTrue(logged("FlurryAgent", "event Bag of coins"));
		answer(controller.get(), IabHelper.ACTION_PURCHASE, Activity.RESULT_CANCELED);
		// A canceled purchase leaves the coins at 0 and the Bought key unset.
		assertEquals(0, Game.coins);
		assertFalse(Main.bought);
		assertFalse(controller.get().getSharedPreferences("BUY", 0).contains("Bought"));
		controller.pause().stop();
		// The analytics session must be logged as started and as ended by the time the activity
		// stops.
		assertTrue(logged("FlurryAgent", "session start"));
		assertTrue(logged("FlurryAgent", "session end"));
	}

	@Test
	public void paidCoinPackIsConsumedForCoinsAndSaved()
	{
		Main main = launch().get();
		IabHelper.setPaid("petvet.coins.pack1", true);
		MenuObject shownMenu = MenuObject.currentMenu;
		Main.SendToMarket();
		answer(main, IabHelper.ACTION_PURCHASE, Activity.RESULT_OK);
		// A paid pack gives 2000 coins, and both the saved money and the SETTINGS preferences hold
		// the same value, so the coins outlive a restart.
		assertEquals(2000, Game.coins);
		assertEquals(2000, Game.money[0]);
		assertTrue(main.getSharedPreferences("BUY", 0).getBoolean("Bought", false));
		assertEquals(2000, main.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getInt("Money", 0));
		// The upgrade menu is built anew with the new coins, so the current menu is a different
		// object from the one shown before.
		assertNotSame(shownMenu, MenuObject.currentMenu);
		assertEquals(Game.upgradeMenu, MenuObject.currentMenu);
	}

	@Test
	public void backClosesAShownAdBeforeItFinishes()
	{
		Main main = launch().get();
		UtilsAndroid.showInterstitialCallChart();
		main.onBackPressed();
		// The first back press closes the interstitial instead of finishing; the logs show a close
		// and a cache at the default location.
		assertFalse(main.isFinishing());
		assertTrue(logged("Chartboost didCloseInterstitial", "Default"));
		assertTrue(logged("Chartboost didCacheInterstitial", "Default"));
		UtilsAndroid.showMoreAppsChart();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// Only once no ad is left does back finish the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginHandsTheUserOnAndLogoutClosesTheSession()
	{
		Main main = launch().get();
		UtilsAndroid.setListenerFB(new UtilsAndroid.FBListener() {
			public void getUser(GraphUser user)
			{
				users.add(user);
			}
		});
		UtilsAndroid.onClickLoginFB();
		answer(main, Session.ACTION_LOGIN, Activity.RESULT_CANCELED);
		// A canceled login leaves the session closed as failed.
		assertFalse(UtilsAndroid.isSessionOpenFB());
		// a failed session is closed: the next login opens a new one
		UtilsAndroid.onClickLoginFB();
		answer(main, Session.ACTION_LOGIN, Activity.RESULT_OK);
		assertTrue(UtilsAndroid.isSessionOpenFB());
		// Exactly one user: the canceled login handed none on.
		assertEquals(1, users.size());
		assertNotNull(users.get(0));
		UtilsAndroid.onClickLogoutFB();
		assertFalse(UtilsAndroid.isSessionOpenFB());
		// the token is cleared with it: a new start does not open the session by itself
		newProcess();
		launch();
		// Logout removed the cached token, so the new process has no token to open a session
		// without the login screen.
		assertFalse(UtilsAndroid.isSessionOpenFB());
	}

	@Test
	public void invitesAndStoriesNeedAnOpenSessionAndShareOpensTheChooser()
	{
		Main main = launch().get();
		UtilsAndroid.InvitesFB("Come and play");
		// With no open session, both calls fail with a toast instead of sending.
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		UtilsAndroid.ShareFB("PetVet", "caption", "description", "https://example.org", "https://example.org/icon.png");
		assertEquals("Error posting story", ShadowToast.getTextOfLatestToast());
		UtilsAndroid.onClickLoginFB();
		answer(main, Session.ACTION_LOGIN, Activity.RESULT_OK);
		UtilsAndroid.InvitesFB("Come and play");
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
		UtilsAndroid.ShareFB("PetVet", "caption", "description", "https://example.org", "https://example.org/icon.png");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Posted story, id: "));
		UtilsAndroid.ShareGeneric("My pets are well");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the plain text intent that holds the shared message.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("My pets are well", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void loginEndsInTheActivityThatIsCreatedAgainFromTheSavedState()
	{
		ActivityController<Main> controller = launch();
		UtilsAndroid.onClickLoginFB();
		Intent login = shadowOf(controller.get()).getNextStartedActivity();
		Bundle saved = new Bundle();
		// The pending login is saved in the bundle; newProcess then drops the active session, so
		// only the bundle carries it into the new activity.
		controller.saveInstanceState(saved);
		newProcess();
		Main main = Robolectric.buildActivity(Main.class).setup(saved).get();
		// The result goes to the new activity along with the intent that the old one started.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
		assertTrue(UtilsAndroid.isSessionOpenFB());
	}
}
