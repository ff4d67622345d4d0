/*
 * Hosts a two-page pager of recharge and exchange child fragments under a header that shows the
 * user's avatar, display id and gold and coin balances. onCreateView builds everything once and
 * caches mRootView, then initView fills the pager and header, initHeaderBar wires the toolbar, and
 * a "live_close_gift_window" notification is sent. The radio group and the pager keep each other
 * in step through two flags, so that a page change that checks a radio button does not feed back
 * into the radio listener. Balances are fetched by showGoldCoin at start and fetched again
 * whenever onNotify receives "live_currency_change", which RechargeFragment broadcasts after a
 * payment.
 */
package cn.brivovia.live.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.startup.init.module.UserInfoLoader;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.ImageScheme;
import cn.brivovia.library.imageloader.NGImageLoader;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.BitmapUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.LivePagerAdapter;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.CurrencyInfo;
import cn.brivovia.live.model.request.PaymentAccountRequest;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值和兑换页
 *
 */
@NotifySubscribe(value = "live_currency_change")
@StatPage(value = "直播充值")
public class RechargeExchangeFragment extends LiveBaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Set by the radio listener when the user taps a tab, and cleared in onPageSelected when that
     * page arrives; no other code shown reads it.
     */
    boolean mIsClickedHeaderTab = false; // 是否通过点击tab来切换
    /**
     * True only while onPageSelected calls check(), so the radio listener ignores changes that the
     * pager itself caused.
     */
    boolean mHeaderRadioGroupListenerBypass = false;
    private SubToolBar mToolBar; // Header
    private RadioGroup mHeaderRadioGroup;
    private NGImageView mUserIconView;   //用户头像
    private TextView mTvUcid;  //用户ucid

    TextView mTvGoldNum;
    TextView mTvCoinNum;

    /**
     * The logo size and corner radius are read from dimension resources in onCreateView;
     * drawAvatar reads the same three resources again on its own.
     */
    private LinearLayout mLogoLayout;
    private int mLogoWidth;
    private int mLogoHeight;
    private int mLogoRoundRadius;

    private LivePagerAdapter viewPagerAapter;  // pager适配器
    ViewPager viewPager;

    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;

    NGImageView mUserIconViewBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only on the first call, and later calls return the cached view.
        // This keeps the child fragments, the listeners and the balance request from being created
        // twice.
        if (mRootView == null) {
            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type throws ClassCastException here.
            mRootView = (LinearLayout) inflater.inflate(R.layout.live_recharge_exchange, null);

            // 圆角logo
            mLogoLayout = (LinearLayout) findViewById(R.id.live_game_logo_round_layout);

            mLogoWidth = mRootView.getContext().getResources().getDimensionPixelOffset(2131100099);
            mLogoHeight = mRootView.getContext().getResources().getDimensionPixelOffset(2131100097);
            mLogoRoundRadius = mRootView.getContext().getResources().getDimensionPixelOffset(2131100098);

            mUserIconView = (NGImageView) findViewById(R.id.personal_avatar);
            mUserIconViewBg = (NGImageView) findViewById(R.id.personal_avatar_bg);

            mTvUcid = (TextView) findViewById(R.id.personal_ucid);

            viewPager = (android.support.v4.view.ViewPager) findViewById(R.id.id_viewpager);

            mHeaderRadioGroup = (RadioGroup) findViewById(R.id.live_radiogroup);
            // The default tab is checked before the listener is attached, so this first check does
            // not reach the listener.
            mHeaderRadioGroup.check(R.id.live_rb_recharge); // 默认选中充值
            mHeaderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // RadioGroup.check() invokes this listener synchronously, so while
                    // onPageSelected holds the bypass flag, nothing here runs.
                    if (!mHeaderRadioGroupListenerBypass) {
                        mIsClickedHeaderTab = true;
                        // Index 0 is the recharge page and 1 the exchange page, matching the order
                        // that initView adds them in. Any other id is ignored.
                        switch (checkedId) {
                            case R.id.live_rb_recharge:
                                viewPager.a(0);
                                break;
                            case R.id.live_rb_exchange:
                                viewPager.a(1);
                                break;
                        }
                    }
                }
            });

            mTvGoldNum = (TextView) findViewById(R.id.gold);
            mTvCoinNum = (TextView) findViewById(R.id.coin);

            // initView must run after viewPager, mTvUcid and the two balance labels are looked up,
            // because it uses all of them.
            initView();

            initHeaderBar();


            //关闭礼物页面
            EventCenter.getInstance().getEnvironment().sendNotification(Event.create("live_close_gift_window"));
            LiveStats.reportVisitOther();
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化Header部分
     */
    private void initHeaderBar() {
        mToolBar = (SubToolBar) findViewById(R.id.layout_header);
        mToolBar.setTitle(getContext().getResources().getString(2131559766));
        mToolBar.setActionButtonVisible(true);
        mToolBar.setActionButtonVisible(false);
        mToolBar.setMoreButtonVisible(false);
        // Back on the toolbar finishes the whole host activity, while the layout_left_btn click
        // below goes through onBackPressed instead.
        mToolBar.toolBarListener = new SubToolBar.OnToolBarActionListener() {

            @Override
            public void onPressBackBtn() {
                getActivity().finish();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.layout_left_btn:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The flag is raised around the check() calls because each check synchronously fires the
        // radio listener, which would otherwise mark the change as a tab click.
        mHeaderRadioGroupListenerBypass = true;
        switch (position) {
            case 0:
                mHeaderRadioGroup.check(R.id.live_rb_recharge);
                // A change that began as a tab click is finished once its page is selected, so the
                // flag goes back to false for the next swipe.
                if (mIsClickedHeaderTab) {
                    mIsClickedHeaderTab = false;
                }
                break;
            case 1:
                mHeaderRadioGroup.check(R.id.live_rb_exchange);
                if (mIsClickedHeaderTab) {
                    mIsClickedHeaderTab = false;
                }
                break;
        }
        mHeaderRadioGroupListenerBypass = false;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The balance is requested again from the server; the notification's bundle is not read.
     */
    public void onCurrencyChangeEvent() {
        showGoldCoin();
    }

    /**
     * 设置ViewPager
     */
    private void initView() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        // Each child is created from its class name by loadFragment, and the cast requires that
        // the returned instance has that class.
        rechargeFragment = (RechargeFragment) loadFragment("cn.brivovia.live.fragment.RechargeFragment");
        rechargeFragment.setEnvironment(this.getEnvironment());

        exchangeFragment = (ExchangeFragment) loadFragment("cn.brivovia.live.fragment.ExchangeFragment");
        exchangeFragment.setEnvironment(this.getEnvironment());

        // List order fixes the page indices: recharge is 0 and exchange is 1, the same indices
        // used in the radio listener and in onPageSelected.
        fragmentList.add(rechargeFragment);
        fragmentList.add(exchangeFragment);
        viewPagerAapter = new LivePagerAdapter(this.getChildFragmentManager(), fragmentList);

        viewPager.b(fragmentList.size());
        viewPager.a(viewPagerAapter);
        // This fragment implements ViewPager.OnPageChangeListener, and only its onPageSelected has
        // a body.
        viewPager.a(this);

        UserInfoLoader.getInstance().getAccountManager();
        mTvUcid.setText(String.valueOf(AccountManager.getDisplayUcid()));
        drawAvatar();
        // showGoldCoin is asynchronous, so the gold and coin labels keep their layout text until
        // the request finishes.
        showGoldCoin();
    }

    /**
     * 显示游戏币与游戏豆数量
     */
    private void showGoldCoin() {
        UserInfoLoader.getInstance().getAccountManager();
        // The ucid is widened to long for the request constructor.
        long uid = AccountManager.getUcid();
        PaymentAccountRequest paymentAccountRequest = new PaymentAccountRequest(uid);
        paymentAccountRequest.buildRequest(new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle bundle) {
                // The JSON result stored under "key_bundle_result" is parsed into CurrencyInfo.
                // Its gold count goes to mTvGoldNum and its silver count to mTvCoinNum.
                CurrencyInfo currencyInfo = JSON.parseObject(bundle.getString("key_bundle_result"), CurrencyInfo.class);
                mTvGoldNum.setText(String.valueOf(currencyInfo.getGoldNum()));
                mTvCoinNum.setText(String.valueOf(currencyInfo.getSilverNum()));
            }

            @Override
            public void onRequestError(Request request, Bundle bundle, int code, int subCode, String msg) {
            }
        });

    }

    @Override
    public void onNotify(Event event) {
        super.onNotify(event);
        // Only this event id triggers a refresh; every event still reaches the base class first.
        if ("live_currency_change".equals(event.id)) {
            onCurrencyChangeEvent();
        }
    }

    /**
     * 设置圆形头像
     */
    private void drawAvatar() {
        // With no account or no userInfo, the method returns and the avatar views are left as the
        // layout set them.
        if (UserInfoLoader.getInstance().getAccountManager().getAccount() == null
                || UserInfoLoader.getInstance().getAccountManager().getAccount().userInfo == null) {
            return;
        }
        String headUrl = UserInfoLoader.getInstance().getAccountManager().getAccount().userInfo.getUserAvatarUrl();
        // These are the same three dimension resources used for the logo fields, passed to a
        // rounded image option.
        int width = mUserIconView.getContext().getResources().getDimensionPixelOffset(2131100099);
        int height = mUserIconView.getContext().getResources().getDimensionPixelOffset(2131100097);
        int radius = mUserIconView.getContext().getResources().getDimensionPixelOffset(2131100098);

        mUserIconView.loadImage(headUrl, ImageOptionsFactory.createRound(width, height, radius),
                new NGImageLoader.LoadingListener() {
                    public void onLoadingStarted(String s, View view) {
                    }

                    public void onLoadingFailed(String s, View view) {
                        // On failure, the background avatar view shows the local drawable resource
                        // instead.
                        mUserIconViewBg.loadImage(ImageScheme.DRAWABLE.wrap("2130838735"), null); //加载失败时显示本地图片
                    }

                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        //加载成功显示用户头像
                        if (bitmap != null && !bitmap.isRecycled())
                            try {
                                Bitmap srcbitmap = BitmapFactory.decodeResource(getContext().getResources(), 2130838735);
                                mUserIconViewBg.setImageDrawable(new BitmapDrawable(BitmapUtil.mask(bitmap, srcbitmap)));
                            } catch (OutOfMemoryError oom) {
                                // If decoding or masking runs out of memory, the view falls back
                                // to the same local drawable as the failure path.
                                mUserIconViewBg.loadImage(ImageScheme.DRAWABLE.wrap("2130838735"), null);
                            }
                    }

                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }
}
