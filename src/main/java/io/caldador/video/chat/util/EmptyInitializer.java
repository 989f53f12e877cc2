package io.caldador.video.chat.util;

import android.content.Context;

//Class with an initialize() stub
public class EmptyInitializer {
	/**
	 * Has no effect and ignores the context, so it may be called any number of times.
	 */
	public static void initialize(Context context) {

	}
}
