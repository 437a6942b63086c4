package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;

/**
 * Stand-in for the game SDK's call parameters: named values, in the order they were put.
 */
public class SDKParams extends LinkedHashMap<String, Object> {
}
