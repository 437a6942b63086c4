package com.belbevo.unitybase;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Base of the game's Unity activities: each SDK variant answers Unity through sendCallback.
 */
public abstract class DYUnityActivity extends UnityPlayerActivity {

	protected abstract void sendCallback(String funcName, String param);
}
