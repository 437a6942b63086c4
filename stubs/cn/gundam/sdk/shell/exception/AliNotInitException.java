package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the game SDK's error for a call made before a successful initSdk.
 */
public class AliNotInitException extends Exception {
}
