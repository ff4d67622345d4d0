/*
 * Writes a log entry to Android's Log at the priority chosen by its level, and formats level 5
 * entries according to their type.
 */
package cn.uc.paysdk.pipeline.handler;

import android.util.Log;

import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;

/**
 * 控制台输出日志<br />
 * 日志的tag为"tag_subTag"
 */
public class ConsoleLogHandler extends LogHandler {

    @Override
    public void handle(final LogSource source, final LogEntry entry) {

        // String concatenation turns a null tag or sub-tag into the text null rather than
        // throwing.
        String tag = entry.getTag() + "_" +entry.getSubTag();
        // Levels 1 to 4 map to debug, info, warning and error. Any level outside 1 to 5 logs
        // nothing.
        switch (entry.getLevel()) {
            case 1: {
                Log.d(tag, entry.getMessage());
            }
            break;
            case 2: {
                Log.i(tag, entry.getMessage());
            }
            break;
            case 3: {
                Log.w(tag, entry.getMessage());
            }
            break;
            case 4: {
                Log.e(tag, entry.getMessage());
            }
            break;
            // Level 5 is always written at debug priority as bracketed name:value pairs, such as
            // [action:start][detail:ok] for type 2, or status, code, msg and duration for type 3.
            // Any other type at this level logs nothing.
            case 5: {
                // send
                if(2 == entry.getType()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[").append("action").append(":").append(entry.getMessage()).append("]")
                        .append("[").append("detail").append(":").append(entry.getDetail()).append("]");
                    Log.d(tag, builder.toString());
                }
                // recv
                else if(3 == entry.getType()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[").append("status").append(":").append(entry.getStatus()).append("]")
                            .append("[").append("code").append(":").append(entry.getCode()).append("]")
                            .append("[").append("msg").append(":").append(entry.getMessage()).append("]")
                            .append("[").append("duration").append(":").append(entry.getDuration()).append("]");
                    Log.d(tag, builder.toString());
                }
            }
            break;
        }
    }
}
