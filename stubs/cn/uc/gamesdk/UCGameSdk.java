package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stand-in for the game SDK (sign-in and payment): no account or payment service is reached.
 * It logs what each call received under the tag "UCGameSdk" and answers through the registered
 * receiver's Subscribe methods. Payment answers unpaid (the player left it) unless a test's own
 * call to setPaid(true) makes it pay.
 */
public class UCGameSdk {

	public static final String TAG = "UCGameSdk";

	private static final int INIT_SUCC = 1;
	private static final int INIT_FAILED = 2;
	private static final int LOGIN_SUCC = 4;
	private static final int CREATE_ORDER_SUCC = 7;
	private static final int PAY_USER_EXIT = 8;
	private static final int LOGOUT_SUCC = 13;
	private static final int EXIT_SUCC = 15;

	private static final int PAY_WAY = 1;
	private static final String PAY_WAY_NAME = "stand-in";

	private static final UCGameSdk INSTANCE = new UCGameSdk();

	private SDKEventReceiver receiver;
	private boolean initialised;
	private String sid;
	private boolean paid;

	public static UCGameSdk defaultSdk() {
		return INSTANCE;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	/** For tests only: whether the next payments are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Object gameParams = params == null ? null : params.get("gameParams");
		Log.i(TAG, "initSdk " + params);
		initialised = gameParams != null;
		if (initialised) {
			send(INIT_SUCC);
		} else {
			send(INIT_FAILED, "no gameParams");
		}
	}

	public void login(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		// The session id is a fresh random UUID made on each login with no sign-in step, whereas
		// the real SDK gets it by signing the player in.
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login, session " + sid);
		send(LOGIN_SUCC, sid);
	}

	public void pay(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		Log.i(TAG, "pay " + params);
		Object amount = params.get("amount");
		if (amount == null || amount.toString().isEmpty()) {
			throw new IllegalArgumentException("amount is missing");
		}
		OrderInfo order = new OrderInfo(UUID.randomUUID().toString(),
				Float.parseFloat(amount.toString()), PAY_WAY, PAY_WAY_NAME);
		Log.i(TAG, "order " + order.getOrderId() + (paid ? " paid" : " unpaid"));
		// The receiver hears the result at once, on the calling thread, before pay returns; the
		// real SDK answers only after its own payment screen closes.
		send(paid ? CREATE_ORDER_SUCC : PAY_USER_EXIT, order);
	}

	public void submitRoleData(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		Log.i(TAG, "submitRoleData " + params);
	}

	public void logout(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		Log.i(TAG, "logout, session " + sid + " ended");
		sid = null;
		send(LOGOUT_SUCC);
	}

	public void exit(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		Log.i(TAG, "exit");
		send(EXIT_SUCC);
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!initialised) {
			throw new AliNotInitException();
		}
	}

	/** Calls each method of the receiver whose Subscribe event is the one given. */
	private void send(int event, Object... args) {
		if (receiver == null) {
			return;
		}
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe != null && subscribe.event() == event) {
				try {
					method.setAccessible(true);
					method.invoke(receiver, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
