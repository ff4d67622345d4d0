/*
 * Shows the room anchor's avatar, nickname, intro, game name and fan count, and lets the user
 * follow or unfollow. initData loads anchor info for roomId while the network is connected. It
 * stores the id, nick, fan count and follow state, passes the id and nick to the parent
 * RoomFragment, renders the views, logs a stats event and posts an AnchorEvent. The follow button
 * calls followAnchor, or unFollowAnchor after a confirm dialog. Each updates followState and
 * fansNum locally and floats a "+1" or "-1" label instead of loading the data again. roomId and
 * fromPage come only from newInstance.
 */
package cn.brivovia.live.fragment.room;

import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.AnchorInfo;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.common.util.NetworkUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.view.widget.EffectDialog;
import cn.brivovia.live.event.AnchorEvent;
import cn.brivovia.live.event.NetworkStateEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RoomAnchorFragment extends BaseFragmentWrapper {


    /**
     * These are matched against the server's isFollow value. Any value other than FOLLOW_UNFOLLOW
     * is treated as followed, both in onClick and in setFollowStyle.
     */
    private final int FOLLOW_UNFOLLOW = 0;
    private final int FOLLOW_FOLLOWED = 1;
    TextView textFollowNum;
    RelativeLayout llRight;
    private SimpleDraweeView mUserIconView;
    /**
     * Stays -1 until anchor info arrives, and onClick ignores the follow button while it is -1.
     */
    int anchorId = -1;
    String anchorNick;
    int followState = -1;
    int fansNum = 0;

    private Button btnFollow;

    private TextView textAnchorNick, textLiveDesc, textLiveTitle;

    private String roomId;


    private String fromPage;


    @Override
    public Class getHostActivity() {
        return RoomActivity.class;
    }

    /**
     * The two values are set as plain fields, not placed in the fragment's arguments bundle.
     */
    public static RoomAnchorFragment newInstance(String roomId, String fromPage) {
        RoomAnchorFragment fragment = new RoomAnchorFragment();
        fragment.roomId = roomId;
        fragment.fromPage = fromPage;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against a
        // container.
        View rootView = inflater.inflate(R.layout.live_room_anchor, null, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textAnchorNick = (TextView) view.findViewById(R.id.text_anchor_nick);
        textLiveDesc = (TextView) view.findViewById(R.id.text_live_desc);


        btnFollow = (Button) view.findViewById(R.id.btn_follow);
        // The fragment itself is the click listener, and onClick tells views apart by identity.
        btnFollow.setOnClickListener(this);


        mUserIconView = (SimpleDraweeView) view.findViewById(R.id.anchor_avatar);

        textFollowNum = (TextView) view.findViewById(R.id.text_follow_num);

        textLiveTitle = (TextView) view.findViewById(R.id.text_live_title);


        llRight = (RelativeLayout) view.findViewById(R.id.ll_right);

        // Registered here and unregistered in onDestroyView, so network events reload data only
        // while the views exist.
        EventBus.getDefault().register(this);

        // This must run after the view lookups above, because the success callback writes into
        // those views.
        initData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (btnFollow == v) {
            if (LoginHelper.isLoggedIn()) {
                if (anchorId != -1) {
                    if (followState == FOLLOW_UNFOLLOW) {
                        followAnchor();
                    } else {
                        unFollowAnchor();
                    }
                }
            } else {
                LoginHelper.showLoginTipsDialog(getActivity());
            }
        }
    }


    /**
     * EventBus delivers this on a background thread for each NetworkStateEvent, and state 0 starts
     * a reload.
     */
    public void onEventBackgroundThread(NetworkStateEvent event) {
        if (event.networkState == 0) {
            initData();
        }
    }


    public void initData() {
        // With no connection, nothing is requested and the views keep whatever they showed before.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            int ucId = UserPrefs.getInstance().getLoggedInUcid();
            LiveClientApi.getAnchorInfo(getVolleyTag(), roomId, ucId, new ResponseCallback() {

                @Override
                public void onSuccess(JsonElement jsonElement) {
                    AnchorInfo anchorInfo = GeneralUtil.gson.fromJson(jsonElement, AnchorInfo.class);
                    anchorId = anchorInfo.getUcid();
                    anchorNick = anchorInfo.getUserName();
                    fansNum = anchorInfo.getFans();
                    followState = anchorInfo.getIsFollow();

                    ((RoomFragment) getParentFragment()).setAnchorId(anchorId);
                    ((RoomFragment) getParentFragment()).setAnchorNick(anchorNick);
                    showView(anchorInfo);
                    BizLog();
                    // The event is posted after the parent already knows the anchor id.
                    EventBus.getDefault().post(new AnchorEvent(anchorId));
                }

                @Override
                public void onError(LiveApiClientException error) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }


    /**
     * The follow style comes from anchorInfo directly, which matches the followState field set
     * just before.
     */
    final void showView(AnchorInfo anchorInfo) {
        // A blank avatar leaves the image view unchanged.
        if (TextUtil.isNotBlank(anchorInfo.getAvatar())) {
            Uri uri = Uri.parse(anchorInfo.getAvatar());
            mUserIconView.setImageURI(uri);

        }
        textAnchorNick.setText(anchorInfo.getUserName());
        // Here the count goes through formatCount, but after a follow or unfollow it is shown as
        // the plain number from fansNum.
        textFollowNum.setText(TextUtil.formatCount(anchorInfo.getFans()));
        textLiveDesc.setText(anchorInfo.getIntro());

        textLiveTitle.setText(anchorInfo.getGameName());

        setFollowStyle(anchorInfo.getIsFollow());


    }

    private void followAnchor() {
        LiveClientApi.followUser(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), anchorId, UserPrefs.getInstance().getPushRegistrationId(), new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                //关注
                followState = FOLLOW_FOLLOWED;
                setFollowStyle(followState);
                // Example: fansNum 120 becomes 121, the text shows "121", and a "+1" label floats
                // up.
                fansNum = fansNum + 1;
                textFollowNum.setText(fansNum + "");
                showFollowEffectTextView("+1");

            }

            @Override
            public void onError(LiveApiClientException error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void unFollowAnchor() {
        // The cancel button only closes the dialog; the confirm button closes it and sends
        // cancelFollow.
        final EffectDialog dialogBuilder = new EffectDialog(getActivity());
        UiHelper.showDialog(dialogBuilder, null, getString(R.string.text_cancel_follow_tip), getString(R.string.canncel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }, getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        //取消关注
                        LiveClientApi.cancelFollow(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), anchorId, new ResponseCallback() {
                            @Override
                            public void onSuccess(JsonElement jsonElement) {
                                // The response must carry a boolean "status". When it is false, a
                                // commit_err toast appears and followState and fansNum stay as
                                // they were.
                                if (jsonElement.getAsJsonObject().get("status").getAsBoolean()) {
                                    followState = FOLLOW_UNFOLLOW;
                                    // Example: fansNum 121 becomes 120, the text shows "120", and
                                    // a "-1" label floats up.
                                    fansNum = fansNum - 1;
                                    setFollowStyle(followState);
                                    textFollowNum.setText(fansNum + "");
                                    showFollowEffectTextView("-1");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.commit_err), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(LiveApiClientException error) {
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }, false);

    }

    /**
     * Adds a temporary orange TextView to llRight and plays a rise and a fade together on it. The
     * view is removed when the animation ends.
     */
    final void showFollowEffectTextView(String info) {
        final TextView follow_effect_tv = new TextView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The offset uses textFollowNum's current width, which is 0 before layout, giving a left
        // margin of 0.
        layoutParams.leftMargin = (textFollowNum.getWidth()) / 2;
        follow_effect_tv.setText(info);
        follow_effect_tv.setTextColor(getResources().getColor(R.color.color_ff7a24));
        follow_effect_tv.setTextSize(17);
        llRight.addView(follow_effect_tv, layoutParams);

        AnimatorSet animatorSet = new AnimatorSet();
        // 3 × 1000 ms gives 3000 ms, applied to both child animators.
        animatorSet.setDuration(DateUtils.SECOND_IN_MILLIS * 3);
        // With a single value, the animation runs from the view's current translation to -35 px.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(follow_effect_tv, "translationY", -35);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(follow_effect_tv, "alpha", 1, 0);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view on end keeps repeated follow clicks from piling up labels in
                // llRight.
                llRight.removeView(follow_effect_tv);
            }

            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * The parameter hides the field of the same name. Any value other than 0, including -1, gets
     * the cancel-follow text, background and color list.
     */
    final void setFollowStyle(int followState) {
        if (followState == FOLLOW_UNFOLLOW) {
            btnFollow.setBackgroundResource(R.drawable.btn_selector_follow);
            btnFollow.setText(getString(R.string.anchor_follow));
            btnFollow.setTextColor(getResources().getColor(R.color.text_color_room_follow));
        } else {
            btnFollow.setText(getString(R.string.anchor_canncel_follow));
            btnFollow.setBackgroundResource(R.drawable.btn_selector_cancel_follow);
            btnFollow.setTextColor(getResources().getColorStateList(R.color.text_color_room_cancel_follow));
        }
    }

    /**
     * Logs "btn_livedetail" with room_id and host_id. It is called only after anchorId has been
     * set from the response.
     */
    final void BizLog() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("host_id", anchorId + "");
        StatsClient.getInstance().logEventFull(false, "btn_livedetail", null, fromPage, null, params);
    }
}
