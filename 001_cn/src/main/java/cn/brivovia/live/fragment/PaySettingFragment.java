/*
 * Lets the user turn two consumption-order flags on or off, packageFirst and silverFirst, with one
 * toggle each. onCreateView finds the views and calls getPaySettingInfo, which reads the saved
 * pair through PaySettingRequest, sets both toggles and only then attaches their listeners. Each
 * listener sends its new value together with the other toggle's current state through
 * setPaySetting. On a true status, setPaySetting records the pair in mPackageComsume and
 * mSilverComsume; otherwise it restores the toggles from those fields. updateDescribeText redraws
 * the description from the toggles after each of these steps.
 */
package cn.brivovia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.startup.init.loader.UserInfoLoader;
import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SpinningDialog;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.PaySettingResult;
import cn.brivovia.live.model.request.PaySettingRequest;
import cn.brivovia.live.model.request.PaySettingUpdateRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@StatPage("直播消费设置")
public class PaySettingFragment extends LiveBaseFragment {

    SubToolBar mToolBar;
    ToggleButton mPackageItemToggleBotton;
    ToggleButton mSliverToggleButton;
    /**
     * Last pair loaded from or accepted by the server; the rollback paths in setPaySetting reset
     * the toggles to these values.
     */
    boolean mPackageComsume;
    boolean mSilverComsume;
    TextView mDescribeTextView;
    /**
     * Sends the package toggle's new state with the silver toggle's current one, so each request
     * carries both flags; the null check covers a change before onCreateView has found the other
     * toggle.
     */
    CompoundButton.OnCheckedChangeListener mPackageOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (null != mSliverToggleButton) {
                setPaySetting(checked, mSliverToggleButton.isChecked());
            }
        }
    };
    /**
     * Mirror of the package listener: the package toggle's current state goes first and this
     * toggle's new state second.
     */
    CompoundButton.OnCheckedChangeListener mSliverOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (null != mPackageItemToggleBotton) {
                setPaySetting(mPackageItemToggleBotton.isChecked(), checked);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_cosume_setting, container,
                    false);
            initHeaderBar();

            mPackageItemToggleBotton = (ToggleButton) findViewById(R.id.live_toggle_package_first);
            mSliverToggleButton = (ToggleButton) findViewById(R.id.live_toggle_sliver_pay);
            mDescribeTextView = (TextView) findViewById(R.id.live_consume_describe);

            mNGStateView = (NGStateView) findViewById(R.id.layout_state);
            mNGStateView.setOnRetryListener(new NGStateView.OnRetryListener() {
                @Override
                public void onRetry() {
                    getPaySettingInfo();
                }
            });
            // Loading shows until getPaySettingInfo replies; retry from the error state calls it
            // again.
            mNGStateView.setState(NGStateView.State.LOADING);

            getPaySettingInfo();
            // 流量统计。
            LiveStats.reportVisitOther();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void updateDescribeText() {
        // A checked option is passed as plain text and an unchecked one is wrapped in a font color
        // tag, so Html.fromHtml draws the off options in that color; the format string takes the
        // package label first and the silver label second.
        String packageColor = mPackageItemToggleBotton.isChecked() ? "包裹道具" : "<f><font color=\"#CCCCCC\">包裹道具</font>";
        String silverColor = mSliverToggleButton.isChecked() ? "银钻" : "<f><font color=\"#CCCCCC\">银钻</font>";
        String describeText = mRootView.getContext().getResources().getString(R.string.live_cosume_describe, packageColor, silverColor);
        mDescribeTextView.setText(Html.fromHtml(describeText));
    }


    private void initHeaderBar() {
        // Title set, option and menu buttons end hidden, back delegates to the activity's
        // onBackPressed.
        mToolBar = (SubToolBar) findViewById(R.id.toolbar);
        mToolBar.setTitle(getContext().getResources().getString(R.string.title_pay_setting));
        mToolBar.setOptionButtonVisible(true);
        mToolBar.setOptionButtonVisible(false);
        mToolBar.setMenuButtonVisible(false);
        mToolBar.mOnBackClickListener = new SubToolBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                getActivity().onBackPressed();
            }
        };
    }

    public void getPaySettingInfo() {
        UserInfoLoader userInfoLoader = UserInfoLoader.getInstance();
        // ensureLoaded runs before AccountManager.getUid so the uid is read after the loader's
        // step.
        userInfoLoader.ensureLoaded();
        long id = AccountManager.getUid();

        PaySettingRequest paySettingRequest = new PaySettingRequest(id);
        paySettingRequest.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (isAdded() && !isDetached()) {
                    // Content shows first; the toggles are then filled from the parsed reply.
                    mNGStateView.setState(NGStateView.State.CONTENT);

                    String json = resultData.getString("key_bundle_result");
                    PaySettingResult paySettingResult = JSON.parseObject(json, PaySettingResult.class);

                    mPackageComsume = paySettingResult.packageFirst;
                    mSilverComsume = paySettingResult.silverFirst;

                    //如果两个都已关闭
                    if(!mPackageComsume && !mSilverComsume){
                        mPackageItemToggleBotton.setChecked(mPackageComsume || mSilverComsume);
                        mSliverToggleButton.setChecked(mPackageComsume || mSilverComsume);
                    }else{
                        mPackageItemToggleBotton.setChecked(mPackageComsume);
                        mSliverToggleButton.setChecked(mSilverComsume);
                    }


                    updateDescribeText();

                    // Listeners are attached only after setChecked, so filling the toggles from
                    // the server sends no update request.
                    mPackageItemToggleBotton.setOnCheckedChangeListener(mPackageOnCheckedChangeListener);
                    mSliverToggleButton.setOnCheckedChangeListener(mSliverOnCheckedChangeListener);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String errorDesc) {
                mNGStateView.setState(NGStateView.State.ERROR);
            }
        });
    }

    /**
     * Sends the full pair the user now sees; mPackageComsume and mSilverComsume change only after
     * the server accepts it.
     */
    final void setPaySetting(final boolean packageFirst, final boolean clientSilverFirst) {
        Activity currentActivity = EventCenter.getInstance().getEnvironment().getCurrentActivity();
        final SpinningDialog loadingDialog = new SpinningDialog(currentActivity);
        loadingDialog.setLoadingText(mRootView.getContext().getResources().getString(R.string.live_settting_update));
        loadingDialog.showDialog();

        UserInfoLoader userInfoLoader = UserInfoLoader.getInstance();
        userInfoLoader.ensureLoaded();
        long id = AccountManager.getUid();

        PaySettingUpdateRequest paySettingUpdateRequest = new PaySettingUpdateRequest(id, packageFirst, clientSilverFirst);
        paySettingUpdateRequest.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (isAdded() && !isDetached()) {
                    loadingDialog.dismissDialog();
                    String json = resultData.getString("key_bundle_result");
                    JSONObject j = JSON.parseObject(json);
                    // Accepted: the confirmed pair becomes the rollback point for later failures.
                    if (j.getBoolean("status")) {
                        mPackageComsume = packageFirst;
                        mSilverComsume = clientSilverFirst;
                    } else {
                        ScreenUtil.showToast(R.string.live_settting_update_failure);

                        // Listeners are detached around the reset so restoring the toggles does
                        // not call setPaySetting again; with both on, turning silver off and
                        // getting a false status puts silver back on without a second request.
                        mPackageItemToggleBotton.setOnCheckedChangeListener(null);
                        mSliverToggleButton.setOnCheckedChangeListener(null);

                        mPackageItemToggleBotton.setChecked(mPackageComsume);
                        mSliverToggleButton.setChecked(mSilverComsume);

                        mPackageItemToggleBotton.setOnCheckedChangeListener(mPackageOnCheckedChangeListener);
                        mSliverToggleButton.setOnCheckedChangeListener(mSliverOnCheckedChangeListener);
                    }
                    // Runs on success and failure alike, so the text follows the toggles' final
                    // state.
                    updateDescribeText();
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String errorDesc) {
                loadingDialog.dismissDialog();
                ScreenUtil.showToast(R.string.live_settting_update_failure);

                // Same rollback as a false status: detach the listeners, restore the confirmed
                // pair, reattach, then redraw the text.
                mPackageItemToggleBotton.setOnCheckedChangeListener(null);
                mSliverToggleButton.setOnCheckedChangeListener(null);

                mPackageItemToggleBotton.setChecked(mPackageComsume);
                mSliverToggleButton.setChecked(mSilverComsume);

                mPackageItemToggleBotton.setOnCheckedChangeListener(mPackageOnCheckedChangeListener);
                mSliverToggleButton.setOnCheckedChangeListener(mSliverOnCheckedChangeListener);

                updateDescribeText();
            }
        });
    }
}
