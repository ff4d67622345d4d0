package com.brivovia.swan.bean.databean;

/**
 * Body of /report/device/tag; tags are comma-joined.
 * Sent as the request's data map: MapUtil.entity2Map reads each field through its getter.
 */
public class TagRequestDataBean {

	private long appKey;

	private String registrationId;

	private String tags;

	public TagRequestDataBean(long appKey, String registrationId, String tags) {
		this.appKey = appKey;
		this.registrationId = registrationId;
		this.tags = tags;
	}

	public long getAppKey() {
		return appKey;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public String getTags() {
		return tags;
	}
}
