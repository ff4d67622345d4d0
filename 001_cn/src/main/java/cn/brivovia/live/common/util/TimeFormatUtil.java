/*
 * Turns millisecond timestamps and durations into Chinese-labelled text: fixed-pattern dates,
 * minute-and-second durations and relative "ago" phrases measured against the current clock.
 */
package cn.brivovia.live.common.util;

import cn.brivovia.live.common.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {
	public static String formatTime(long time,SimpleDateFormat simpleDateFormat){
		return simpleDateFormat.format(new Date(time));
	}
	
	public static String formatDay(long time){
		// A new formatter per call means no SimpleDateFormat instance is shared between threads.
		return formatTime(time, new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA));
	}
	
	public static String formatDuration(Long duration){
		StringBuilder stringBuilder=new StringBuilder();
		if(duration==null){
			stringBuilder.append(0).append("秒");
		}
		else{
			try {
				// Whole seconds, so 125000 ms gives 2分5秒; under 1000 ms, or negative, nothing is
				// appended and the result is empty.
				int second=Long.valueOf(duration/1000).intValue();
				if(second>0 && second<60){
					stringBuilder.append(second);
					stringBuilder.append("秒");
				}
				else if(second>=60){
					stringBuilder.append(second/60);
					stringBuilder.append("分");
					stringBuilder.append(second%60);
					stringBuilder.append("秒");
				}
			} catch (Exception e) {
				Logger2.error(e);
			}
		}
		
		return stringBuilder.toString();
	}
	
	public static String formatTimeAgo(Long time){
		StringBuilder stringBuilder=new StringBuilder();
		Long now=System.currentTimeMillis();
		if(time!=null && time<=now){
			try {
				// Elapsed whole seconds pick one unit: 30 s shows 1分钟前, 3 hours shows 3小时前, and
				// 100 days or more is capped at 100天前; under one second yields an empty string.
				int second=Long.valueOf((now-time)/1000).intValue();
				if(second>0 && second<60){
					stringBuilder.append(1);
					stringBuilder.append("分钟前");
				}
				else if(second>=60 && second <60*60){
					stringBuilder.append(second/60);
					stringBuilder.append("分钟前");
				}
				else if(second>=60*60 && second <60*60*24){
					stringBuilder.append(second/(60*60));
					stringBuilder.append("小时前");
				}
				else if(second>=60*60*24 && second <60*60*24*100){
					stringBuilder.append(second/(60*60*24));
					stringBuilder.append("天前");
				}
				else if(second>=60*60*24*100){
					stringBuilder.append(100);
					stringBuilder.append("天前");
				}
			} catch (Exception e) {
				Logger2.error(e);
			}
		}
		else{
			// Null or future times show 0秒前.
			stringBuilder.append(0).append("秒前");
		}
		
		return stringBuilder.toString();
	}
}
