/*
 * Shows the personal page: the login state, the nickname, gold and coin counts read from
 * UserPrefs, and a sharp avatar drawn over a blurred copy of itself. The fragment subscribes to
 * EventBus in onCreate and unsubscribes in onDestroy. Login, logout, avatar, nickname and currency
 * events then refresh the views on the main thread. Those handlers and onResume write to view
 * fields that onViewCreated binds. Clicks open other fragments or an activity, and some entries
 * first check LoginHelper.isLoggedIn().
 */
package cn.brivovia.live.fragment.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.event.AccountLogoutEvent;
import cn.brivovia.live.event.AvatarChangeEvent;
import cn.brivovia.live.event.CurrencyChangeEvent;
import cn.brivovia.live.event.NickChangeEvent;
import cn.brivovia.live.fragment.main.MainActivity;
import cn.brivovia.live.fragment.personal.anchor.AnchorManagerActivity;
import cn.brivovia.live.fragment.personal.fans.FollowListFragment;
import cn.brivovia.live.fragment.personal.fans.WatchHistoryFragment;
import cn.brivovia.live.fragment.personal.login.PersonalLoginFragment;
import cn.brivovia.live.fragment.personal.pay.ConsumSettingFagment;
import cn.brivovia.live.fragment.personal.setting.AboutFragment;
import cn.brivovia.live.fragment.personal.setting.SettingFagment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

public class PersonalFragment extends BaseFragmentWrapper {
    private LinearLayout mLayout;
    private Button mLoginBt;
    /**
     * Front avatar view. drawAvatar fills it with the user's avatar or with the default drawable.
     */
    private SimpleDraweeView mUserIconView;
    /**
     * Background avatar view. It shows a blurred copy of the avatar and is hidden when there is no
     * avatar to show.
     */
    private SimpleDraweeView mUserIconViewBg;
    private TextView mTvNick ;
    private ImageView mImagePersonalInfo;
    /**
     * The gold and coin texts are refreshed in onResume, on login and on currency change events.
     */
    private TextView mTvGoldNum;
    private TextView mTvCoinNum;

    @Override
    public Class getHostActivity() {
        // Names MainActivity as the host activity class for this fragment.
        return MainActivity.class;
    }

    public static PersonalFragment newInstance() {
        PersonalFragment personalFragment = new PersonalFragment();
        return personalFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing here rather than with the view keeps the subscription across view
        // recreation. The unregister in onDestroy balances it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and attachToRoot false, so the fragment framework
        // attaches the returned view itself.
        return inflater.inflate(R.layout.personal_main, null, false);
    }
    @Override
    public  void onResume(){
        super.onResume();
        // The counts are reread on every resume, so values changed on other screens show on
        // return. Appending "" turns the number into text.
        mTvGoldNum.setText(UserPrefs.getInstance().getGold()+"");
        mTvCoinNum.setText(UserPrefs.getInstance().getCoin() + "");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        TextView title = (TextView)contentView.findViewById(R.id.text_top_title);
        title.setText((String)getResources().getText(R.string.personal));

        mUserIconView = (SimpleDraweeView) contentView.findViewById(R.id.personal_avatar);
        mUserIconViewBg = (SimpleDraweeView)contentView.findViewById(R.id.personal_avatar_bg);
        mLoginBt = (Button) contentView.findViewById(R.id.personal_login_btn);
        mLayout = (LinearLayout) contentView.findViewById(R.id.personal_login_info);
        mTvNick = (TextView) contentView.findViewById(R.id.personal_nick);
        mImagePersonalInfo = (ImageView)contentView.findViewById(R.id.personal_info_icon);
        mTvGoldNum = (TextView)contentView.findViewById(R.id.gold);
        mTvCoinNum = (TextView)contentView.findViewById(R.id.coin);

        // When logged in, the login button is hidden and the info block, info icon and nickname
        // are shown. When logged out, it is the reverse, and the nickname text is left unset.
        if (LoginHelper.isLoggedIn()) {
            mLoginBt.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            mImagePersonalInfo.setVisibility(View.VISIBLE);
            mTvNick.setText(UserPrefs.getInstance().getNickname());
        } else {
            mLoginBt.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.GONE);
            mImagePersonalInfo.setVisibility(View.GONE);
        }
        // drawAvatar needs the avatar view fields, so it runs only after they are bound above.
        drawAvatar();
        setOnClickListener(contentView);
    }

    // 设置按钮点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_info:
                // 未登录不跳转
                if (!LoginHelper.isLoggedIn())
                    return;
                FragmentNavigator.getInstance().getEnvironment().startFragment(PersonalInfoFragment.class.getName(), null);
                break;
            case R.id.personal_login_btn:
                // 登录
                int type = UserPrefs.getInstance().getLoginType();
                Bundle bundle = new Bundle();
                bundle.putInt("uc_login_type", type);
                FragmentNavigator.getInstance().getEnvironment().startFragment(PersonalLoginFragment.class.getName(), bundle);
                break;
            case R.id.personal_follow:
                // 我的关注
                if (!LoginHelper.isLoggedIn()) {
                    LoginHelper.showLoginTipsDialog(getActivity());
                    return;
                }

                FragmentNavigator.getInstance().getEnvironment().startFragment(FollowListFragment.class.getName(), null);
                break;
            case R.id.personal_watch_histroy:
                // 观看历史
                // 不需要登录跳转
                FragmentNavigator.getInstance().getEnvironment().startFragment(WatchHistoryFragment.class.getName(), null);
                break;
            case R.id.personal_consume_setting:
                FragmentNavigator.getInstance().getEnvironment().startFragment(ConsumSettingFagment.class.getName(), null);
                break;
            case R.id.anchor_setting:
                if (!LoginHelper.isLoggedIn()) {
                    LoginHelper.showLoginTipsDialog(getActivity());
                }else{
                    // 栏目管理
                    Intent intent = new Intent();
                    // The class is resolved against the application context, but the intent is
                    // started from the current activity. Starting from an activity context needs
                    // no new-task flag.
                    intent.setClass(MyApplication.getInstance(), AnchorManagerActivity.class);
                    MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivity(intent);
                }
                break;
            case R.id.personal_settings:
                // 设置
                FragmentNavigator.getInstance().getEnvironment().startFragment(SettingFagment.class.getName(), null);
                break;
            case R.id.personal_about:
                // 关于
                FragmentNavigator.getInstance().getEnvironment().startFragment(AboutFragment.class.getName(), null);
                break;
        }
    }

    // 登录事件处理
    public void onEventMainThread(AccountLoginEvent event) {
        mLoginBt.setVisibility(View.GONE);
        mLayout.setVisibility(View.VISIBLE);
        mImagePersonalInfo.setVisibility(View.VISIBLE);
        mTvNick.setVisibility(View.VISIBLE);
        mTvNick.setText(UserPrefs.getInstance().getNickname());

        mTvGoldNum.setText(String.valueOf(UserPrefs.getInstance().getGold()));
        mTvCoinNum.setText(String.valueOf(UserPrefs.getInstance().getCoin()));
        // 重新设置头像
        drawAvatar();

        // 上报 DeviceToken
        int ucid = UserPrefs.getInstance().getUcid();
        String deviceToken = UserPrefs.getInstance().getPushRegistrationId();
        LiveClientApi.initDeviceToken(getVolleyTag(), ucid, deviceToken, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
            }

            @Override
            public void onError(LiveApiClientException exception) {
                Logger2.d(exception.getMessage());
            }
        });
    }

    // 登出事件处理
    public void onEventMainThread(AccountLogoutEvent event) {
        mLoginBt.setVisibility(View.VISIBLE);
        mLayout.setVisibility(View.GONE);
        mImagePersonalInfo.setVisibility(View.GONE);
        // 重新设置头像
        drawAvatar();
    }
    // 重置头像
    public void onEventMainThread(AvatarChangeEvent event) {
        // The new avatar URI is read from UserPrefs again inside drawAvatar, not taken from the
        // event.
        drawAvatar();
    }

    public void onEventMainThread(NickChangeEvent event) {
        // The nickname is reread from UserPrefs, so UserPrefs must already hold the new value when
        // this event is posted.
        mTvNick.setText(UserPrefs.getInstance().getNickname());
    }

    public void onEventMainThread(CurrencyChangeEvent event) {
        mTvGoldNum.setText(String.valueOf(UserPrefs.getInstance().getGold()));
        mTvCoinNum.setText(String.valueOf(UserPrefs.getInstance().getCoin()));
    }


    /**
     * The avatar shows only when logged in with a non-empty stored URI. With an avatar, both views
     * use that URI: the front one renders progressively, the back one blurred. For a logged-out
     * user or an empty string, the back view is hidden and the front shows the default drawable.
     */
    private void drawAvatar() {
        String avatar = UserPrefs.getInstance().getPersonalAvatar();

        ImageRequest imageRequest = null;
        if (LoginHelper.isLoggedIn() && avatar != null && avatar.length() > 0) {
            mUserIconViewBg.setVisibility(View.VISIBLE);
            // 背景头像做模糊处理
            Postprocessor redMeshPostprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "";
                }
                @Override
                public void process(Bitmap bitmap) {
                    BitmapUtil.blur(bitmap, 20, true);
                }
            };

            Uri uri = Uri.parse(avatar);
            // This request feeds the front view at the end of the method. The separate request
            // below carries the blur, so the two views never share a processed bitmap.
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(redMeshPostprocessor).build();
            // Passing the view's old controller lets Fresco reuse it for the background. The front
            // controller below is built without one.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(mUserIconViewBg.getController()).build();
            mUserIconViewBg.setController(controller);
        }else{
            // Hiding the background means no blurred layer is left over from an earlier logged-in
            // state.
            mUserIconViewBg.setVisibility(View.GONE);
            imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar).setProgressiveRenderingEnabled(true).build();
        }
        // Both branches set imageRequest, so the front view always gets a fresh controller.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();
        mUserIconView.setController(controller);


    }

    private void setOnClickListener(View rootView) {
        // Every id registered here must have a matching case in onClick. A click on an id without
        // one falls through the switch and does nothing.
        rootView.findViewById(R.id.personal_login_btn).setOnClickListener(this);
        rootView.findViewById(R.id.personal_follow).setOnClickListener(this);
        rootView.findViewById(R.id.personal_watch_histroy).setOnClickListener(this);
        rootView.findViewById(R.id.personal_settings).setOnClickListener(this);
        rootView.findViewById(R.id.personal_about).setOnClickListener(this);
        rootView.findViewById(R.id.personal_info).setOnClickListener(this);
        rootView.findViewById(R.id.personal_consume_setting).setOnClickListener(this);
        rootView.findViewById(R.id.anchor_setting).setOnClickListener(this);
    }
}
