package cn.brivovia.library.stat;

import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class StatInfoHelper {

    private StatInfoHelper() {
    }

    /**
     * The stat info of an action as JSON: {"action", "a1", "a2", "a3"}; null arguments are left out.
     */
    public static JSONObject buildStatInfo(String action, String a1, String a2, String a3) {
        JSONObject info = new JSONObject();
        ScreenUtil.put(info, "action", action);
        ScreenUtil.put(info, "a1", a1);
        ScreenUtil.put(info, "a2", a2);
        ScreenUtil.put(info, "a3", a3);
        return info;
    }
}
