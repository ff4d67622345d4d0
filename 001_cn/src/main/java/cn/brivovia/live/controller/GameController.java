/*
 * Handles two messages: one launches an installed app by its package name, the other opens a
 * game's room list screen with the message's extras.
 */
package cn.brivovia.live.controller;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.core.Controller;
import cn.brivovia.genericframework.core.ControllerIds;

/**
 * Opens the room list of a game and launches installed games.
 */
@ControllerIds({"live_game_roomlist_page", "base_biz_launch_app"})
public class GameController extends Controller {

    @Override
    public void onMessage(String messageId, Bundle args) {
        if ("base_biz_launch_app".equals(messageId)) {
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity, and in that case nothing starts.
            Intent launch = getEnvironment().getAppContext().getPackageManager()
                    .getLaunchIntentForPackage(args.getString("pkg_name"));
            if (launch != null) {
                // The launch goes through the application context, not an activity, and starting
                // an activity that way needs a new task.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getEnvironment().getAppContext().startActivity(launch);
            }
        } else {
            // extras gameId and fromPage
            startActivity("cn.brivovia.live.fragment.roomList.GameLiveListActivity", args);
        }
    }
}
