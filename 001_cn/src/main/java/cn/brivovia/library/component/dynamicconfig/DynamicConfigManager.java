package cn.brivovia.library.component.dynamicconfig;

import cn.brivovia.gamemanager.startup.init.service.ServiceHub;

/**
 * The config values the server hands out at run time, kept in the shared storage under
 * "dynamic_config_" and their key; a value never handed out reads as null.
 */
public final class DynamicConfigManager {

    private static final DynamicConfigManager INSTANCE = new DynamicConfigManager();

    private DynamicConfigManager() {
    }

    public static DynamicConfigManager getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return ServiceHub.getInstance().getDataStorage().getString("dynamic_config_" + key, null);
    }
}
