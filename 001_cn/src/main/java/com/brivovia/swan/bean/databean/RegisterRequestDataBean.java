package com.brivovia.swan.bean.databean;

/**
 * Body of /report/device/register.
 * Sent as the request's data map: MapUtil.entity2Map reads each field through its getter.
 */
public class RegisterRequestDataBean {

	private long appKey;

	private String registerId;

	public RegisterRequestDataBean(long appKey, String registerId) {
		this.appKey = appKey;
		this.registerId = registerId;
	}

	public long getAppKey() {
		return appKey;
	}

	public String getRegisterId() {
		return registerId;
	}
}
