/*
 * Picks which screen fills fl_container from the user's anchor application status. onCreate first
 * checks the status cached in UserPrefs: passed opens the anchor info screen, frozen opens the
 * frozen screen, and any other value asks the server through getStatus. The server status chooses
 * between the fail, authentication, complete, info and frozen screens. Passed and frozen are
 * written back to the cache, so the next visit skips the request. onActivityResult opens the
 * complete screen after request 1001 returns true and forwards requests 1 and 2 to the info
 * fragment found by its tag.
 */
package cn.brivovia.live.fragment.personal.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;
import cn.brivovia.live.fragment.personal.anchor.apply.AnchorAuthenFragment;
import cn.brivovia.live.fragment.personal.anchor.apply.ApplyAnchorFailFragment;
import cn.brivovia.live.fragment.personal.anchor.apply.ApplyAnchorStepCompleteFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AnchorManagerActivity extends BaseActivityWrapper {

    private LinearLayout llContent;
    private RelativeLayout rlTop;

    /**
     * Status codes used both by the cached UserPrefs value and by the server's "status" field.
     */
    private final int APPLYSTATE_FROZEN = -2;
    private final int APPLYSTATE_REJUECT = -1;
    private final int APPLYSTATE_UNAPPLY = 0;
    private final int APPLYSTATE_PASS = 1;
    private final int APPLYSTATE_VERIFY = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_manager);
        initView();


        // Only PASS and FROZEN are acted on from the cache. Rejected, unapplied and verifying
        // states always go to the server.
        int applyState = UserPrefs.getInstance().getStatus();

        if (applyState == APPLYSTATE_PASS) {
            showAnchorInfo();
        } else if (applyState == APPLYSTATE_FROZEN) {
            showApplyFrozenFragment();
        } else {
            getStatus();
        }
    }


    private void getStatus() {
        final NiftyProgressDialogBuilder builder = new NiftyProgressDialogBuilder(this);
        // The dialog is dismissed in both callbacks.
        UiHelper.showProgressDialog(builder, null, true);
        LiveClientApi.getApplyStatus(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        builder.dismiss();
                        JsonObject jsonObject = data.getAsJsonObject();
                        // A status outside the five codes leaves the container as it is.
                        int status = jsonObject.get("status").getAsInt();
                        if (status == APPLYSTATE_REJUECT) {
                            StringBuilder reason = new StringBuilder();
                            // Each reason is followed by a comma. Example: ["a","b"] becomes
                            // "a,b,".
                            JsonArray jsonArray = jsonObject.get("reasons").getAsJsonArray();

                            for (int i = 0; i < jsonArray.size(); i++) {

                                reason.append(jsonArray.get(i).getAsString() + ",");
                            }
                            showApplyFailFragment(reason.toString());
                        } else if (status == APPLYSTATE_UNAPPLY) {
                            showAnchorAuthenFragment();
                        } else if (status == APPLYSTATE_VERIFY) {
                            showApplyCompleteFragment();

                        } else if (status == APPLYSTATE_PASS) {
                            showAnchorInfo();
                            // Only PASS here and FROZEN below are cached. Rejected, unapplied and
                            // verifying results are not stored.
                            UserPrefs.getInstance().setStatus(APPLYSTATE_PASS);
                        } else if (status == APPLYSTATE_FROZEN) {
                            showApplyFrozenFragment();
                            UserPrefs.getInstance().setStatus(APPLYSTATE_FROZEN);
                        }
                    }

                    @Override
                    public void onError(LiveApiClientException e) {
                        // On failure the dialog closes and no fragment is shown.
                        builder.dismiss();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // If the extra is missing it reads as false, and the screen stays as it is.
                boolean applyState = data.getBooleanExtra("applyState", false);
                if (applyState) {
                    showApplyCompleteFragment();
                }
            } else if (requestCode == 1) {
                // Found by the tag given in showAnchorInfo. If the info screen is not showing, the
                // result is dropped.
                AnchorInfoFragment fragment = (AnchorInfoFragment) getSupportFragmentManager().findFragmentByTag("ANCHORINFO_FRAGMENT");

                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2) {
                AnchorInfoFragment fragment = (AnchorInfoFragment) getSupportFragmentManager().findFragmentByTag("ANCHORINFO_FRAGMENT");

                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }


    private void initView() {
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);

        TextView textTitle = (TextView) findViewById(R.id.text_top_title);
        textTitle.setText(getString(R.string.title_anchor_manager));
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 展示主播信息
     */
    final void showAnchorInfo() {
        // The top bar is removed only for the anchor info screen. Every other screen keeps it.
        llContent.removeView(rlTop);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag lets onActivityResult find this fragment again.
        transaction.replace(R.id.fl_container, new AnchorInfoFragment(), "ANCHORINFO_FRAGMENT");
        // commitAllowingStateLoss() lets a late response switch screens after the activity saved
        // its state. The same holds for the other show methods.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 展示冻结fragment
     */
    final void showApplyFrozenFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        AnchorFrozenFragment anchorFrozenFragment = new AnchorFrozenFragment();

        Bundle bundle = new Bundle();
        // The frozen screen receives a fixed string resource as its reasons. AnchorFrozenFragment
        // splits that string on commas.
        bundle.putString("reasons", getString(R.string.text_apply_anchor_frozen_tip));
        anchorFrozenFragment.setArguments(bundle);
        transaction.replace(R.id.fl_container, anchorFrozenFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 展示失败提示FragMent
     *
     * @param reason
     */
    final void showApplyFailFragment(String reason) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ApplyAnchorFailFragment applyAnchorFailFragment = new ApplyAnchorFailFragment();

        Bundle bundle = new Bundle();
        // Holds the comma-joined reasons built in getStatus.
        bundle.putString("reasons", reason);
        applyAnchorFailFragment.setArguments(bundle);
        transaction.replace(R.id.fl_container, applyAnchorFailFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示申请成功Fragment
     */
    final void showApplyCompleteFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace removes whatever fragment is in fl_container, whichever screen was shown before.
        transaction.replace(R.id.fl_container, new ApplyAnchorStepCompleteFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示主播身份验证Fragment
     */
    final void showAnchorAuthenFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Shown when the server reports the unapplied status.
        transaction.replace(R.id.fl_container, new AnchorAuthenFragment());
        transaction.commitAllowingStateLoss();
    }
}
