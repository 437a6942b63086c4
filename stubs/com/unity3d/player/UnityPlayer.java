package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player: no engine runs here. UnitySendMessage writes each
 * message to the Android log under the tag "UnityPlayer", as "GameObject.Method(message)".
 */
public class UnityPlayer {

	public static final String TAG = "UnityPlayer";

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
