/*
 * Carries one event as a type tag plus loosely typed payload, arg and extra slots, and keeps a
 * shared pool of spare instances. Senders take an instance from obtain, which reuses a pooled one
 * or builds a new one. Receivers switch on type, as DebugSettings does for FLEX_PARAM_CHANGES and
 * ENABLE_DEBUGGING. recycle wipes the instance and returns it to the pool while fewer than 15 are
 * held, so after recycle the caller must stop using it, because obtain may hand the same object to
 * another sender. The pool is static and is a ConcurrentLinkedQueue, so obtain and recycle can be
 * called from any thread.
 */
package cn.brivovia.live.common.log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Pooled message object; instances are reused through {@link #obtain} and {@link #recycle}.
 */
public class Message {

    /**
     * Shared across threads; ConcurrentLinkedQueue lets poll and add run without a lock, and its
     * size() walks the queue, which recycle keeps short.
     */
    private static ConcurrentLinkedQueue<Message> pool = new ConcurrentLinkedQueue<Message>();

    /**
     * Set to NONE by reset, so a message sitting in the pool reads as NONE until obtain assigns a
     * real type.
     */
    public Type type;

    /**
     * Neither the constructor, obtain nor reset writes this, so a new message starts at 0 and a
     * reused one keeps whatever code its previous sender set.
     */
    public int code;

    public Object payload;

    /**
     * Unlike the other fields, reset restores this to 1 rather than to a zero value.
     */
    public int arg;

    public Object extra;

    /** Lower goes first when MessageDispatcher has several waiting. */
    public int priority;

    /** Callbacks still to handle it; the last one recycles it. */
    public int refCount;

    /**
     * Leaves code, priority and refCount at their default 0; obtain calls this only when the pool
     * is empty.
     */
    public Message(Type type, Object payload, int arg, Object extra) {
        this.type = type;
        this.payload = payload;
        this.arg = arg;
        this.extra = extra;
    }

    /**
     * Dropping payload and extra keeps a pooled message from holding those objects reachable.
     * code, priority and refCount are left untouched, and obtain does not set them either, so a
     * message taken from the pool can carry priority and refCount from its last use unless the
     * sender assigns them.
     */
    public void reset() {
        this.type = Type.NONE;
        this.payload = null;
        this.arg = 1;
        this.extra = null;
    }

    /**
     * At most 15 instances are pooled. Example: with 14 queued, this call resets the message and
     * adds it, making 15; a later call while 15 remain does nothing, and that message is neither
     * reset nor kept, so garbage collection takes it.
     */
    public void recycle() {
        if (pool.size() < 15) {
            reset();
            pool.add(this);
        }
    }

    /**
     * poll returns null only when the pool is empty, and that is the one case that allocates.
     * Example: with 2 pooled messages, the first two obtains reuse them and the third constructs a
     * new one. Arguments are stored as given, so a null payload or extra is allowed.
     */
    public static Message obtain(Type type, Object payload, int arg, Object extra) {
        Message msg = pool.poll();
        if (null != msg) {
            msg.type = type;
            msg.payload = payload;
            msg.arg = arg;
            msg.extra = extra;
        } else {
            msg = new Message(type, payload, arg, extra);
        }
        return msg;
    }

    /**
     * Handlers branch on these constants with switch, as DebugSettings does. ordinal() follows
     * declaration order, so inserting a constant in the middle renumbers every later one, while
     * appending at the end keeps existing ordinals.
     */
    public enum Type {
        // COMMON
        NONE, DESTROY_MESSAGE_PUMP,

        // PACKAGE MANAGER
        PACKAGE_INSTALLED, PACKAGE_START_SILENT_INSTALL, PACKAGE_START_EXTRACTING_DATA_PACKAGE, PACKAGE_EXTRACTING_DATA_PACKAGE, PACKAGE_CLEAR_INSTALLING_OR_EXTRACTING_STATE, PACKAGE_UNINSTALLED,

        // WEBVIEW CALLBACK
        WEBVIEW_EVENT_SET_TITLE, WEBVIEW_EVENT_SET_DOWNLOAD_OBJECT, WEBVIEW_EVENT_SET_PAGE_HIT_BOTTOM_THRESHOLD, WEBVIEW_EVENT_SET_ENABLE_TOUCH_SCROLL_FOR_WEBVIEW, WEBVIEW_EVENT_SHOW_SLIDE_SHOW, WEBVIEW_EVENT_TRIGGERED,

        NETWORK_STATE_CHANGED,

        // download
        DOWNLOAD_EVENT_NEW_DOWNLOAD_TASK, DOWNLOAD_EVENT_PREPARE, DOWNLOAD_EVENT_QUEUE, DOWNLOAD_EVENT_PENDING, DOWNLOAD_EVENT_DOWNLOADING, DOWNLOAD_EVENT_RECEIVE_FILE_LENGTH, DOWNLOAD_EVENT_PAUSE, DOWNLOAD_EVENT_STOP, DOWNLOAD_EVENT_RESUME, DOWNLOAD_EVENT_CANCEL, DOWNLOAD_EVENT_COMPLETE, DOWNLOAD_EVENT_RETRY, DOWNLOAD_EVENT_ERROR, DOWNLOAD_EVENT_PROGRESS_UPDATE, DOWNLOAD_EVENT_ICON_DOWNLOADED,

        WEBVIEW_PKG_STATES_CHANGE,

        // setting
        TOGGLE_SETTING_WEBVIEW_NO_IMAGE_MODE, SETTINGS_CHANGED, WEBVIEW_JS_DEBUG,

        // app status messages
        LAUNCH_APP, INSTALL_APP, UNINSTALL_APP,

        // favorite
        FAVORITE_ADD, FAVORITE_REMOVE, FAVORITE_BOOKMARK_ADD, FAVORITE_BOOKMARK_REMOVE, FAVORITE_GAME_EDIT, FAVORITE_BOOKMARK_EDIT, FAVORITE_GAME_EDIT_DONE, FAVORITE_BOOKMARK_EDIT_DONE, FORCE_UPGRADE_APP,

        // All Pkgs
        MORE_PKGS,

        // delete download record
        PROMPT_TO_ASK_DELETE_DOWNLOAD_RECORD, DELETE_DOWNLOAD_RECORD_COMPLETE,

        // my games unread count
        MY_GAMES_UPGRADABLE_APP_COUNT, MY_GAMES_DOWNLOAD_APP_COUNT, DISCOVERY_FLAG_SHOW_STATE,

        // notification
        NETTRACE, NOTIFICATIONS_TO_SHOW_TYPE_1, NOTIFICATIONS_TO_SHOW_TYPE_2, NOTIFICATIONS_TO_SHOW_TYPE_3, NOTIFICATIONS_TO_SHOW_TYPE_4, NOTIFICATIONS_TO_SHOW_TYPE_5, NOTIFICATIONS_TO_SHOW_TYPE_6, JUMP_TO_MY_GAMES_ALL_GAMES_PAGE, JUMP_TO_MY_GAMES_DOWNLOAD_GAMES_PAGE, GAME_DETAIL_PAGE, SHOW_REPORT_DIALOG,

        // set webview title
        WEBVIEW_EVENT_SET_TAB_TITLE, PAGE_SWITCH_TAB, HAS_UPGRADE_APP_LIST, MY_GAME_STYLE_CHANGED,

        UPDATE_UPGRADE_APP_COUNT, UPDATE_DOWNLOAD_APP_COUNT, UPDATE_GAME_INFO,

        // setting service
        SETTING_CONFIG_NOTIFICATIONS_RECEIVE, SETTING_CONFIG_FORUM_NOTIFICATIONS_RECEIVE, USE_SYSTEM_INSTALLER_IN_ACTIVITY,

        // downloaded service is created
        DOWNLOADED_SERVICE_CREATED, DOWNLOADED_SERVICE_KILLED,

        // Lottery
        LOTTERY_STATE, HIDE_STRATEGIES_MARKED_ICON, HIDE_GIFT_MARKED_ICON,

        // MyGame states
        INSTALLED_GAMES_LOADED, GAMES_INFO_FOR_INSTALLED_GAMES_LOADED, GAME_ID_FOR_INSTALLED_GAMES_LOADED, GAME_ID_FOR_INSTALLED_GAMES_LOADED_FAILD,

        GAME_DETAIL_VIEW_PAGE_CAN_SCROLL,

        // webview console logs
        SWITCH_WEBVIEW_CONSOLE_LOG,
    	
    	// enable or disable sliding menu pause
        CHANGED_SLIDING_MENU_CAN_PAUSE, 	
        
        //pause or resume sliding menu
        TOGGLE_SLIDING_MENU,
        
        SLIDING_MENU_CHECK_UPGRADE_TIME,
        
        //send sliding menu is opened event
        SLIDING_MENU_OPEN,
        
        //send rebound view state change
        SLIDING_MENU_REBOUND,
        //send drawer closed
        SLIDING_MENU_IS_CLOSED,
        NATIVE_DEFAULT_ACTION_STATE,

        MAIN_PAGE_SWITCH, EXIT, EXTERNAL_SWITCH_PAGE, MAIN_ACTIVITY_FINISHED,

        //external storage state
        EXTERNAL_STORAGE_STATE, STOP_SCANNING_EXTERNAL_STORAGE, STOP_SCANNING_PACKET, START_SCANNING_PACKET,
        SPACE_MANAGER_PKGS_SELECT_ALL_LISTIONS,
        SPACE_MANAGER_PKGS_EDIT_MODE, SPACE_MANAGER_PKGS_EDIT_ENABLED,

        //My Gift
        MY_GIFT_EDIT, MY_GIFT_EDIT_DONE, MY_GIFT_DATA_SYNC_DONE, MY_GIFT_DATA_LOAD_DONE, GIFT_STATE_CHANGE, FOLLOW_STATE_CHANGE,
        INTERESTED_GAME_DATA_DELETE, INTERESTED_GAME_DATA_INSERT,
        INTERESTED_GAME_DATA_UPDATE,

        SHOW_UPGRADE_MESSAGE_BOX,
        RECOMMEND_PAGE_IS_CLOSE,

        NETWORK_MONITOR_USE_TRAFFIC_DATA,

        //version info message
        SHOW_VERSION_INFO_MESSAGE_BOX,

        //assistant switch
        OPEN_ASSISTANT_PAGE, OPEN_ASSISTANT_ENABEL_CHANGED, HAS_NEW_VERSION,

        //download from remote or local
        URL_DIRECTION_DOWNLOAD_FROM_REMOTE, URL_DIRECTION_DOWNLOAD_FROM_LOCAL,

        //show account toast
        SHOW_ACCOUNT_TOAST,

        ACCOUNT_STATUS_CHANGE,

        GET_USER_INFO_COMPLETE,

        /**
         * This is a separate constant from FLEX_PARAM_CHANGES further down; DebugSettings
         * registers only for the plural one, so a message of this type does not reach it.
         */
        FLEX_PARAM_CHANGE,

        //#=> Installed game status changed.
        NOTIFY_INSTALLED_GAME_CHANGED,

        QUICK_DOWNLOAD_SET_DOWNLOAD_JSONOBJECT, QUICK_DOWNLOAD_OPEN_GAMEDETAIL, SHOW_ANIMATIONS_TOAST, FLEX_PARAM_CHANGES, GIFT_NEW_COUNT_CHANGED, CONNECT_BACK_PROC_COMPLETE,
        REFRESH_CATE_KEY_WORD, REFRESH_SEARCH_PANEL_KEY_WORD,
        // Rollback to home page
        HOME_PAGE_ROLLBACK,
        WEBVIEW_EVENT_SET_SHARE_INFO, WEBVIEW_EVENT_SET_FAVORITE_INFO,
        DEMO_FINISH_BEGIN_DOWNLOAD, SYNC_FOLLOW_COMPLETE, ACCOUNT_TASK_COMPLETED,
        ACCOUNT_INFO_CHANGE,
        TAB_USERCENTER_REDPOINT_STATE, MAIN_ACTIVITY_CREATED,

        // float window
        STORE_FLOAT_WINDOW_POSITION, SHOW_FLOAT_WINDOW_NOTICE, SWITCH_TO_BRIVOVIA,
        /**
         * DebugSettings handles this type only when the payload is an Intent, and its token extra
         * must match before any level changes.
         */
        ENABLE_DEBUGGING,
        FORUM_NEW_THEME,
        FORUM_NEW_REPLY,
        FORUM_EDIT_THEME,
        FORUM_POSTS_DELETED,
        FORUM_BOTTOM_LAYOUT_CHANGED,
        FORUM_REPLY_DELETED,
        FORUM_REFRESH_COMPLETE,
        FORUM_MESSAGE_COUNT_CHANGED,
        FORUM_FAVORITE_CHANGE,
        FORUM_RE_REFRESH_DATA,
        FORUM_POST_STATE,
        PICK_MEMBERS_COMPLETE,
        GUILD_SPEAKER_TARGET, GUILD_SEND_NOTICE_SUCCESS, GUILD_JOIN_APPROVE_SUCCESS,
        GUILD_INFO_LOGO_CHANGE, GUILD_INFO_BACKGROUND_CHANGE, GUILD_INFO_SPARATELINE_UPLOADED, GUILD_INFO_JOIN_AUTH_CHANGE,
        GUILD_INFO_CHANGED, GUILD_SET_VICE_PRISIDENT,
        GUILD_SETTLE_GAME_CANCEL_SUCCESS, GUILD_SETTLE_GAME_SETTLE_SUCCESS,
        SD_CARD_MOUTED, SD_CARD_EJECT,
        ANTI_HIJACK_RESTART_DOWNLOADTASK,
        GUILD_PASSWORD_VALIDATE_PASS,
        GUILD_PASSWORD_SET_SUCESS,
        GROUP_NOTIFICATION_HANDLED, GROUP_NOTIFICATION_RECEIVED, GROUP_NOTIFICATION_UNREAD_COUNT_UPDATED, GROUP_LIST_CHANGED, GROUP_MEMBER_LIST_CHANGED, GROUP_UPDATE_INFO,
        IM_STATE_CHANGED, IM_FORCE_CLOSE, IM_QUIT_GROUP_SUCCESS, IM_JOIND_GROUP_SUCCESS, IM_GROUP_PICK_GAME_FINISHED, IM_NOTIFICATION_MESSAGE, IM_MESSAGE_CLEARED, IM_BLOCK_CONFIG_CHANGED, IM_UNREAD_MSG_CHANGED,
        GUILD_REFRESH_MEMBER_lIST, GUILD_GIFT_SET_STATUS_CHANGED, GUILD_GIFT_ASSIGN_STATUS_CHANGED, GUILD_GIFT_PUTAWAY_STATUS_CHANGED, GUILD_GROUP_PICK_GAME_FINISHED, GUILD_REFRESH_GROUP_LIST, GUILD_GIFT_APPLY_GIFT_SUCCESS, GUILD_GIFT_APPROVE_GIFT_FAIL, GUILD_GIFT_APPROVE_GIFT_SUCCESS,
        GUILD_PICK_SPOKE_COMPLETE,
        GUILD_SPOKE_CHANGE,
        GUILD_ARTICLE_CHANGE,
        GUILD_INFO_BEAUTYSETTING_NOTIFY_H5, GUILD_PICK_STAR_COMPLETE, GUILD_STAR_CHANGE,
        VERIFY_CODE_REFRESH,VERIFY_CODE_CLOSE,
        GUILD_INFO_SETTING_CHANGE, GUILD_DISMISS, GUILD_QUIT, GUILD_MEMBER_MANAGE_EVENT, GUILD_GIFT_MANAGE_EVENT,
        ALBUM_PICTURE_PICK, ALBUM_PICTURE_BACK, PREVIEW_PICTURE_PICK, PREVIEW_PICTURE_CANCEL, PREVIEW_PICTURE_DELETE,
        GROUP_CARD_CHANGED, GROUP_MEMBER_INFO_CHANGED,USER_INFO_EDIT, START_FRAGMENT ,GUILD_DISMISS_PASSIVE,
        GUILD_TOPIC_POST_SUCCESS, GUILD_TOPIC_DETAIL_CHANGED, GUILD_TOPIC_DELETE_SUCCESS,
        /**
         * The trailing comma before the closing brace is valid Java and lets constants be appended
         * here without editing this line.
         */
        GUILD_APPLY_GIFT, GUILD_PICK_GAME_FOR_GROUP_EDIT, GUILD_PICK_GAME_FOR_GROUP,
    }
}
