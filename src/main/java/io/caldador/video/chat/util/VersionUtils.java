package io.caldador.video.chat.util;

import android.os.Build;

public class VersionUtils {

	/**
	 * True on Marshmallow (API 23) and every earlier release.
	 */
	public static boolean isAtMostMarshmallow() {
	    return Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
	}

	public static boolean isAtLeastSdk(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}

	/**
	 * Vector drawables need API 21; below it the bitmap variants are used.
	 */
	public static boolean isVectorDisabled() {
		return !isAtLeastSdk(21);
	}
}
