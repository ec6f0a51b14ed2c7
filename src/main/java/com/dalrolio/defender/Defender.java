/*
 * Loads the native game library, keeps the most recently created instance as the root activity
 * that static helpers use, and passes it to the analytics singleton. When a launched activity
 * returns, the prompt state chosen before the launch picks which stone reward to credit.
 */
package com.dalrolio.defender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xingcloud.analytic.CloudAnalytic;

public class Defender extends Activity {

	enum PROMPT_STATE {
		PROMPT_NONE, PROMPT_RATE, PROMPT_LUCKY
	}

	static {
		System.loadLibrary("game");
	}

	private static Activity mRootActivity;
	private PROMPT_STATE mPromptState = PROMPT_STATE.PROMPT_NONE;

	static Activity GetRootActivity() {
		return mRootActivity;
	}

	void setPromptState(PROMPT_STATE state) {
		mPromptState = state;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootActivity = this;
		CloudAnalytic.instance().setContext(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result and request codes are ignored. Resetting to none afterwards means a later return
		// credits no stones.
		if (mPromptState == PROMPT_STATE.PROMPT_RATE)
			GamePrompt.addStoneRate();
		else if (mPromptState == PROMPT_STATE.PROMPT_LUCKY)
			GamePrompt.addStoneLucky();
		mPromptState = PROMPT_STATE.PROMPT_NONE;
	}
}
