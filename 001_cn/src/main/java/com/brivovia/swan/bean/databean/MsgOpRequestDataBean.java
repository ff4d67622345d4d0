package com.brivovia.swan.bean.databean;

/**
 * Body of /report/msg/msgOp: what the user did with a message (opCode 1: opened).
 * Sent as the request's data map: MapUtil.entity2Map reads each field through its getter.
 */
public class MsgOpRequestDataBean {

	private long appKey;

	private long passbackSwan;

	private int opCode;

	private String jobTag;

	public MsgOpRequestDataBean(long appKey, long passbackSwan, int opCode, String jobTag) {
		this.appKey = appKey;
		this.passbackSwan = passbackSwan;
		this.opCode = opCode;
		this.jobTag = jobTag;
	}

	public long getAppKey() {
		return appKey;
	}

	public long getPassbackSwan() {
		return passbackSwan;
	}

	public int getOpCode() {
		return opCode;
	}

	public String getJobTag() {
		return jobTag;
	}
}
