// Stand-in for the XingCloud analytics SDK: it only keeps the context that the game hands it.
package com.xingcloud.analytic;

import android.content.Context;

public class CloudAnalytic {

	private static final CloudAnalytic sInstance = new CloudAnalytic();
	private Context mContext;

	public static CloudAnalytic instance() {
		return sInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContxt() {
		return mContext;
	}
}
