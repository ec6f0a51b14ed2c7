/*
 * Bridges the game's native side to Android dialogs, store pages and email: the prompt, store and
 * email methods launch activities from the root Defender activity, and a group of wrappers forward
 * calls straight into native code. ShowLuckyAndRate checks connectivity on the calling thread,
 * stores its flags in shared static fields and builds the reward dialog on the UI thread. The
 * dialog's buttons then call Rate or sendEmail together with a native callback. The native methods
 * need their library loaded before any wrapper is called.
 */
package com.dalrolio.defender;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.xingcloud.analytic.CloudAnalytic;

public class GamePrompt {

	/**
	 * Store-scheme and web addresses for the same app page; Rate tries the first and falls back to
	 * the second.
	 */
	static String market_url = "market://details?id=com.dalrolio.quefly.hero";
	static String market_http_url = "http://play.google.com/store/apps/details?id=com.dalrolio.quefly.hero";

	/**
	 * The same store/web pairing, used by openMore for a second app page.
	 */
	static String more_url = "market://details?id=com.dalrolio.quefly.animalnations.tradenations";
	static String more_http_url = "https://play.google.com/store/apps/details?id=com.dalrolio.quefly.animalnations.tradenations";


	static void enternPlatform() {
		Payment.enterPlatform();
	}


	static void Rate() {
		Uri uri = null;
		try {
			// If no store app handles it, startActivityForResult throws and the catch retries
			// with the http URL.
			uri = Uri.parse(market_url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			Defender activity = (Defender) Defender.GetRootActivity();
			activity.startActivityForResult(it, 0);
			// Reached only when the launch did not throw, so a failed attempt never records
			// PROMPT_RATE.
			activity.setPromptState(Defender.PROMPT_STATE.PROMPT_RATE);
		} catch (Exception mainException) {

			System.out.println("no gmail, catch exception");
			// If no app handles the http URL either, nothing is opened.
			try {
				uri = Uri.parse(market_http_url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				Defender activity = (Defender) Defender.GetRootActivity();
				activity.startActivityForResult(it, 0);
				activity.setPromptState(Defender.PROMPT_STATE.PROMPT_RATE);
			} catch (Exception ex) {
			}
		}
	}


	static void share(int otype) {
	}

	/**
	 * Builds a send intent with recipient, localized body and subject; PROMPT_LUCKY is set only if
	 * the launch succeeds, and any failure is just printed.
	 */
	static void sendEmail() {
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			String[] tos = { "feedback@mail.example" };
			it.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
			it.putExtra(android.content.Intent.EXTRA_TEXT, Defender
					.GetRootActivity().getString(R.string.elex_email_content));
			it.putExtra(android.content.Intent.EXTRA_SUBJECT, "Luck!");
			it.setType("plain/text");
			Defender activity = (Defender) Defender.GetRootActivity();
			activity.startActivityForResult(it, 0);
			activity.setPromptState(Defender.PROMPT_STATE.PROMPT_LUCKY);
		} catch (Exception ex) {
			System.out.println("no market, catch exception");
		}
	}

	/**
	 * Both start true and are overwritten only on the online path; the runnable reads them when it
	 * runs, so another call landing before that changes which buttons appear.
	 */
	static boolean mbShowLucky = true;
	static boolean mbShowRate = true;

	static void ShowLuckyAndRate(boolean bShowLucky, boolean bShowRate) {

		// With both arguments false nothing is shown, not even the offline notice.
		if (bShowLucky || bShowRate) {

			// Offline: only an OK dialog appears, and the stored flags keep their previous values.
			if (!isNetworkConnected()) {
				Defender.GetRootActivity().runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog Dlg = new AlertDialog.Builder(
								Defender.GetRootActivity())
								.setNegativeButton("OK", null)
								.setMessage(
										"Please connect to network to receive your gift!")
								.create();
						Dlg.show();
					}
				});
			} else {
				mbShowRate = bShowRate;
				mbShowLucky = bShowLucky;
				Defender.GetRootActivity().runOnUiThread(new Runnable() {
					public void run() {
						DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int value) {
								// Positive is Lucky, negative is Rate, neutral is Exit.
								switch (value) {
								case DialogInterface.BUTTON_POSITIVE:
									// The native callback fires before the email is attempted, so
									// the reward is reported even if no email app opens.
									GamePrompt.LuckyCallBack();
									sendEmail();
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									// Rate swallows its own exceptions, so RateCallBack always runs.
									Rate();
									GamePrompt.RateCallBack();
									break;
								case DialogInterface.BUTTON_NEUTRAL:
									break;
								}
								// Every button, including Exit, ends by closing the dialog.
								dialog.dismiss();
							}
						};
						// Three branches cover every combination left after the outer check; for
						// example (true, false) gives only Lucky and Exit, (false, true) only Rate
						// and Exit.
						if (mbShowLucky && !mbShowRate) {
							AlertDialog Dlg = new AlertDialog.Builder(
									Defender.GetRootActivity())
									.setMessage(
											Defender.GetRootActivity()
													.getString(R.string.bonus_text))
									.setNeutralButton("Exit", ocl)
									.setPositiveButton("Lucky", ocl).create();
							Dlg.show();
						} else if (!mbShowLucky && mbShowRate) {
							AlertDialog Dlg = new AlertDialog.Builder(
									Defender.GetRootActivity())
									.setMessage(
											Defender.GetRootActivity()
													.getString(R.string.bonus_text))
									.setNegativeButton("Rate", ocl)
									.setNeutralButton("Exit", ocl).create();
							Dlg.show();
						} else if (mbShowLucky && mbShowRate) {
							AlertDialog Dlg = new AlertDialog.Builder(
									Defender.GetRootActivity())
									.setMessage(
											Defender.GetRootActivity()
													.getString(R.string.bonus_text))
									.setNegativeButton("Rate", ocl)
									.setNeutralButton("Exit", ocl)
									.setPositiveButton("Lucky", ocl).create();
							Dlg.show();
						}
					}
				});
			}
		}
	}

	public static void RateCallBack() {
		doRateCallBack();
	}

	public static void LuckyCallBack() {
		doLuckyCallBack();
	}

	private native static void doRateCallBack();

	private native static void doLuckyCallBack();

	/**
	 * Takes the context from the CloudAnalytic singleton rather than the activity; returns true
	 * only when an active network exists and reports itself available.
	 */
	private static boolean isNetworkConnected() {
		ConnectivityManager conManager = (ConnectivityManager) CloudAnalytic
				.instance().getContxt()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return conManager.getActiveNetworkInfo() != null
				&& conManager.getActiveNetworkInfo().isAvailable();
	}

    /**
     * Same two-step store-then-web fallback as Rate, for the second app page, but it records no
     * prompt state and sets off no native callback.
     */
    public static void openMore() {
    	try {
			Uri uri = Uri.parse(more_url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			Defender activity = (Defender) Defender.GetRootActivity();
			activity.startActivityForResult(it, 0);
		} catch (Exception mainException) {

			System.out.println("no gmail, catch exception");
			try {
				Uri uri = Uri.parse(more_http_url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				Defender activity = (Defender) Defender.GetRootActivity();
				activity.startActivityForResult(it, 0);
			} catch (Exception ex) {
			}
		}
	}

    
    /**
     * These public wrappers only forward to native methods, so their effect is whatever the native
     * side does.
     */
    public static void showPayLoadingView()
    {
    	doShowPayLoadingView();
    }
    
    public static void hidePayLoadingView()
    {
    	doHidePayLoadingView();
    }
    
    public static void addStoneLucky() {
		doAddStoneLucky();
	}
    public static void addStoneRate() {
    	doAddStoneRate();
	}
    private native static void doShowPayLoadingView();
    private native static void doHidePayLoadingView();
    private native static void doAddStoneLucky();
    private native static void doAddStoneRate();
}
