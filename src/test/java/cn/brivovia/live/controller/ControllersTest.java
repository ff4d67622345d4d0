/*
 * Checks that the main module's manifest routes named framework messages to the activities that
 * show them, carrying the message's string argument into the started intent. The framework is
 * initialised with that module before any message is sent through its environment. Each send then
 * takes the next activity start that Robolectric recorded.
 */
package cn.brivovia.live.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.core.AppEnvironment;
import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.app.MainModuleManifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControllersTest {

    /**
     * Sends one message with a single string argument and returns the activity start it caused. It
     * fails unless the argument reached the intent as an extra under the same key. Only the next
     * recorded start is taken, so each message is expected to start exactly one activity.
     */
    private Intent send(AppEnvironment env, String message, String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        env.sendMessage(message, args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(value, started.getStringExtra(key));
        return started;
    }

    @Test
    public void appMessagesOpenTheirPages() {
        FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(),
                new ModuleProvider[]{new MainModuleManifest()});
        AppEnvironment env = FragmentNavigator.getInstance().getEnvironment();

        assertEquals("cn.brivovia.live.fragment.room.RoomActivity",
                send(env, "room", "roomId", "101").getComponent().getClassName());
        // Two message names lead to the same room activity, each with its own room id.
        assertEquals("cn.brivovia.live.fragment.room.RoomActivity",
                send(env, "live_msg_monkey_open_room", "roomId", "102").getComponent().getClassName());
        assertEquals("cn.brivovia.live.fragment.roomList.GameLiveListActivity",
                send(env, "live_game_roomlist_page", "gameId", "7").getComponent().getClassName());
        assertEquals("cn.brivovia.live.fragment.roomList.OtherLiveListActivity",
                send(env, "live_category_roomlist_page", "categoryId", "3").getComponent().getClassName());
    }
}
