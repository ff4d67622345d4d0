package com.brivovia.swan.enums;

/**
 * Network kinds that NetworkUtil.getNetworkState tells apart, with the extra info and operator
 * name of the last call.
 */
public enum NetworkState {
	WIFI, NET_2G, NET_2G_WAP, NET_3G, UNAVAILABLE;

	private String extra;

	private String operator;

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
