/*
 * Shows an anchor's profile card for a live room and lets the user follow or unfollow that anchor
 * and open the anchor's fan chat groups and guild. onViewCreated binds the views and calls
 * initData. The initData request callback stores the result in mAnchorInfo, anchorId, followState
 * and fansNum and renders it through showView. Follow and unfollow go through
 * LiveHelper.requireLogin and then update followState, fansNum and the button locally instead of
 * reloading. onNotify reruns initData after a login so the follow state matches the new account.
 * setRoomId needs to run before the view is created, because initData reads roomId when
 * onViewCreated calls it.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.account.AccountHelper;
import cn.brivovia.account.common.state.AccountStatus;
import cn.brivovia.agoo.wrap.PushWrapper;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;
import cn.brivovia.im.core.ImConstants;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.track.StatTracker;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.common.util.StringUtil;
import cn.brivovia.live.model.pojo.AnchorInfo;
import cn.brivovia.live.model.pojo.GuildGroup;
import cn.brivovia.live.model.pojo.IMGroup;
import cn.brivovia.live.model.request.CancelFollowRequest;
import cn.brivovia.live.model.request.GetAnchorInfoRequest;
import cn.brivovia.live.model.request.SubscribeFollowRequest;
import cn.brivovia.sns.user.homepage.HomepageLauncher;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Subscribes the fragment to the account status event that onNotify handles. The fragment is
 * itself the click listener for the follow button and the avatar.
 */
@NotifySubscribe(value = "base_biz_account_status_change")
public class RoomAnchorFragment extends LiveBaseFragment {
    /**
     * Starts as an empty object rather than null and is replaced by whatever the initData callback
     * reads from the result bundle.
     */
    AnchorInfo mAnchorInfo = new AnchorInfo();

    String anchorNick;

    String roomId;

    /**
     * Stays -1 until the anchor info loads; follow and cancel requests send it as the anchor's id.
     */
    int anchorId = -1;

    /**
     * Stays -1 until the anchor info loads. onClick ignores a follow click before loading and
     * treats every other value than FOLLOW_UNFOLLOW as followed.
     */
    int followState = -1;

    /**
     * These constants are compared with the server's isFollow value, while setFollowStyle tests
     * against 0 directly.
     */
    private final int FOLLOW_UNFOLLOW = 0;

    private final int FOLLOW_FOLLOWED = 1;

    /**
     * The three avatar sizes are read from dimension resources in onViewCreated and are reused for
     * the group and guild icons in updateItemView.
     */
    private int mAvatarWidth;

    private int mAvatarHeight;

    private int mAvatarRoundRadius;

    private NGImageView mAvatarImageView;

    private TextView mLiveDesc;

    private TextView mRoomInfoTv;

    TextView mFollowValueTv;

    private TextView mAnchorNickTv;

    private NGBorderButton mFollowBtn;

    private MessageBoxDialog mMessageBox;

    private LinearLayout mFansLayout;

    private LinearLayout mGuildLayout;

    private View mDescEmptyView;

    private View mFansEmptyView;

    private View mGuildEmptyView;

    /**
     * Base for local follow and unfollow counting, copied from the anchor info after showView has
     * already shown the formatted count.
     */
    int fansNum = 0;

    private String fromPage;

    public void setRoomId(String val) {
        this.roomId = val;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root layout parameters are not resolved against the
        // container, and the view is returned unattached for the fragment framework to add.
        return inflater.inflate(R.layout.live_room_anchor, null, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mAnchorNickTv = (TextView) rootView.findViewById(R.id.tv_author_name);
        mLiveDesc = (TextView) rootView.findViewById(R.id.text_live_desc);
        mFollowBtn = (NGBorderButton) rootView.findViewById(R.id.bt_live_follow);
        mFollowBtn.setOnClickListener(this);
        // Until the anchor info arrives, the button shows the same text that setFollowStyle uses
        // for the unfollowed state.
        mFollowBtn.setText(getContext().getResources().getString(2131558491));
        mAvatarImageView = (NGImageView) rootView.findViewById(R.id.image_live_avatar);
        mFollowValueTv = (TextView) rootView.findViewById(R.id.tv_follow_value);
        mRoomInfoTv = (TextView) rootView.findViewById(R.id.tv_room_num);
        mFansLayout = (LinearLayout) rootView.findViewById(R.id.layout_fans_group);
        mGuildLayout = (LinearLayout) rootView.findViewById(R.id.layout_game_guild);
        mDescEmptyView = rootView.findViewById(R.id.text_live_desc_empty);
        mFansEmptyView = rootView.findViewById(R.id.text_live_fans_empty);
        mGuildEmptyView = rootView.findViewById(R.id.text_live_guild_empty);
        // Pixel sizes that ImageOptions.roundCorner uses for the avatar and for every group item
        // icon.
        mAvatarWidth = mAvatarImageView.getContext().getResources().getDimensionPixelOffset(2131100099);
        mAvatarHeight = mAvatarImageView.getContext().getResources().getDimensionPixelOffset(2131100097);
        mAvatarRoundRadius = mAvatarImageView.getContext().getResources().getDimensionPixelOffset(2131100098);
        mAvatarImageView.setOnClickListener(this);
        // Loading starts only after every view field is bound, because the request callbacks write
        // straight into those views.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A follow click is handled only after LiveHelper.requireLogin runs the callback, so an
        // anonymous user never sends a follow request.
        if (mFollowBtn == v) {
            LiveHelper.requireLogin(new LiveHelper.LoginCallback() {

                @Override
                public void login() {
                    if (followState == -1) {
                        return;
                    }
                    // The state chooses the action: 0 follows, and any other loaded value goes to
                    // the confirmation dialog that unfollows.
                    if (followState == FOLLOW_UNFOLLOW) {
                        followAnchor();
                    } else {
                        unFollowAnchor();
                    }
                }
            });
        } else if (mAvatarImageView == v && mAnchorInfo != null) {
            // Opens the anchor's homepage by ucid; any exception, such as unboxing a missing ucid,
            // is logged instead of crashing the click.
            try {
                HomepageLauncher.launch(this.mAnchorInfo.getUcid()
                        .intValue(), 0, null, null);
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        }
    }

    /**
     * Sends the room id with the current account's ucid so the response carries this user's follow
     * state; onNotify calls it again after a login.
     */
    public void initData() {
        String encryptRoomId = this.roomId;
        AccountHelper.getInstance();
        int AccountId = AccountHelper.getUcid();
        GetAnchorInfoRequest request = new GetAnchorInfoRequest(encryptRoomId, AccountId);
        request.execute(new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // The response can arrive after the fragment is removed, so results for a fragment
                // that is no longer added are dropped.
                if (!isAdded() || isDetached()) {
                    return;
                }
                // The parsed AnchorInfo under "key_bundle_result" replaces the placeholder object,
                // and the fields below are derived from it.
                mAnchorInfo = resultData.getParcelable("key_bundle_result");
                anchorId = mAnchorInfo.getUcid();
                followState = mAnchorInfo.getIsFollow();
                showView(mAnchorInfo);
                // fansNum is set after showView, which renders the count from anchorInfo itself;
                // fansNum serves only as the base for later plus or minus one updates.
                fansNum = mAnchorInfo.getFans();
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errCode, int subErrCode, String errMsg) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Load errors show the server's message as a short toast, and the card keeps
                // whatever it showed before.
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the card from one AnchorInfo; the intro, fan group and guild sections each switch to
     * an empty placeholder when their data is missing.
     */
    final void showView(AnchorInfo anchorInfo) {
        if (!TextUtils.isEmpty(anchorInfo.getAvatar())) {
            // An empty avatar URL skips loading, so the image view keeps its current content.
            mAvatarImageView.loadImage(anchorInfo.getAvatar(), ImageOptions.roundCorner(mAvatarWidth, mAvatarHeight, mAvatarRoundRadius));
        }
        mAnchorNickTv.setText(anchorInfo.getUserName());
        mFollowValueTv.setText(StringUtil.formatCount(anchorInfo.getFans()));
        mLiveDesc.setText(anchorInfo.getIntro());
        // The room number is formatted into a string resource with the anchor's room id as its
        // argument.
        mRoomInfoTv.setText(getContext().getString(2131560129, anchorInfo.getRoomId()));
        // The style comes from the server value: 0 gives the unfollowed look, and anything else
        // gives the followed look.
        setFollowStyle(anchorInfo.getIsFollow());
        if (TextUtils.isEmpty(anchorInfo.getIntro())) {
            mDescEmptyView.setVisibility(View.VISIBLE);
            mLiveDesc.setVisibility(View.GONE);
        }
        // A null or empty group list shows the fans placeholder; otherwise the rows are rebuilt by
        // addIMGroup.
        if (anchorInfo.getImGroups() == null || anchorInfo.getImGroups().size() == 0) {
            mFansEmptyView.setVisibility(View.VISIBLE);
        } else {
            addIMGroup(anchorInfo .getImGroups());
            mFansEmptyView.setVisibility(View.GONE);
        }
        // Only a null guild shows the placeholder; any guild object gets one row from
        // addGuildGroup.
        if (anchorInfo.getGuildInfo() == null) {
            mGuildEmptyView.setVisibility(View.VISIBLE);
        } else {
            addGuildGroup(anchorInfo.getGuildInfo());
            mGuildEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks the click and sends the current account's ucid as followedId, anchorId as followId
     * and the push registration id as clientId.
     */
    final void followAnchor() {
        StatTracker.getInstance().trackEvent("follow_anchor", "anchorinfo", null, roomId);
        AccountHelper.getInstance();
        int followedId = AccountHelper.getUcid();
        int followId = anchorId;
        String clientId = PushWrapper.getRegistrationId(getContext());
        SubscribeFollowRequest subscribeFollowRequest = new SubscribeFollowRequest(followedId, followId, clientId);
        subscribeFollowRequest.execute(new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // On success, state, button and count change locally; for example fansNum 41
                // becomes 42 and is shown as the plain text "42".
                followState = FOLLOW_FOLLOWED;
                setFollowStyle(FOLLOW_FOLLOWED);
                fansNum += 1;
                mFollowValueTv.setText(fansNum + "");
                ScreenUtil.showIconToast(getContext().getString(2131560128), 2130838521);
                Bundle bundle = new Bundle();
                // anchorId is widened to long for the "targetUcid" key, and the extra flag asks
                // receivers not to show their own toast.
                bundle.putLong("targetUcid", anchorId);
                bundle.putBoolean("bundle_show_toast", false);
                // This message is sent only after the follow request has finished.
                sendMessage("sns_relationship_follow_user_add", bundle);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errCode, int subErrCode, String errMsg) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unfollowing needs confirmation; one dialog is reused, and its texts and listener are reset
     * on every call, so only the latest listener runs on confirm.
     */
    final void unFollowAnchor() {
        StatTracker.getInstance().trackEvent("unfollow_anchor", "anchorinfo", null, roomId);
        if (mMessageBox == null) {
            mMessageBox = new MessageBoxDialog(getContext());
        }
        mMessageBox.setMessage(getString(2131559737));
        mMessageBox.setLeftButtonText(getContext().getResources().getString(2131558590));
        mMessageBox.setRightButtonText(getContext().getResources().getString(2131558681));
        mMessageBox.setTitle(getContext().getResources().getString(2131560390));
        // prepare runs after the texts are set and before the listener is attached and the dialog
        // is shown.
        mMessageBox.prepare();
        mMessageBox.listener = new MessageBoxDialog.OnActionListener() {

            @Override
            public void onConfirm(boolean remindLatter) {
                // Only a confirmed dialog sends the cancel request, using the same id pair that
                // followAnchor sends.
                AccountHelper.getInstance();
                int followedId = AccountHelper.getUcid();
                int followId = anchorId;
                CancelFollowRequest request = new CancelFollowRequest(followedId, followId);
                request.execute(new RequestManager.RequestListener() {

                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        // The result is a JSON string; fastjson's getBooleanValue yields false
                        // when "status" is absent, so only an explicit true counts as success.
                        boolean isSuccess = JSON.parseObject(resultData.getString("key_bundle_result")).getBooleanValue("status");
                        if (isSuccess) {
                            followState = FOLLOW_UNFOLLOW;
                            // For example fansNum 42 becomes 41 and is shown unformatted as "41";
                            // a false status leaves state and count unchanged and shows a toast.
                            fansNum -= 1;
                            setFollowStyle(FOLLOW_UNFOLLOW);
                            mFollowValueTv.setText(fansNum + "");
                        } else {
                            Toast.makeText(getContext(), getString(2131558913), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Bundle resultData, int errCode, int subErrCode, String errMsg) {
                        // Unlike the other error handlers, this one also skips the toast when the
                        // message is empty.
                        if (!TextUtils.isEmpty(errMsg) && isAdded() && !isDetached()) {
                            Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Cancelling leaves followState and the button unchanged.
            @Override
            public void onCancel(boolean remindLatter) {
            }
        };
        mMessageBox.show();
    }

    /**
     * Status 0 gets the unfollowed border and text; every other value, including 1, gets the
     * followed pair.
     */
    final void setFollowStyle(int status) {
        if (status == 0) {
            mFollowBtn.setBorderColor(2131165356);
            mFollowBtn.setText(getString(2131558491));
        } else {
            mFollowBtn.setBorderColor(2131165359);
            mFollowBtn.setText(getString(2131558489));
        }
    }

    private void addIMGroup(List<IMGroup> imGroups) {
        if (imGroups != null && imGroups.size() != 0) {
            // Every child from index 2 on is removed; children 0 and 1 always stay,
            // and every group in the list is then appended after them.
            while (mFansLayout.getChildCount() > 2) {
                mFansLayout.removeViewAt(2);
            }
            for (final IMGroup imGroup : imGroups) {
                // Member count shown as "current/limit", for example 12 members of 50 gives
                // "12/50".
                String numInfo = imGroup.totalMember + "/" + imGroup.memberLimit;
                // An empty summary keeps the summary line hidden in updateItemView; the click
                // listener opens the group chat after login.
                View view = updateItemView(imGroup.id, imGroup.name, numInfo, imGroup.logoUrl, imGroup.isMember, "", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LiveHelper.requireLogin(new LiveHelper.LoginCallback() {

                            @Override
                            public void login() {
                                // Opens the chat screen for this group id as a group chat, with
                                // back_to_home false, then records whether the user was already a
                                // member.
                                final int chatRootId = imGroup.id;
                                Bundle bd = new Bundle();
                                bd.putLong("target_id", chatRootId);
                                bd.putInt("biz_type", ImConstants.BizType.GROUP_CHAT.code);
                                bd.putBoolean("back_to_home", false);
                                startFragment(ChatRedirectFragment.class, bd);
                                StatTracker.getInstance().trackEvent("btn_fans_group", imGroup.isMember ? "liveroom_chat" : "liveroom_join", imGroup.id + "", roomId);
                            }
                        });
                    }
                });
                // This is the same button that updateItemView wired to the click listener; here
                // only its border and label are set by membership.
                NGBorderButton followButton = (NGBorderButton) view.findViewById(R.id.bt_guild_follow);
                if (imGroup.isMember) {
                    followButton.setBorderColor(2131165359);
                    followButton.setText(getString(2131560125));
                } else {
                    followButton.setBorderColor(2131165356);
                    followButton.setText(getString(2131560127));
                }
                mFansLayout.addView(view);
            }
        }
    }

    private void addGuildGroup(final GuildGroup guildGroup) {
        if (guildGroup != null) {
            // Only the child at index 2 is removed before the
            // single guild row is appended.
            if (mGuildLayout.getChildCount() > 2) {
                mGuildLayout.removeViewAt(2);
            }
            // Same "current/limit" format as the fan groups, built from the guild's user counts.
            String numInfo = guildGroup.totalUsers + "/" + guildGroup.userLimit;
            View view = updateItemView(guildGroup.guildId, guildGroup.name, numInfo, guildGroup.imageUrl, guildGroup.isMember, guildGroup.summary, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LiveHelper.requireLogin(new LiveHelper.LoginCallback() {

                        @Override
                        public void login() {
                            // Opens the guild page with the id in the query string; for example
                            // guildId 7 gives "/guild/home.html?guildId=7".
                            BundleUtil.startPage("guild_home", null, "/guild/home.html?guildId=" + guildGroup.guildId);
                            StatTracker.getInstance().trackEvent("btn_guild_group", guildGroup.isMember ? "liveroom_chat" : "liveroom_join", guildGroup.guildId + "", roomId);
                        }
                    });
                }
            });
            mGuildLayout.addView(view);
            // Join button styling depends on membership and is applied after the row is added; the
            // view reference stays valid.
            NGBorderButton joinButton = (NGBorderButton) view.findViewById(R.id.bt_guild_follow);
            if (guildGroup.isMember) {
                joinButton.setBorderColor(2131165359);
                joinButton.setText(getString(2131560126));
            } else {
                joinButton.setBorderColor(2131165356);
                joinButton.setText(getString(2131560127));
            }
        }
    }

    /**
     * Inflates one unattached row, fills name, count and icon, wires chatClick to the row's button
     * and returns the row for the caller to add.
     */
    private View updateItemView(int imGroupId, String title, String numInfo, String imgUrl, boolean isMember, String summary, View.OnClickListener chatClick) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_room_anchor_group_item, null);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
        TextView nowFansNum = (TextView) view.findViewById(R.id.tv_now_num);
        NGImageView groupIV = (NGImageView) view.findViewById(R.id.image_icon);
        NGBorderButton chatButton = (NGBorderButton) view.findViewById(R.id.bt_guild_follow);
        TextView summaryTV = (TextView) view.findViewById(R.id.tv_play_info);
        nameTv.setText(title);
        nowFansNum.setText(numInfo);
        groupIV.loadImage(imgUrl, ImageOptions.roundCorner(mAvatarWidth, mAvatarHeight, mAvatarRoundRadius));
        chatButton.setOnClickListener(chatClick);
        // The summary line is shown only for non-empty text, so fan group rows, which pass "",
        // never show it.
        if (!TextUtils.isEmpty(summary)) {
            summaryTV.setText(summary);
            summaryTV.setVisibility(View.VISIBLE);
        }
        // The id is boxed as an Integer tag on the button.
        chatButton.setTag(imGroupId);
        return view;
    }

    /**
     * Applies the same member or non-member styling that addIMGroup applies inline.
     */
    private void checkIsMember(boolean isMember, final NGBorderButton followButton) {
        if (isMember) {
            followButton.setBorderColor(2131165359);
            followButton.setText(getString(2131560125));
        } else {
            followButton.setBorderColor(2131165356);
            followButton.setText(getString(2131560127));
        }
    }

    @Override
    public void onNotify(Event event) {
        // Only the subscribed account event is handled, and its status string is compared with the
        // LOGGED_IN enum name.
        if ("base_biz_account_status_change".equals(event.name)) {
            String accountStatus = event.bundle.getString("account_status");
            // reload the anchor info once the account reaches this status
            if (AccountStatus.LOGGED_IN.name().equals(accountStatus)) {
                initData();
            }
        }
    }
}
