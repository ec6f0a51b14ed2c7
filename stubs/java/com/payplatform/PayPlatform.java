// Stand-in for the payment platform's SDK, a billing service that is not rebuilt here.
// It opens nothing and sells nothing: it hands back at once, on the UI thread, with nothing bought.
package com.payplatform;

import android.app.Activity;

public class PayPlatform {

	public static void enter(Activity activity, Runnable onBack) {
		activity.runOnUiThread(onBack);
	}
}
