package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the game SDK's screen orientation setting.
 */
public enum UCOrientation {
	LANDSCAPE
}
