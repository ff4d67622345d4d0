/*
 * Collects key/value parameters for one stats event into an e_2 object taken when the builder is
 * made, cleaning each value before it is stored. createWithEvent stores the event id under "ev_ac"
 * before returning the builder.
 */
package cn.brivovia.live.common.stats2;

import cn.brivovia.live.common.util.TextUtil;

import com.wa.base.wa.e_2;

public class StatsEventBuilder {
	private e_2 waInstance;
	
	public static StatsEventBuilder create(){
		return new StatsEventBuilder();
	}
	
	public static StatsEventBuilder createWithEvent(String eventId){
		StatsEventBuilder builder = new StatsEventBuilder();
		builder.setParam("ev_ac", eventId);
		return builder;
	}

	private StatsEventBuilder() {
		this.waInstance = e_2.a();
	}

	/**
	 * 自定义的参数
	 * 
	 * @param key
	 *            参数的Key
	 * @param value
	 *            参数的Value
	 */
	public void setParam(String key, String value) {
		// Values that TextUtil.isBlank rejects are dropped, not stored. Otherwise newline,
		// backtick, '=', space and carriage return are removed, so "a b=c\n" is stored as "abc".
		// Keys are not cleaned.
		if (!TextUtil.isBlank(value)) {
			if (-1 != value.indexOf('\n')) {
				value = value.replace("\n", "");
			}

			if (-1 != value.indexOf('`')) {
				value = value.replace("`", "");
			}
			
			if (-1 != value.indexOf('=')) {
				value = value.replace("=", "");
			}

			if (-1 != value.indexOf(' ')) {
				value = value.replace(" ", "");
			}

			if (-1 != value.indexOf('\r')) {
				value = value.replace("\r", "");
			}
			waInstance.a(key, value);
		}
	}

	/**
	 * 获取构造后的事件
	 */
	public e_2 getWaInstance() {
		return waInstance;
	}
}
