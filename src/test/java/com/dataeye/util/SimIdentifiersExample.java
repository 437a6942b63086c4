package com.dataeye.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.MSimTelephonyManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Gives the phone two SIMs, then prints what each SimIdentifiers call returns. Run it with the
 * README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class SimIdentifiersExample {

	/** The phone's own telephony, that Robolectric stands in for. */
	static ShadowTelephonyManager telephony() {
		// The setters on this shadow decide what the application's TelephonyManager returns to
		// SimIdentifiers.
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
	}

	/** The application, with a Qualcomm multi-SIM manager as its "phone_msim" service. */
	static Context phone(MSimTelephonyManager msim) {
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Object getSystemService(String name) {
				// Only "phone_msim" is intercepted. Every other name, "phone" included, still
				// reaches the application, so values set through telephony() stay visible.
				return "phone_msim".equals(name) ? msim : super.getSystemService(name);
			}
		};
	}

	@Test
	public void print() {
		telephony().setDeviceId("356938035643809");
		// Slot 0 repeats the phone-wide id, and the Qualcomm slot 0 repeats it again. The printout
		// therefore shows how an id found by several routes is reported.
		telephony().setDeviceId(0, "356938035643809");
		telephony().setDeviceId(1, "356938035643817");
		telephony().setSubscriberId("460011234567890");
		telephony().setSimOperator("46001");
		// The first array holds each slot's device id and the second each slot's subscriber id.
		Context context = phone(new MSimTelephonyManager(new String[] { "356938035643809", "864123456789012" },
				new String[] { "460011234567890", "460029876543210" }));
		System.out.println("getDeviceIds: " + SimIdentifiers.getDeviceIds(context));
		System.out.println("getSubscriberIds: " + SimIdentifiers.getSubscriberIds(context));
		System.out.println("getSimOperator: " + SimIdentifiers.getSimOperator(context));
		System.out.println("getLanguageCode: " + SimIdentifiers.getLanguageCode(context));
		// A second argument of 0 asks the Qualcomm manager for device ids and 1 for subscriber
		// ids, as SimIdentifiersTest asserts.
		System.out.println("getQualcommSimNumbers, device ids: " + SimIdentifiers.getQualcommSimNumbers(context, 0));
		System.out.println("getQualcommSimNumbers, subscriber ids: " + SimIdentifiers.getQualcommSimNumbers(context, 1));
	}
}
