package cn.brivovia.live.business.liveapi.ddl;

import com.google.gson.JsonElement;

/**
 * The live API's reply: the state (2000000 is success), the data and a cache tag.
 */
public class CommonResp {
    private State state;
    private JsonElement data;
    private String tag;

    public State getState() {
        return state;
    }

    public JsonElement getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public static class State {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
