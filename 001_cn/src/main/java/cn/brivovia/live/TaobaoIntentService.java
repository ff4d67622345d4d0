/*
 * Handles callbacks from the swan push service. Registration and unregistration each send a
 * "swan.notify" broadcast whose "command" extra names the event, and errors are only logged. An
 * incoming message is parsed from the intent's "body" JSON with the shared gson instance and
 * checked with MessageFreshness. Only a fresh message is passed to showNotification, which builds
 * a notification that opens LaunchActivity carrying the message's url and ext ids.
 */
package cn.brivovia.live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.brivovia.live.app.LaunchActivity;
import cn.brivovia.live.business.messagefresh.MessageFreshness;
import cn.brivovia.live.common.GeneralUtil;

import com.brivovia.swan.bean.Message;
import com.brivovia.swan.service.SwanAbstractIntentService;
import com.brivovia.swan.util.Logger;

public class TaobaoIntentService extends SwanAbstractIntentService {

    private static final String TAG = TaobaoIntentService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void swanOnRegistered(Context context, String data) {
        Logger.debug(context, TAG, "swanOnRegistered");
        Intent intent = new Intent("swan.notify");
        intent.putExtra("command", "registered");
        // Limiting the broadcast to this app's own package means only receivers inside the app get
        // the command.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void swanOnUnregistered(Context context, String data) {
        Logger.debug(context, TAG, "swanOnUnregistered");
        Intent intent = new Intent("swan.notify");
        intent.putExtra("command", "unregistered");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void swanOnMessage(Context context, Intent intent) {
        Logger.debug(context, TAG, "swanOnMessage");
        String data = intent.getStringExtra("body");
        // Malformed JSON in the body makes fromJson throw a JsonSyntaxException, and nothing here
        // catches it.
        Message message = GeneralUtil.gson.fromJson(data, Message.class);
        if(MessageFreshness.isFresh(message)){
            showNotification(message);
        }
    }

    public void showNotification(Message message){
        // Both ext values are read as String, so any other type there throws ClassCastException.
        // getExts() must not return null.
        String jobTag = message.getExts().get("Job_Tag");
        String swanMsgId = message.getExts().get("swanMsgId");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        Intent resultIntent = new Intent();
        // These three extras travel inside the PendingIntent and reach LaunchActivity when the
        // notification is tapped.
        resultIntent.putExtra("url", message.getUrl());
        resultIntent.putExtra("swanMsgId", swanMsgId);
        resultIntent.putExtra("JobTag", jobTag);
        resultIntent.setClass(this, LaunchActivity.class);

        // A request code per message, so a later message's equal Intent gets its own extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this,
                        message.hashCode(),
                        resultIntent,
                        0);
        mBuilder.setSmallIcon(R.drawable.about_logo)
                .setTicker(message.getTicker())
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // This replaces the about_logo small icon that the builder set, so the posted notification
        // carries notification_icon.
        notification.icon = R.drawable.notification_icon;
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so
        // tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Likewise, this replaces the builder's defaults with vibration alone.
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.tickerText = message.getTicker();
        notification.when = System.currentTimeMillis();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The message type doubles as the notification id
        Object msgType = message.getExts().get("swanMsgType");
        // A message without a type uses id 0, so all such messages share that one notification
        // slot.
        int msgTypeInt = 0;
        if(msgType != null){
            // Text such as "12" gives id 12, while text that is not an integer, such as "abc",
            // throws a NumberFormatException.
            msgTypeInt = Integer.valueOf(msgType.toString());
        }
        // Posting with an id that is already showing replaces that notification. So only the
        // latest message of each type stays visible.
        notificationManager.notify(msgTypeInt, notification);
    }

    @Override
    public void swanOnError(Context context, String data) {
        Logger.debug(context, TAG, "swanOnError");
    }

}
