package cn.brivovia.live.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.core.Controller;

/**
 * Registered by the app's module; no message that the app sends is its.
 */
public class SettingsController extends Controller {

    @Override
    public void onMessage(String messageId, Bundle args) {
    }
}
