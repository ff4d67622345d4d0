package com.brivovia.swan.bean.databean;

/**
 * Body of /report/device/disregister.
 * Sent as the request's data map: MapUtil.entity2Map reads each field through its getter.
 */
public class DisregisterRequestDataBean {

	private long appKey;

	private String registerId;

	public DisregisterRequestDataBean(long appKey, String registerId) {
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
