package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the game SDK's error for a call made without an Activity.
 */
public class AliLackActivityException extends Exception {
}
