/*
 * Shows the pay loading view, then enters the payment platform, whose back callback hides it.
 */
package com.dalrolio.defender;

import com.payplatform.PayPlatform;

public class Payment {

	static void enterPlatform() {
		GamePrompt.showPayLoadingView();
		PayPlatform.enter(Defender.GetRootActivity(), new Runnable() {
			public void run() {
				GamePrompt.hidePayLoadingView();
			}
		});
	}
}
