package cn.brivovia.gamemanager.startup.init.service;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.storage.simpledatastorage.DataStorage;

/**
 * Stand-in for the game-manager host app's service registry: the storage its pages share.
 */
public final class ServiceHub {

    private static final ServiceHub INSTANCE = new ServiceHub();
    private DataStorage mDataStorage;

    private ServiceHub() {
    }

    public static ServiceHub getInstance() {
        return INSTANCE;
    }

    public synchronized DataStorage getDataStorage() {
        if (mDataStorage == null) {
            mDataStorage = new DataStorage(EventCenter.getInstance().getEnvironment().getAppContext(), "biz_data_storage");
        }
        return mDataStorage;
    }
}
