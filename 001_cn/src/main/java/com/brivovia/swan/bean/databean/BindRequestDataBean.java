package com.brivovia.swan.bean.databean;

/**
 * Body of /report/user/setAlias.
 * Sent as the request's data map: MapUtil.entity2Map reads each field through its getter.
 */
public class BindRequestDataBean {

	private long appKey;

	private String registrationId;

	private String alias;

	public BindRequestDataBean(long appKey, String registrationId, String alias) {
		this.appKey = appKey;
		this.registrationId = registrationId;
		this.alias = alias;
	}

	public long getAppKey() {
		return appKey;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public String getAlias() {
		return alias;
	}
}
