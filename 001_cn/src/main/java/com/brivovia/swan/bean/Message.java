package com.brivovia.swan.bean;

import java.util.Map;

/**
 * A push message as its "body" JSON carries it; exts holds the swan fields (swanMsgId,
 * swanMsgType, Job_Tag, time).
 */
public class Message {

	private String title;

	private String text;

	private String ticker;

	private String url;

	private Map<String, String> exts;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTicker() {
		return ticker;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getExts() {
		return exts;
	}

	@Override
	public String toString() {
		return "Message [title=" + title + ", text=" + text + ", ticker=" + ticker + ", url=" + url + ", exts=" + exts + "]";
	}
}
