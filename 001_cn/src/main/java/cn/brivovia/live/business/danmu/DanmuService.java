/*
 * Keeps one shared chat connection for a live room. init registers on the EventBus, loads the room
 * and user identity, builds the fixed heartbeat, logout and login JSON lines from it, and starts
 * the TCP client on a background thread after a short sleep. Each received line is parsed into a
 * message body and routed by its status code: to a reconnect, to a ConnectEvent tip, or to typed
 * EventBus events. Outgoing text and gifts reuse the same identity fields and are sent as
 * newline-terminated JSON. Two tip flags alternate so the reconnect tip and the success tip each
 * appear once per disconnect cycle.
 */
package cn.brivovia.live.business.danmu;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.ThreadUtil;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.net.socket.TcpClient;
import cn.brivovia.live.common.net.socket.TcpListener;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.event.AnchorEvent;
import cn.brivovia.live.event.AnnouncementEvent;
import cn.brivovia.live.event.ConnectEvent;
import cn.brivovia.live.event.OfflineEvent;
import cn.brivovia.live.event.OnlineEvent;
import cn.brivovia.live.event.OnlineNumEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DanmuService {


    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DanmuService instance;
    /**
     * Raised by error callbacks with codes 2 or 3; logout passes it to the stats helper, which
     * reports only positive counts.
     */
    int sendMsgFailTimes = 0;
    private int recvMsgFailTimes = 0;
    /**
     * Set by logout and cleared at the end of init; while true, reConnect does nothing, so socket
     * errors after logout do not reopen the connection.
     */
    private boolean mIsLogout;
    public TcpClient mTcpClient = new TcpClient(AppConfig.chatHost("chat.live.example"), AppConfig.chatPort(9050),
            new TcpListener() {
                @Override
                public void messageReceived(String message) {
                    // Any exception here, including a non-numeric or missing status code rejected
                    // by parseInt in HandleMessage, is logged and answered with a reconnect 2000
                    // ms later.
                    try {
                        DanmuMessageBody danmuMessageBody = GeneralUtil.gson.fromJson(message, DanmuMessageBody.class);
                        HandleMessage(danmuMessageBody);
                    } catch (Exception e) {
                        Logger2.logError(e);
                        reConnect(2000);
                    }
                }

                @Override
                public void errReceived(int errCode) {
                    // Every error code leads to a reconnect; only codes 2 and 3 also raise the
                    // counter.
                    if (errCode == 3) {
                        ++sendMsgFailTimes;
                    } else if (errCode == 2) {
                        ++sendMsgFailTimes;
                    }
                    reConnect(2000);
                }
            });
    private int mLiveId;
    private int mUcid;
    private int mRoomId;
    private String mSid;
    private String mNickName;
    /**
     * Filled from DeviceInfo.getChannel; it is sent as both sid and uuid, and dispatcherEvent
     * compares it to skip gift messages that carry this device's uuid.
     */
    private String uuid;

    public static final int USER_TYPE_GENERAL=0;
    public static final int USER_TYPE_ANCHOR=1;
    /**
     * Reset to general by init and changed only by AnchorEvent. Messages built later copy the
     * current value, but the heartbeat, login and logout lines prebuilt in init keep the value
     * they had then.
     */
    private int mUserType;
    /**
     * 连接成功的提示信息
     */
    private boolean connectSuccTipsFlag = true;
    /**
     * 连接错误的提示信息
     */
    private boolean connectErrTipsFlag = true;
    /**
     * Selectors passed to showConnectErrTips to choose which string resource it posts.
     */
    private static final int NO_NET_CONNECTED = 1;//没有网络
    private static final int RE_CONNECT = 2;//重连

    private DanmuService() {

    }

    /**
     * Lazily creates the instance; after logout nulls it, the next call builds a fresh service
     * with a new TcpClient and zeroed counters.
     */
    public static DanmuService getInstance() {
        if (instance == null) {
            synchronized (DanmuService.class) {
                if (instance == null) {
                    instance = new DanmuService();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化，对外提供.
     */
    public void init(int liveId, int roomId) {
        try {
            // A failed registration is only logged, and setup continues without the login and
            // anchor event handlers.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Logger2.logError(e);
        }
        // Identity must be loaded first, because each of the three fixed messages copies the
        // current fields into its JSON when it is built.
        initClientParams(liveId,roomId);
        setHeartbeatMsg();
        setLogoutMsg();
        setmLoginMsg();
        connectSvr(300);
        // Re-enables reConnect, which ignores calls while this flag is true.
        mIsLogout = false;
    }

    /**
     * 用户登陆事件
     */
    public void onEventMainThread(AccountLoginEvent evt) {
        //登陆成功后更新用户名、sid和ucid
        mNickName= UserPrefs.getInstance().getNickname();
        // Updates the fields only; the heartbeat, login and logout lines already handed to the
        // client keep the identity from init.
        mSid = UserPrefs.getInstance().getSid();
        mUcid = UserPrefs.getInstance().getLoggedInUcid();
    }

    /**
     * 根据anchor判断是不是主秀
     */
    public void onEventMainThread(AnchorEvent anchor) {
        // Example: with mUcid 42, an anchor id of 42 marks this user as anchor and any other id as
        // general.
        mUserType = (anchor.getAnchorId() == mUcid) ? USER_TYPE_ANCHOR : USER_TYPE_GENERAL;
    }

    /**
     * 重连
     */
    public void reConnect(int delay){
        // Ignored after logout. Otherwise it posts the reconnect tip (once per cycle), drops the
        // socket and schedules a new run of the client after the delay.
        if(!mIsLogout){
            showConnectErrTips(RE_CONNECT);
            mTcpClient.disConnect();
            connectSvr(delay);
        }
    }

    /**
     * 注销
     */
    public void logout(){
        EventBus.getDefault().unregister(this);
        // Set before the client logout so any error callbacks arriving from here on do not start a
        // reconnect.
        mIsLogout = true;
        mTcpClient.logout();
        if (instance!= null ) {
            synchronized ( DanmuService. class ){
                instance= null ;
            }
        }

        DanmuWalog.statSendFail(sendMsgFailTimes);
        DanmuWalog.statRecvFail(recvMsgFailTimes);
    }


    /**
     * 发送消息
     */

    public void sendMessage(String msg) {
        // The user's text goes under content next to the common identity fields.
        final JSONObject msgMapBody = generateClientJSONObj(MsgTypesConstant.MSGTYPE_3_CLIENTMESSAGE);
        GeneralUtil.putJson(msgMapBody, "content", msg);
        mTcpClient.sendGeneralMsg(msgMapBody.toString() + '\n');
    }

    /**
     * 发送礼物消息到服务器
     */
    public void sendGifts(int giftId, int giftNum, int giftCost){
        JSONObject giftjsonbody = generateClientJSONObj(MsgTypesConstant.MSGTYPE_6_GIFT);
        GeneralUtil.putJson(giftjsonbody, "giftId", giftId);
        GeneralUtil.putJson(giftjsonbody, "giftNum", giftNum);
        //本地显示

        DanmuMessageBody.MessageData data = new DanmuMessageBody.MessageData();
        data.setMsgType(MsgTypesConstant.MSGTYPE_6_GIFT);
        data.setGiftId(giftId);
        data.setGiftNum(giftNum);
        data.setGiftCost(giftCost);
        data.setLiveId(String.valueOf(mLiveId));
        data.setSid(uuid);
        data.setRoomId(mRoomId);
        data.setUuid(uuid);
        data.setUserType(mUserType);
        data.setNickname(mNickName);

        EventBus.getDefault().post(data);

        //服务器
        mTcpClient.sendGiftMsg(giftjsonbody.toString() + '\n');
    }

    /**
     * 数据处理
     */
    final void HandleMessage(DanmuMessageBody danmuMessageBody) {
        String statusCode = danmuMessageBody.getStatusCode();
        int statusCodeInt = Integer.parseInt(statusCode);
        switch (statusCodeInt) {
            case StatusCodeConstant.RESPONSE_CODE_2000900:
                // Data messages without a payload or message type are dropped without any event.
                if (danmuMessageBody.getData() != null&&danmuMessageBody.getData().getMsgType() != null) {
                    dispatcherEvent(danmuMessageBody.getData());
                }
                break;

            // These codes reconnect after 2000 ms, like a socket error.
            case StatusCodeConstant.RESPONSE_CODE_5000900:
            case StatusCodeConstant.RESPONSE_CODE_5000901:
            case StatusCodeConstant.RESPONSE_CODE_5000903:
            case StatusCodeConstant.RESPONSE_CODE_5000905:
                reConnect(2000);
                break;
            // The forbidden and invalid codes only post a ConnectEvent with a string resource; the
            // connection is left open.
            case StatusCodeConstant.RESPONSE_CODE_5000904://禁言
            case StatusCodeConstant.RESPONSE_CODE_5000906:
                String forbiddenTxt = (String) MyApplication.getInstance().getText(R.string.danmu_forbidden);
                EventBus.getDefault().post(new ConnectEvent(3, forbiddenTxt));
                break;
            case StatusCodeConstant.RESPONSE_CODE_5000902:
                String invalidTxt = (String) MyApplication.getInstance().getText(R.string.danmu_invalid);
                EventBus.getDefault().post(new ConnectEvent(2, invalidTxt));
                break;
            // The first confirmation after init or after a reconnect tip posts the success tip and
            // flushes the client's queued messages. The flags then flip, so repeated confirmations
            // stay silent and the next error can show its tip again.
            case StatusCodeConstant.RESPONSE_CODE_2000901:
                if(connectSuccTipsFlag){
                    String succTxt = (String) MyApplication.getInstance().getText(R.string.danmu_connect_succ);
                    EventBus.getDefault().post(new ConnectEvent(1,succTxt));
                    mTcpClient.sendQueueMsg();
                }
                connectErrTipsFlag = true;
                connectSuccTipsFlag = false;
                break;
        }
    }

    /**
     * 事件分发
     */
    private void dispatcherEvent(DanmuMessageBody.MessageData msgData) {
        switch(msgData.getMsgType()){
            case MsgTypesConstant.MSGTYPE_3_CLIENTMESSAGE :
                EventBus.getDefault().post(msgData);
                break;
            case MsgTypesConstant.MSGTYPE_6_GIFT://礼物
                // Gifts sent from this device were already posted locally by sendGifts.
                if(!msgData.getUuid().equals(uuid)){//不是自己发送的礼物消息
                    EventBus.getDefault().post(msgData);
                }
                break;
            case MsgTypesConstant.MSGTYPE_1_LOGIN://用户登录
                EventBus.getDefault().post(new OnlineEvent());
                break;
            case MsgTypesConstant.MSGTYPE_2_LOGOUT:
                EventBus.getDefault().post(new OfflineEvent());
                break;
            case MsgTypesConstant.MSGTYPE_5_CHANGE:
                EventBus.getDefault().post(new OnlineNumEvent(msgData.getOnlineNum()));
                break;
            case MsgTypesConstant.MSGTYPE_7_ANNOUNCEMENT:
                // Posted even without extInfo, in which case the event carries no fields.
                AnnouncementEvent announInfo = getAnnounceInfo(msgData);
                EventBus.getDefault().post(announInfo);
                break;
        }
    }
    /**
     * 初始化参数
     */
    private void initClientParams(int liveId,int roomId){
        mLiveId = liveId;
        mRoomId = roomId;
        mUserType = USER_TYPE_GENERAL;

        uuid = DeviceInfo.getChannel(MyApplication.getInstance());
        mNickName= UserPrefs.getInstance().getNickname();
        mSid = UserPrefs.getInstance().getSid();
        mUcid = UserPrefs.getInstance().getLoggedInUcid();
    }

    /**
     * 生成json消息体
     */
    private JSONObject generateClientJSONObj(int msgType) {
        // Every outgoing message starts from these fields as they are at call time; uuid fills
        // both sid and uuid.
        JSONObject msgMapBody = new JSONObject();
        GeneralUtil.putJson(msgMapBody, "msgType", msgType);
        GeneralUtil.putJson(msgMapBody, "liveId", mLiveId);
        GeneralUtil.putJson(msgMapBody, "sid", uuid);
        GeneralUtil.putJson(msgMapBody, "uid", mUcid);

        GeneralUtil.putJson(msgMapBody, "roomId", mRoomId);
        GeneralUtil.putJson(msgMapBody, "uuid", uuid);
        GeneralUtil.putJson(msgMapBody, "userType", mUserType);
        GeneralUtil.putJson(msgMapBody, "nickname", mNickName);
        return msgMapBody;
    }

    /**
     * 提示语信息
     */
    private void showConnectErrTips(int flag){
        // After one tip, further reconnects post nothing until a confirmation resets
        // connectErrTipsFlag in HandleMessage.
        if(connectErrTipsFlag){
            String connectErrTipsContent = "";
            switch (flag){
                case NO_NET_CONNECTED:
                    connectErrTipsContent = (String) MyApplication.getInstance().getText(R.string.no_net_available);
                    break;
                case RE_CONNECT:
                    connectErrTipsContent = (String) MyApplication.getInstance().getText(R.string.danmu_reconnect);
                    break;
            }
            EventBus.getDefault().post(new ConnectEvent(1,connectErrTipsContent));
            // Arms the success branch so the next confirmation is announced and the client's queue
            // is flushed.
            connectErrTipsFlag = false;
            connectSuccTipsFlag = true;
        }
    }

    /**
     * 连接服务器
     */
    private void connectSvr(final int delayTime) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the error is logged and the connection attempt
                    // goes ahead early.
                    Thread.sleep(delayTime);
                } catch (Exception e) {
                    Logger2.logError(e);
                }
                // run is called directly on this background thread, not on the caller's thread.
                mTcpClient.run();
            }
        });
    }

    /**
     * 心跳消息
     */
    private void setHeartbeatMsg() {
        // Built once in init, so it carries the identity and user type of that moment.
        JSONObject msgMapBody = generateClientJSONObj(MsgTypesConstant.MSGTYPE_4_HEATBEAT);
        mTcpClient.setHeartbeatMsg(msgMapBody.toString() + "\n");
    }

    /**
     * 登入信息
     */
    private void setmLoginMsg() {
        final JSONObject msgMapBody = generateClientJSONObj(MsgTypesConstant.MSGTYPE_1_LOGIN);
        mTcpClient.setmLoginMsg(msgMapBody.toString() + '\n');
    }

    /**
     * 注销消息
     */
    private void setLogoutMsg() {
        final JSONObject msgMapBody = generateClientJSONObj(MsgTypesConstant.MSGTYPE_2_LOGOUT);
        mTcpClient.setLogoutMsg(msgMapBody.toString() + '\n');
    }

    /**
     * Fills the event only when extInfo is present, reading url and id from it; otherwise an empty
     * event is returned.
     */
    private AnnouncementEvent getAnnounceInfo(DanmuMessageBody.MessageData msgData){
        AnnouncementEvent  evt = new AnnouncementEvent ();
        if (msgData.getExtInfo() != null) {
            String url = msgData.getExtInfo().get("url").toString();
            String id = msgData.getExtInfo().get("id").toString();
            evt.setId(id);
            evt.setUrl(url);
            evt.setContent(msgData.getContent());
            evt.setRoomId(String.valueOf(msgData.getRoomId()));
        }
        return evt;
    }
}
