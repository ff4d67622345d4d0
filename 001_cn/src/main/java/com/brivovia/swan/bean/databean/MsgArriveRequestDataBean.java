package com.brivovia.swan.bean.databean;

/**
 * Body of /report/msg/msgArrive.
 * Sent as the request's data map: MapUtil.entity2Map reads each field through its getter.
 */
public class MsgArriveRequestDataBean {

	private long appKey;

	private long passbackSwan;

	private int opStatus;

	private String registerId;

	public MsgArriveRequestDataBean(long appKey, long passbackSwan, int opStatus, String registerId) {
		this.appKey = appKey;
		this.passbackSwan = passbackSwan;
		this.opStatus = opStatus;
		this.registerId = registerId;
	}

	public long getAppKey() {
		return appKey;
	}

	public long getPassbackSwan() {
		return passbackSwan;
	}

	public int getOpStatus() {
		return opStatus;
	}

	public String getRegisterId() {
		return registerId;
	}
}
