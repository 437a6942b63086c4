package com.belbevo.fight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Android launches the game from the manifest's launcher entry, then this plays
 * Unity's part and calls what Unity's C# calls. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	/** Launches the activity that the app's launch intent names, with the flags given. */
	static Activity launch(int flags) throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		intent.addFlags(flags);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void play() throws Exception {
		DYUnityActivitySDK game = (DYUnityActivitySDK) launch(0);
		game.login("");
		game.reportRoleInfo("{\"id\":\"1001\",\"name\":\"Hero\",\"level\":12,\"roleTime\":1765900000}");
		game.pay("order-1", 6, "{\"title\":\"60 gems\",\"amount\":\"6.00\",\"url\":\"http://localhost/notify\","
				+ "\"account\":\"acc-1\",\"signType\":\"MD5\",\"sign\":\"0f3a\"}");
		game.logout("");
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
