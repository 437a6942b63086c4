/*
 * Collects a phone's device IDs (getDeviceIds) and subscriber IDs (getSubscriberIds), including
 * the second slot on dual-SIM handsets. Each collector first asks the TelephonyManager found under
 * each name in serviceNames. It then asks four reflection-based readers, which take type 0 for
 * device IDs and 1 for subscriber IDs and return null when their path is unavailable. Candidates
 * pass isValidSimId and are de-duplicated through a HashMap, so the returned list has no fixed
 * order. getSimOperator shares the default TelephonyManager lookup, while getLanguageCode works
 * only from the locale.
 */
package com.dataeye.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimIdentifiers {

	/**
	 * Returns true when every character equals the first one. "0000" gives true and "0001" gives
	 * false. An empty string gives true because the loop never runs; null gives false.
	 */
	private static boolean isSameCharacters(String serial) {
		if (serial != null) {
			char c = '0';
			if (serial.length() > 0) {
				c = serial.charAt(0);
			}
			for (int i = 0; i < serial.length(); i++) {
				if (c != serial.charAt(i))
					return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tried in turn by both collectors. getSystemService returns null for names the device does
	 * not register, and getTelephonyManagerByName turns any result that is not a TelephonyManager
	 * into null.
	 */
	private static String[] serviceNames = new String[] { "phone",
			"phone1", "phone2", "SpreadDoubleSim" };

	public static List getDeviceIds(Context context) {
		Map tempMap = new HashMap();
		List mIdList = new ArrayList();
		List tempList = new ArrayList();

		for (String serviceName : serviceNames) {
			TelephonyManager manager = getTelephonyManagerByName(context,
					serviceName);
			if (manager != null) {
				String mId = manager.getDeviceId();

				// The ID is validated on its trimmed value but stored untrimmed.
				if (mId != null && isValidSimId(mId.trim())
						) {
					tempList.add(mId);
				}
			}

		}

		List simList = getQualcommSimNumbers(context, 0);
		if (simList != null && simList.size() > 0) {
			tempList.addAll(simList);
		}

		List mtkList = getMtkSimNumbers(context, 0);
		if (mtkList != null && mtkList.size() > 0) {
			tempList.addAll(mtkList);
		}

		List mtkSecondList = getMtkSecondSimNumbers(context, 0);
		if (mtkSecondList != null && mtkSecondList.size() > 0) {
			tempList.addAll(mtkSecondList);
		}

		List androidLList = getAndroidLSimNumbers(context, 0);
		if (androidLList != null && androidLList.size() > 0) {
			tempList.addAll(androidLList);
		}

		// Reader results were already checked inside each reader, so this pass repeats the check
		// for them. The map then keeps each distinct string once, so an ID reported by several
		// sources appears only once.
		for (int i = 0; i < tempList.size(); i++) {
			String tempStr = (String) tempList.get(i);
			if (tempStr != null && isValidSimId(tempStr.trim())
					) {
				tempMap.put(tempStr, "");
			}
		}

		for (String key : ((Map<String, String>) tempMap).keySet()) {
			mIdList.add(key);
		}

		return mIdList;
	}

	/**
	 * Slots come from SIM_ID_1 and SIM_ID_2 in the hidden PhoneConstants class. If either field
	 * read fails, both slots reset to 0 and 1. The IDs come from the per-slot getDeviceId(int) or
	 * getSubscriberId(int) on TelephonyManager.
	 */
	private static List getAndroidLSimNumbers(Context context, int type) {
		try {
			TelephonyManager tm = getDefaultTelephonyManager(context);

			if (tm == null) {
				return null;
			}
			int mAndroidSimId = 0;
			int mAndroidSimId2 = 1;
			Class phoneClazz = Class
					.forName("com.android.internal.telephony.PhoneConstants");
			try {
				Field androidSimIdField = phoneClazz.getField("SIM_ID_1");
				androidSimIdField.setAccessible(true);
				mAndroidSimId = (int) androidSimIdField.get(null);

				Field androidSimIdField2 = phoneClazz.getField("SIM_ID_2");
				androidSimIdField2.setAccessible(true);
				mAndroidSimId2 = (int) androidSimIdField2.get(null);
			} catch (Exception e) {
				mAndroidSimId = 0;
				mAndroidSimId2 = 1;
			}

			String account1 = "";
			String account2 = "";
			if (type == 0) {
				Method getImeiMethod = TelephonyManager.class
						.getDeclaredMethod("getDeviceId", int.class);
				String tempAccount1 = (String) getImeiMethod.invoke(tm,
						mAndroidSimId);
				// A null result makes isEmpty throw, and the outer catch then logs and returns
				// null for the whole reader.
				if (!tempAccount1.isEmpty()) {
					account1 = tempAccount1.trim();
				}

				String tempAccount2 = (String) getImeiMethod.invoke(tm,
						mAndroidSimId2);
				if (!tempAccount2.isEmpty()) {
					account2 = tempAccount2.trim();
				}
			} else if (type == 1) {
				Method getImsiMethod = TelephonyManager.class
						.getDeclaredMethod("getSubscriberId", int.class);
				String tempAccount1 = (String) getImsiMethod.invoke(tm,
						mAndroidSimId);
				if (!tempAccount1.isEmpty()) {
					account1 = tempAccount1.trim();
				}

				String tempAccount2 = (String) getImsiMethod.invoke(tm,
						mAndroidSimId2);
				if (!tempAccount2.isEmpty()) {
					account2 = tempAccount2.trim();
				}
			}

			// For a type other than 0 or 1, both accounts stay empty and fail validation, so the
			// list is empty, not null.
			List tempList = new ArrayList();
			if (isValidSimId(account1)
					)
				tempList.add(account1);
			if (isValidSimId(account2)
					)
				tempList.add(account2);

			return tempList;
		} catch (Exception ex) {

			DebugLog.log(
					"getAndroidLDoubleSimNumber : " + ex.getMessage());
			return null;
		}

	}

	public static String getSimOperator(Context context) {
		TelephonyManager tm = getDefaultTelephonyManager(context);

		if (tm == null) {
			return "";
		}
		return tm.getSimOperator();

	}

	/**
	 * Returns null for a null context or for a service object that is not a TelephonyManager; each
	 * caller checks for this.
	 */
	private static TelephonyManager getDefaultTelephonyManager(Context context) {
		TelephonyManager localTelephonyManager = null;
		if (context == null)
			return localTelephonyManager;

		Object o = context.getSystemService(Context.TELEPHONY_SERVICE);
		if (o instanceof TelephonyManager) {
			localTelephonyManager = (TelephonyManager) o;
		}
		return localTelephonyManager;
	}

	/**
	 * The class is used only to look up the method. The object invoked comes from the "phone_msim"
	 * service, with slots 0 and 1 passed directly. A missing class or method, a null context, or a
	 * null result in either slot (trim throws) makes the reader log and return null, which
	 * discards the other slot too.
	 */
	public static List getQualcommSimNumbers(Context context, int type) {
		try {
			Class clazz = Class
					.forName("android.telephony.MSimTelephonyManager");

			Object object = context.getSystemService("phone_msim");

			if (object == null) {
				return null;
			}

			String account1 = "";
			String account2 = "";
			if (type == 0) {
				Method method1 = clazz.getMethod("getDeviceId", int.class);
				account1 = ((String) method1.invoke(object, 0)).trim();
				account2 = ((String) method1.invoke(object, 1)).trim();
			} else if (type == 1) {
				Method method1 = clazz
						.getMethod("getSubscriberId", int.class);
				account1 = ((String) method1.invoke(object, 0)).trim();
				account2 = ((String) method1.invoke(object, 1)).trim();
			}

			List tempList = new ArrayList();
			if (isValidSimId(account1
					))
				tempList.add(account1);
			if (isValidSimId(account2
					))
				tempList.add(account2);

			return tempList;
		} catch (Exception ex) {
			DebugLog.log(
					"getQualcommDoubleSimNumber : " + ex.getMessage());
		}

		return null;

	}

	/**
	 * Chinese and Portuguese get language-country codes only for the listed countries. English
	 * always gives "en". Every other case gives the lowercase country alone. For example, zh_CN
	 * gives "zh-cn", zh_HK gives "hk", en_GB gives "en", fr_FR gives "fr", and ja with no country
	 * gives "".
	 */
	public static String getLanguageCode(Context context) {
		Locale currentLocal = context.getResources().getConfiguration().locale;

		String country = currentLocal.getCountry().toLowerCase();
		String language = currentLocal.getLanguage().toLowerCase();
		String languageCode = country;
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {

				languageCode = "zh-cn";
			} else if ("tw".equals(country)) {
				languageCode = "zh-tw";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				languageCode = "pt-br";
			} else if ("pt".equals(country))
				languageCode = "pt-pt";
		} else if ("en".equals(language)) {
			languageCode = "en";
		} else {
			languageCode = country;
		}

		return languageCode;
	}

	/**
	 * Slots come from GEMINI_SIM_1 and GEMINI_SIM_2 in the hidden Phone class, defaulting to 0 and
	 * 1. The IDs come from getDeviceIdGemini or getSubscriberIdGemini.
	 */
	private static List getMtkSimNumbers(Context context, int type) {
		try {
			TelephonyManager tm = getDefaultTelephonyManager(context);
			if (tm == null) {
				return null;
			}

			int mMTKSimId = 0;
			int mMTKSimId2 = 1;

			Class phoneClazz = Class
					.forName("com.android.internal.telephony.Phone");
			try {
				Field field = phoneClazz.getField("GEMINI_SIM_1");
				field.setAccessible(true);
				mMTKSimId = (int) field.get(null);

				Field field2 = phoneClazz.getField("GEMINI_SIM_2");
				field2.setAccessible(true);
				mMTKSimId2 = (int) field2.get(null);
			} catch (Exception e) {
				mMTKSimId = 0;
				mMTKSimId2 = 1;
			}

			String methodName = "";
			if (type == 0) {
				methodName = "getDeviceIdGemini";
			} else if (type == 1) {
				methodName = "getSubscriberIdGemini";
			}
			Method method = TelephonyManager.class.getDeclaredMethod(
					methodName, int.class);

			String account1 = ((String) method.invoke(tm, mMTKSimId)).trim();
			String account2 = ((String) method.invoke(tm, mMTKSimId2)).trim();
			List tempList = new ArrayList();
			if (isValidSimId(account1
					))
				tempList.add(account1);
			if (isValidSimId(account2
					))
				tempList.add(account2);

			return tempList;
		} catch (Exception ex) {
			DebugLog.log(
					"getMtkDoubleSimNumber : " + ex.getMessage());
			return null;
		}

	}

	/**
	 * Instead of a per-slot getter, this obtains one TelephonyManager per slot through
	 * getDefault(int) and asks each for its ID. A null manager or null ID throws inside the try,
	 * and the reader returns null.
	 */
	private static List getMtkSecondSimNumbers(Context context, int type) {
		try {
			TelephonyManager tm = getDefaultTelephonyManager(context);
			if (tm == null) {
				return null;
			}

			String account1 = "";
			String account2 = "";

			int mMTKSimId = 0;
			int mMTKSimId2 = 1;

			Class phoneClazz = Class
					.forName("com.android.internal.telephony.Phone");
			try {
				Field field = phoneClazz.getField("GEMINI_SIM_1");
				field.setAccessible(true);
				mMTKSimId = (int) field.get(null);

				Field field2 = phoneClazz.getField("GEMINI_SIM_2");
				field2.setAccessible(true);
				mMTKSimId2 = (int) field2.get(null);
			} catch (Exception e) {
				mMTKSimId = 0;
				mMTKSimId2 = 1;
			}

			Method methodGetDefault = TelephonyManager.class
					.getMethod("getDefault", int.class);
			TelephonyManager telephonyInfo1 = (TelephonyManager) methodGetDefault
					.invoke(tm, mMTKSimId);
			TelephonyManager telephonyInfo2 = (TelephonyManager) methodGetDefault
					.invoke(tm, mMTKSimId2);

			// For a type other than 0 or 1, both accounts stay empty, so this reader returns an
			// empty list where the first MTK reader returns null.
			if (type == 0) {
				account1 = telephonyInfo1.getDeviceId().trim();
				account2 = telephonyInfo2.getDeviceId().trim();
			} else if (type == 1) {
				account1 = telephonyInfo1.getSubscriberId().trim();
				account2 = telephonyInfo2.getSubscriberId().trim();
			}

			List tempList = new ArrayList();
			if (isValidSimId(account1
					))
				tempList.add(account1);
			if (isValidSimId(account2
					))
				tempList.add(account2);

			return tempList;

		} catch (Exception ex) {
			DebugLog.log(
					"getMtkSecondDoubleSimNumber : " + ex.getMessage());
		}

		return null;
	}

	/**
	 * Same lookup as getDefaultTelephonyManager, but for a given service name.
	 */
	private static TelephonyManager getTelephonyManagerByName(Context context,
			String serviceName) {

		TelephonyManager localTelephonyManager = null;
		if (context == null)
			return localTelephonyManager;

		Object o = context.getSystemService(serviceName);
		if (o instanceof TelephonyManager) {
			localTelephonyManager = (TelephonyManager) o;
		}
		return localTelephonyManager;

	}

	// A valid id is 11 to 19 characters long and not one repeated character.
	private static boolean isValidSimId(String account) {
		boolean bool = false;
		if (account == null) {
			bool = false;
		} else {
			// Length is measured before trimming, but the repeated-character test uses the trimmed
			// value. A 15-digit "123456789012345" passes; "000000000000000" fails.
			int len = account.length();
			if ((len > 10) && (len < 20)) {
				if (!isSameCharacters(account.trim()))
					bool = true;
			}
		}
		return bool;

	}

	/**
	 * Same steps as getDeviceIds, but it uses getSubscriberId and type 1 for every reader. The
	 * result is likewise de-duplicated and unordered.
	 */
	public static List getSubscriberIds(Context context) {

		Map tempMap = new HashMap();
		List mIdList = new ArrayList();
		List tempList = new ArrayList();

		for (String serviceName : serviceNames) {
			TelephonyManager manager = getTelephonyManagerByName(context,
					serviceName);
			if (manager != null) {
				String mId = manager.getSubscriberId();

				if (mId != null && isValidSimId(mId.trim())) {
					tempList.add(mId);
				}
			}

		}

		List simList = getQualcommSimNumbers(context, 1);
		if (simList != null && simList.size() > 0) {
			tempList.addAll(simList);
		}

		List mtkList = getMtkSimNumbers(context, 1);
		if (mtkList != null && mtkList.size() > 0) {
			tempList.addAll(mtkList);
		}

		List mtkSecondList = getMtkSecondSimNumbers(context, 1);
		if (mtkSecondList != null && mtkSecondList.size() > 0) {
			tempList.addAll(mtkSecondList);
		}

		List androidLList = getAndroidLSimNumbers(context, 1);
		if (androidLList != null && androidLList.size() > 0) {
			tempList.addAll(androidLList);
		}

		for (String tempStr : ((List<String>) tempList)) {
			if (tempStr != null && isValidSimId(tempStr.trim())
					) {
				tempMap.put(tempStr, "");
			}
		}

		for (String key : ((Map<String, String>) tempMap).keySet()) {
			mIdList.add(key);
		}

		return mIdList;
	}
}
