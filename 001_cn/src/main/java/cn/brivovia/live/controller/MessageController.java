package cn.brivovia.live.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.core.Controller;
import cn.brivovia.genericframework.core.ControllerIds;

/**
 * Hands chat requests to the IM module's chat page.
 */
@ControllerIds({"im_chat_enter_chat"})
public class MessageController extends Controller {

    @Override
    public void onMessage(String messageId, Bundle args) {
        // args biz_type, target_id, content_type, content
        getEnvironment().startFragment("cn.brivovia.im.biz.redirect.ChatRedirectFragment", args);
    }
}
