/*
 * Hosts a two-page ViewPager with recharge at index 0 and exchange at index 1. Above it is a
 * header showing the user's ucid, an avatar with a blurred background copy, and gold and coin
 * counts read from UserPrefs. The two radio buttons, page swipes and the "recharge_exchange_type"
 * argument all keep the checked radio in step with the current page. The fragment is registered on
 * the default EventBus from onCreate to onDestroy, so a CurrencyChangeEvent, such as the one
 * ExchangeFragment posts, re-reads the counts on the main thread. initView must run before the
 * argument switch, because that switch writes the room and anchor ids into the recharge child it
 * creates.
 */
package cn.brivovia.live.fragment.recharge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.adapter.ViewPagerAdapter;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.event.CurrencyChangeEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值兑换 界面
 */

public class RechargeExchangeFragment extends BaseFragmentWrapper implements ViewPager.OnPageChangeListener {

    private LinearLayout rootView;

    private TextView mTvHeaderBarTitle;//标题

    private SimpleDraweeView mUserIconView;//用户icon

    private SimpleDraweeView mUserIconViewBg;//毛玻璃用户Icon

    private TextView mTvUcid;

    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAapter;


    private RadioButton mRadioRecharge;
    private RadioButton mRadioExchange;

    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;

    /**
     * 金币数量
     */
    private TextView mTvGoldNum;
    /**
     * 银币数量
     */
    private TextView mTvCoinNum;

    @Override
    public Class getHostActivity() {
        return RechargeActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus finds onEventMainThread by its name. Registering here and unregistering in
        // onDestroy limits delivery to the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载主页面布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept so later lookups such as the pager and radio buttons can search it.
        rootView = (LinearLayout) inflater.inflate(R.layout.recharge_exchange, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        /**标题*/
        mTvHeaderBarTitle = (TextView) view.findViewById(R.id.text_top_title);
        String title = (String) getResources().getText(R.string.recharge_exchange);
        mTvHeaderBarTitle.setText(title);
        ImageView btnBack = (ImageView) view.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        mUserIconView = (SimpleDraweeView) view.findViewById(R.id.personal_avatar);
        mUserIconViewBg = (SimpleDraweeView) view.findViewById(R.id.personal_avatar_bg);
        mTvUcid = (TextView) view.findViewById(R.id.personal_ucid);

        viewPager = (ViewPager) rootView.findViewById(R.id.id_viewpager);

        /**充值-T面板*/
        mRadioRecharge = (RadioButton) rootView.findViewById(R.id.recharge_gold);
        mRadioRecharge.setOnClickListener(this);
        /**兑换-T面板*/
        mRadioExchange = (RadioButton) rootView.findViewById(R.id.exchange_coin);
        mRadioExchange.setOnClickListener(this);

        mTvGoldNum = (TextView) view.findViewById(R.id.gold);
        mTvCoinNum = (TextView) view.findViewById(R.id.coin);

        // This creates the child fragments and the pager adapter. It must come before the switch
        // below, which uses rechargeFragment and setCurrentItem.
        initView();

        /**
         * [充值类型_房间号_主播id]
         */
        Bundle args = getBundleArguments();//获取参数
        // Type 1 opens the recharge page and passes the room and anchor ids to it. Type 2 opens
        // the exchange page. Any other value, including a missing key that getInt reads as 0, only
        // checks the recharge radio, and the pager stays on its first page.
        switch (args.getInt("recharge_exchange_type")) {
            case 1:
                mRadioRecharge.setChecked(true);
                mRadioExchange.setChecked(false);
                // The second argument false switches pages without the smooth scroll animation.
                viewPager.setCurrentItem(0, false);

                //充值界面，接收roomId，AnchorId
                int roomId = args.getInt("recharge_room_id");//房间号
                int anchorId = args.getInt("recharge_anchor_id");//主播id
                rechargeFragment.setRoomId(roomId);
                rechargeFragment.setAnchorId(anchorId);
                break;
            case 2:
                mRadioRecharge.setChecked(false);
                mRadioExchange.setChecked(true);
                viewPager.setCurrentItem(1, false);
                break;
            default:
                mRadioRecharge.setChecked(true);
                mRadioExchange.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab click sets both radios explicitly and jumps straight to the matching page.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.recharge_gold:
                mRadioRecharge.setChecked(true);
                mRadioExchange.setChecked(false);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.exchange_coin:
                mRadioRecharge.setChecked(false);
                mRadioExchange.setChecked(true);
                viewPager.setCurrentItem(1, false);
                break;
        }
    }


    /**
     * 当页面滑动时触发这个方法，它有三个参数，
     * 第一个为当前对应page，第二个是滑动的偏移量，第三个是偏移量像素
     *
     * @param arg0 当前的View
     * @param arg1 View的偏移量
     * @param arg2 View的偏移量像素
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 当页面加载完成之后触发，初始化的参数为被选择的page的编号
     *
     * @param arg0 被选中page的序号
     */
    @Override
    public void onPageSelected(int arg0) {
        // Keeps the radios matched after a swipe. Page 0 checks recharge and page 1 checks
        // exchange; any other index changes nothing.
        switch (arg0) {
            case 0:
                mRadioRecharge.setChecked(true);
                mRadioExchange.setChecked(false);
                break;

            case 1:
                mRadioRecharge.setChecked(false);
                mRadioExchange.setChecked(true);
                break;
        }
    }

    /**
     * 当页面滑动状态改变时触发
     *
     * @param arg0 滑动状态
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 金币和银币数量变化时刷新显示
     */
    public void onEventMainThread(CurrencyChangeEvent event) {
        // Delivered on the main thread, so the text views can be updated directly.
        showGoldCoin();
    }

    /**
     * 页面初始化
     */
    private void initView() {

        /**创建要切换的view*/
        List<Fragment> fragmentViews = new ArrayList<Fragment>();
        // New child fragments are created on each view creation, and both share this fragment's
        // environment.
        rechargeFragment = new RechargeFragment();
        rechargeFragment.setEnvironment(getEnvironment());

        exchangeFragment = new ExchangeFragment();
        exchangeFragment.setEnvironment(getEnvironment());

        fragmentViews.add(rechargeFragment);
        fragmentViews.add(exchangeFragment);

        // Uses the child fragment manager, so the two pages are nested under this fragment rather
        // than the activity.
        viewPagerAapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentViews);

        /**预留全部界面*/
        viewPager.setOffscreenPageLimit(fragmentViews.size());

        /**设置viewpager改变监听*/
        viewPager.setAdapter(viewPagerAapter);
        viewPager.setOnPageChangeListener(this);

        mTvUcid.setText(String.valueOf(UserPrefs.getInstance().getLoggedInUcid()));

        drawAvatar();

        showGoldCoin();
    }


    /**
     * 显示金币和银币数量
     */
    private void showGoldCoin() {
        // Both counts come from the values cached in UserPrefs; no request is made here.
        int goldNum = UserPrefs.getInstance().getGold();
        mTvGoldNum.setText(String.valueOf(goldNum));

        int coinNum = UserPrefs.getInstance().getCoin();
        mTvCoinNum.setText(String.valueOf(coinNum));
    }


    /**
     * 加载本地或网络头像
     */
    private void drawAvatar() {
        ImageRequest requestBg;
        String avatar = UserPrefs.getInstance().getPersonalAvatar();
        final ImageRequest request;
        // Shows the bundled default avatar and hides the blurred background when the user is
        // logged out or the avatar string is null or empty.
        if (!LoginHelper.isLoggedIn() || (avatar == null) || (avatar.length() <= 0)) {
            mUserIconViewBg.setVisibility(View.GONE);
            request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar).setProgressiveRenderingEnabled(true).build();
        } else {
            mUserIconViewBg.setVisibility(View.VISIBLE);

            // The postprocessor passes each decoded background bitmap to BitmapUtil.blur with 20
            // and true.
            BasePostprocessor basePostprocessor = new BasePostprocessor() {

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
            request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
            // The same URI is requested twice: once plainly with progressive rendering for the
            // avatar, and once with the blur postprocessor for the background.
            requestBg = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(basePostprocessor).build();

            PipelineDraweeController controllerBg = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(requestBg)
                    .setOldController(mUserIconViewBg.getController())
                    .build();
            mUserIconViewBg.setController(controllerBg);
        }

        // The foreground controller is built without an old controller and serves either the
        // default or the network avatar.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();
        mUserIconView.setController(controller);
    }


}
