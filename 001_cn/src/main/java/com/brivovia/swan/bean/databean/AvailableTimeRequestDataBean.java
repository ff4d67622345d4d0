package com.brivovia.swan.bean.databean;

/**
 * Body of /report/device/availableTime: the hours in which the device takes pushes.
 * Sent as the request's data map: MapUtil.entity2Map reads each field through its getter.
 */
public class AvailableTimeRequestDataBean {

	private long appKey;

	private String registrationId;

	private int startHour;

	private int startMinute;

	private int endHour;

	private int endMinute;

	public AvailableTimeRequestDataBean(long appKey, String registrationId, int startHour, int startMinute, int endHour, int endMinute) {
		this.appKey = appKey;
		this.registrationId = registrationId;
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
	}

	public long getAppKey() {
		return appKey;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public int getStartHour() {
		return startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}
}
