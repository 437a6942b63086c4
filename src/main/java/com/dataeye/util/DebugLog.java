package com.dataeye.util;

import android.util.Log;

/**
 * Reports what went wrong, such as a SIM route that failed, to the Android log.
 */
public class DebugLog {

	private static final String TAG = "DataEye";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
