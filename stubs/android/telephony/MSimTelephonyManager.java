package android.telephony;

/**
 * Stand-in for a Qualcomm multi-SIM phone's telephony manager, the "phone_msim" service: it
 * answers the device and subscriber ids that it holds for each slot.
 */
public class MSimTelephonyManager {

	private final String[] deviceIds;
	private final String[] subscriberIds;

	public MSimTelephonyManager(String[] deviceIds, String[] subscriberIds) {
		this.deviceIds = deviceIds;
		this.subscriberIds = subscriberIds;
	}

	public String getDeviceId(int slot) {
		return deviceIds[slot];
	}

	public String getSubscriberId(int slot) {
		return subscriberIds[slot];
	}
}
