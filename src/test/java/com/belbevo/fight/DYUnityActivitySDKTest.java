package com.belbevo.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSdk;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DYUnityActivitySDKTest {

	/**
	 * The pay tests pass this order. Per the assertion in payUnpaidFailsAndPaidSucceeds, its keys
	 * reach the SDK renamed: title becomes callbackInfo, url becomes notifyUrl and account becomes
	 * accountId, and the pay call's order id is added as cpOrderId.
	 */
	private static final String ORDER = "{\"title\":\"60 gems\",\"amount\":\"6.00\",\"url\":\"http://localhost/notify\","
			+ "\"account\":\"acc-1\",\"signType\":\"MD5\",\"sign\":\"0f3a\"}";

	private DYUnityActivitySDK game;

	@Before
	public void launch() throws Exception {
		// The cast holds only while the manifest's launch intent names DYUnityActivitySDK. The
		// launch runs before every test, so the SDK log's first entry is always initSdk. That is
		// why SDK-log indexes below start at 1.
		game = (DYUnityActivitySDK) UnityHost.launch(0);
	}

	@After
	public void unpaid() {
		// Without this reset, a test that called setPaid(true) would leave later payments paid.
		UCGameSdk.defaultSdk().setPaid(false);
	}

	/** What Unity received, and then what the SDK stand-in received, since the launch. */
	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> unity() {
		return messages(UnityPlayer.TAG);
	}

	private static List<String> sdk() {
		return messages(UCGameSdk.TAG);
	}

	/** The session id that the SDK stand-in made for the login after the launch. */
	private static String loginSid() {
		// Entry 0 is initSdk and entry 1 is "login, session <id>", so this returns the id. It is
		// only valid once the test has called login.
		return sdk().get(1).substring("login, session ".length());
	}

	@Test
	public void launchInitialisesTheSdk() {
		// The single entry shows that the launch makes no SDK call other than initSdk.
		assertEquals(List.of("initSdk {debugMode=false, gameParams={gameId=805031, cpId=36113, serverId=0,"
				+ " enablePayHistory=true, orientation=LANDSCAPE}}"), sdk());
	}

	@Test
	public void launchBroughtToFrontFinishesAtOnce() throws Exception {
		// Clearing the log leaves only the second launch's entries. An activity arriving with
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT must finish and must not call initSdk again.
		ShadowLog.clear();
		DYUnityActivitySDK again = (DYUnityActivitySDK) UnityHost.launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertTrue(again.isFinishing());
		assertEquals(List.of(), sdk());
	}

	@Test
	public void loginSendsTheSessionToUnity() throws Exception {
		game.login("");
		String sid = loginSid();
		// Unity receives "SDKProxy.LoginSucc(<json>)", and the regex keeps only the JSON between
		// the parentheses. The SDK's session id is expected in "name", not in "token".
		JSONObject result = new JSONObject(unity().get(0).replaceAll("^SDKProxy\\.LoginSucc\\((.*)\\)$", "$1"));
		assertEquals("0", result.getString("token"));
		assertEquals(sid, result.getString("name"));
	}

	@Test
	public void payUnpaidFailsAndPaidSucceeds() {
		game.pay("order-1", 6, ORDER);
		assertEquals("pay {callbackInfo=60 gems, amount=6.00, notifyUrl=http://localhost/notify, cpOrderId=order-1,"
				+ " accountId=acc-1, signType=MD5, sign=0f3a}", sdk().get(1));
		UCGameSdk.defaultSdk().setPaid(true);
		game.pay("order-2", 6, ORDER);
		assertEquals(List.of("SDKProxy.PayFailed(0)", "SDKProxy.PaySucc(0)"), unity());
	}

	@Test
	public void payWithWrongArgsFails() {
		game.pay("order-1", 6, "not json");
		// Input that is not JSON never reaches the SDK: its log still holds only initSdk. Both bad
		// inputs still answer Unity with PayFailed(0).
		assertEquals(1, sdk().size());
		game.pay("order-2", 6, "{\"title\":\"60 gems\"}");
		assertEquals(List.of("SDKProxy.PayFailed(0)", "SDKProxy.PayFailed(0)"), unity());
	}

	@Test
	public void reportRoleInfoHandsTheRoleToTheSdk() {
		game.reportRoleInfo("{\"id\":\"1001\",\"name\":\"Hero\",\"level\":12}");
		game.reportRoleInfo("not json");
		// A role without roleTime is sent with roleCTime 0 and zone 1. The "not json" call adds
		// nothing to either log.
		assertEquals(List.of("submitRoleData {roleId=1001, roleName=Hero, roleLevel=12, roleCTime=0, zoneId=1, zoneName=1}"),
				sdk().subList(1, sdk().size()));
		assertEquals(List.of(), unity());
	}

	@Test
	public void logoutEndsTheSession() {
		game.login("");
		game.logout("");
		String sid = loginSid();
		assertEquals("logout, session " + sid + " ended", sdk().get(2));
		// Unity's log holds only the login answer, so a logout sends nothing to Unity.
		assertEquals(1, unity().size());
	}

	@Test
	public void exitAndTheBackKeyExitTheGame() {
		game.exit();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("SDKProxy.ExitGame()", "SDKProxy.ExitGame()"), unity());
	}

	@Test
	public void sendCallbackSendsANullParamAsEmpty() {
		// Callbacks go to the "SDKProxy" game object. A null param arrives as empty parentheses,
		// not as the text "null".
		game.sendCallback("OnBuySuccess", "7");
		game.sendCallback("OnBuySuccess", null);
		assertEquals(List.of("SDKProxy.OnBuySuccess(7)", "SDKProxy.OnBuySuccess()"), unity());
	}
}
