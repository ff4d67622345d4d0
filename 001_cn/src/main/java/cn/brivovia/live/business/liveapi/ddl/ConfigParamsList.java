/*
 * Holds the client configuration as a list of key and value pairs.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * The client configuration: keys with JSON text values.
 */
public class ConfigParamsList {
    private ArrayList<ParamItem> list;

    public ArrayList<ParamItem> getList() {
        return list;
    }

    public static class ParamItem {
        private String key;
        /**
         * value is JSON held as a plain string, so it must be parsed a second time before its
         * fields can be used.
         */
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
