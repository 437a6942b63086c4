package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the game SDK's event receiver: the SDK calls its methods marked with Subscribe.
 */
public abstract class SDKEventReceiver {
}
