// Stand-in for the floating-ad SDK: the SDK is not rebuilt here, so both calls do nothing.
package com.inter.firesdklib;

import android.content.Context;

public class AdSdk {
	public static void initSdk(Context context) {
	}

	public static void dismissFloat(Context context) {
	}
}
