package com.dataeye.util;

import static com.dataeye.util.SimIdentifiersExample.phone;
import static com.dataeye.util.SimIdentifiersExample.telephony;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.telephony.MSimTelephonyManager;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimIdentifiersTest {

	private static final String IMEI_1 = "356938035643809";
	private static final String IMEI_2 = "356938035643817";
	private static final String IMEI_3 = "864123456789012";
	private static final String IMEI_4 = "864123456789020";
	private static final String IMSI_1 = "460011234567890";
	private static final String IMSI_2 = "460029876543210";
	private static final String IMSI_3 = "460030000000001";

	/**
	 * Comparing as sets ignores order, which these tests leave open. A set also hides duplicates,
	 * so the count check in the first test is what proves each id appears once.
	 */
	private static Set<String> set(List ids) {
		return new HashSet<String>(ids);
	}

	/** The phone's own id, and its two slots' ids by the per-slot route. */
	private static void twoSims() {
		// IMEI_1 comes from the phone-wide getter, and IMEI_2 and IMEI_4 come from the per-slot
		// getter.
		telephony().setDeviceId(IMEI_1);
		telephony().setDeviceId(0, IMEI_2);
		telephony().setDeviceId(1, IMEI_4);
	}

	@Test
	public void deviceIdsComeFromEveryRouteEachOnce() {
		twoSims();
		// The routes yield IMEI_1; IMEI_2 and IMEI_4; then IMEI_3 and IMEI_4. That is five hits
		// but four distinct ids, so a size of 4 shows IMEI_4 is kept once.
		List ids = SimIdentifiers.getDeviceIds(phone(new MSimTelephonyManager(new String[] { IMEI_3, IMEI_4 }, null)));
		assertEquals(Set.of(IMEI_1, IMEI_2, IMEI_3, IMEI_4), set(ids));
		assertEquals(4, ids.size());
	}

	@Test
	public void fillerAndOutOfLengthIdsAreDropped() {
		// Fifteen ones, a length that IMEI_1 shows is otherwise kept, is dropped as filler.
		// Lengths 11 and 19 are kept, while 10 and 20 are dropped.
		telephony().setDeviceId("111111111111111");
		telephony().setDeviceId(0, "12345678901");
		telephony().setDeviceId(1, "12345678901234567890");
		Context context = phone(new MSimTelephonyManager(new String[] { "1234567890", "1234567890123456789" }, null));
		assertEquals(Set.of("12345678901", "1234567890123456789"), set(SimIdentifiers.getDeviceIds(context)));
	}

	@Test
	public void aRouteThatFailsContributesNothing() {
		twoSims();
		// Because slot 1 answers null, the whole Qualcomm lookup gives null, so IMEI_3 from slot 0
		// is lost too. The other two routes still contribute.
		Context context = phone(new MSimTelephonyManager(new String[] { IMEI_3, null }, null));
		assertNull(SimIdentifiers.getQualcommSimNumbers(context, 0));
		assertEquals(Set.of(IMEI_1, IMEI_2, IMEI_4), set(SimIdentifiers.getDeviceIds(context)));
	}

	@Test
	public void subscriberIds() {
		telephony().setSubscriberId(IMSI_1);
		Context context = phone(new MSimTelephonyManager(null, new String[] { IMSI_2, IMSI_3 }));
		assertEquals(Set.of(IMSI_1, IMSI_2, IMSI_3), set(SimIdentifiers.getSubscriberIds(context)));
	}

	@Test
	public void simOperatorIsEmptyWithoutTelephony() {
		telephony().setSimOperator("46001");
		assertEquals("46001", SimIdentifiers.getSimOperator(RuntimeEnvironment.getApplication()));
		Context noPhone = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Object getSystemService(String name) {
				// This context has no telephony service, and getSimOperator must return "" rather
				// than fail.
				return "phone".equals(name) ? null : super.getSystemService(name);
			}
		};
		assertEquals("", SimIdentifiers.getSimOperator(noPhone));
	}

	@Test
	public void languageCodes() {
		// Each row is language, country and expected code. Chinese and Portuguese keep the
		// lower-cased country after a hyphen, except Hong Kong, which gives "hk" alone. Other
		// languages give just the language.
		String[][] cases = { { "zh", "CN", "zh-cn" }, { "zh", "TW", "zh-tw" }, { "zh", "HK", "hk" },
				{ "pt", "BR", "pt-br" }, { "pt", "PT", "pt-pt" }, { "en", "GB", "en" }, { "de", "DE", "de" } };
		for (String[] c : cases) {
			Configuration config = new Configuration();
			config.setLocale(new Locale(c[0], c[1]));
			// Only this context's configuration carries the locale; the default locale is not
			// changed. getLanguageCode must therefore read the locale from the context it is
			// given.
			Context context = RuntimeEnvironment.getApplication().createConfigurationContext(config);
			assertEquals(c[2], SimIdentifiers.getLanguageCode(context));
		}
	}

	@Test
	public void qualcommSimNumbersOfBothSlots() {
		Context context = phone(new MSimTelephonyManager(new String[] { IMEI_1, IMEI_3 }, new String[] { IMSI_1, IMSI_2 }));
		assertEquals(List.of(IMEI_1, IMEI_3), SimIdentifiers.getQualcommSimNumbers(context, 0));
		assertEquals(List.of(IMSI_1, IMSI_2), SimIdentifiers.getQualcommSimNumbers(context, 1));
		// The plain application has no "phone_msim" service, so the lookup gives null.
		assertNull(SimIdentifiers.getQualcommSimNumbers(RuntimeEnvironment.getApplication(), 0));
	}
}
