/*
 * Robolectric tests drive the static GamePrompt helpers against a live Defender activity and check
 * three things: the dialogs shown, the intents started, and the trace lines printed to standard
 * output. setUp redirects System.out into a buffer before each test, so an extra or missing line
 * fails the exact comparisons.
 */
package com.dalrolio.defender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GamePromptTest {

	private Defender activity;
	/**
	 * Filled through the autoflushing PrintStream from setUp; an empty string means nothing was
	 * printed.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Defender.class);
		System.setOut(new PrintStream(out, true));
	}

	/**
	 * Joins visible button labels in positive, negative, neutral order, each followed by a space,
	 * so "Lucky Rate Exit " places Lucky on positive, Rate on negative and Exit on neutral.
	 */
	private String buttons(AlertDialog dlg) {
		String s = "";
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
			if (dlg.getButton(which).getVisibility() == android.view.View.VISIBLE)
				s += dlg.getButton(which).getText() + " ";
		return s;
	}

	private void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling the main looper runs work the click posted, so its output and started intents
		// exist before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent returnFromStarted() {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Delivers result code 0 with no data; Defender ignores both, so this only triggers its
		// stone credit.
		shadowOf(activity).receiveResult(started.intent, 0, null);
		return started.intent;
	}

	@Test
	public void giftDialogShowsTheAskedButtons() {
		GamePrompt.ShowLuckyAndRate(false, false);
		// Asking for neither gift shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		GamePrompt.ShowLuckyAndRate(true, false);
		assertEquals("Lucky Exit ", buttons(ShadowAlertDialog.getLatestAlertDialog()));
		GamePrompt.ShowLuckyAndRate(false, true);
		assertEquals("Rate Exit ", buttons(ShadowAlertDialog.getLatestAlertDialog()));
		GamePrompt.ShowLuckyAndRate(true, true);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Lucky Rate Exit ", buttons(dlg));
		assertEquals(activity.getString(R.string.bonus_text), shadowOf(dlg).getMessage());
		press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dlg.isShowing());
		assertEquals("", out.toString());
	}

	@Test
	public void offlineShowsOnlyTheNotice() {
		// A null active network makes the helper treat the device as offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GamePrompt.ShowLuckyAndRate(true, true);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please connect to network to receive your gift!", shadowOf(dlg).getMessage());
		assertEquals("OK ", buttons(dlg));
	}

	@Test
	public void luckySendsTheMailAndAddsStonesOnReturn() {
		GamePrompt.ShowLuckyAndRate(true, true);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent mail = returnFromStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Luck!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.elex_email_content), mail.getStringExtra(Intent.EXTRA_TEXT));
		// A second return, after openMore, must print nothing more, because Defender reset its
		// prompt state after the first result.
		GamePrompt.openMore();
		returnFromStarted();
		assertEquals("doLuckyCallBack\ndoAddStoneLucky\n", out.toString());
	}

	@Test
	public void rateOpensTheStoreAndAddsStonesOnReturn() {
		GamePrompt.ShowLuckyAndRate(false, true);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(GamePrompt.market_url, returnFromStarted().getDataString());
		GamePrompt.openMore();
		returnFromStarted();
		assertEquals("doRateCallBack\ndoAddStoneRate\n", out.toString());
	}

	/**
	 * Registers a fake app that answers ACTION_VIEW with the default category for this scheme, so
	 * the package manager can resolve such links.
	 */
	private void handle(String scheme) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		ComponentName component = new ComponentName(scheme, "App");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private String nextStarted() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void storePagesOpenTheStoreAppElseTheWebStoreElseNothing() {
		// With activity checking on, starting an intent that nothing resolves throws, which the
		// code under test catches and logs.
		shadowOf(activity.getApplication()).checkActivities(true);
		GamePrompt.ShowLuckyAndRate(false, true);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		GamePrompt.openMore();
		// Rate fails and logs, the rate callback still runs, then openMore fails too; nothing
		// started, so no result and no stone line.
		assertEquals("no gmail, catch exception\ndoRateCallBack\nno gmail, catch exception\n", out.toString());
		handle("http");
		GamePrompt.Rate();
		assertEquals(GamePrompt.market_http_url, nextStarted());
		handle("market");
		// Once both schemes resolve, Rate prefers the store app's market link over the web page.
		GamePrompt.Rate();
		assertEquals(GamePrompt.market_url, nextStarted());
		GamePrompt.openMore();
		assertEquals(GamePrompt.more_url, nextStarted());
	}

	@Test
	public void openMoreOpensTheOtherGame() {
		GamePrompt.openMore();
		assertEquals(GamePrompt.more_url, nextStarted());
	}

	@Test
	public void paymentShowsThenHidesTheLoadingView() {
		GamePrompt.enternPlatform();
		// The platform's back callback goes through runOnUiThread, so idle before checking for
		// show then hide.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("doShowPayLoadingView\ndoHidePayLoadingView\n", out.toString());
	}
}
