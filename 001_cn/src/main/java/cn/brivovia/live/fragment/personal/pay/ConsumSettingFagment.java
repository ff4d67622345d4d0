/*
 * Shows two on/off switches, bag and coin, for the logged-in user's consumption settings, starting
 * from flags cached in UserPrefs. Tapping a switch or its row flips that one flag and sends both
 * flags to LiveClientApi.updateSetting, the other flag at its current value. Only when the reply's
 * status is true does the callback write the new flag to UserPrefs and the field and redraw that
 * switch, so the screen shows the last confirmed state. Taps while logged out show the login tips
 * dialog instead of calling the server.
 */
package cn.brivovia.live.fragment.personal.pay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.fragment.personal.PersonalActivity;

import com.google.gson.JsonElement;

import org.json.JSONObject;

public class ConsumSettingFagment extends BaseFragmentWrapper {
    
    private TextView mTvHeaderBarTitle;
    private TextView mTvConsumBag;
    private TextView mTvConsumCoin;
    private ImageView mIvConsumBag;
    private ImageView mIvConsumCoin;
    
    /**
     * Loaded once in onViewCreated and shared by both switches.
     */
    private Drawable mDwOpenConsum;
    private Drawable mDwCloseConsum;
    
    /**
     * Passed through setConusumSetting to the callback so it knows which flag to store and redraw.
     */
    private static final int SWITCH_BUTTON_BAG = 1;
    private static final int SWITCH_BUTTON_COIN = 2;
    
    /**
     * Current confirmed flags, where 1 draws as open; both are sent on every update request.
     */
    int mConsumBagFlag;
    int mConsumCoinFlag;

    @Override
    public Class getHostActivity() {
        return PersonalActivity.class;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view gets no layout params from container.
        return inflater.inflate(R.layout.personal_consum_setting, null, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Read before the views are set up so that showConsumBag and showConsumCoin at the end can
        // draw the stored state.
        mConsumBagFlag = UserPrefs.getInstance().getConsumBagFlag();
        mConsumCoinFlag = UserPrefs.getInstance().getConsumCoinFlag();
        
        mTvHeaderBarTitle = (TextView)view.findViewById(R.id.text_top_title);
        String sTitle = (String) getResources().getText(R.string.consum_setting);
        mTvHeaderBarTitle.setText(sTitle);
        mTvConsumBag = (TextView)view.findViewById(R.id.consum_bag);
        mTvConsumCoin = (TextView)view.findViewById(R.id.consum_coin);
        
        ImageView ivBack = (ImageView)view.findViewById(R.id.btn_back);
        ivBack.setVisibility(View.VISIBLE);

        mIvConsumBag = (ImageView)view.findViewById(R.id.consum_bag_setting_iv);
        mIvConsumCoin = (ImageView)view.findViewById(R.id.consum_coin_setting_iv);
        
        mDwCloseConsum = getResources().getDrawable(R.drawable.switch_button_close);
        mDwOpenConsum = getResources().getDrawable(R.drawable.switch_button_open);
        
        // The fragment itself handles these clicks; the icon id and the row id of each switch lead
        // to the same case in onClick.
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.consum_bag_setting_iv).setOnClickListener(this);
        view.findViewById(R.id.consum_coin_setting_iv).setOnClickListener(this);
        view.findViewById(R.id.consum_bag_setting).setOnClickListener(this);
        view.findViewById(R.id.consum_coin_setting).setOnClickListener(this);
        
        showConsumBag();
        showConsumCoin();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.consum_bag_setting_iv:
        case R.id.consum_bag_setting:
            if (LoginHelper.isLoggedIn()) {
                // Any positive flag becomes 0 and 0 or less becomes 1, e.g. 1 sends 0. The field
                // is not changed until the server confirms, so a second tap before the reply sends
                // the same request again.
                int consumBagFlag = mConsumBagFlag > 0 ? 0 : 1;
                setConusumSetting(SWITCH_BUTTON_BAG, consumBagFlag, mConsumCoinFlag);
            }else {
                LoginHelper.showLoginTipsDialog(getActivity());
            }
            break;
        case R.id.consum_coin_setting_iv:
        case R.id.consum_coin_setting:
            if (LoginHelper.isLoggedIn()) {
                int consumCoinFlag = mConsumCoinFlag >0 ? 0 : 1;
                setConusumSetting(SWITCH_BUTTON_COIN, mConsumBagFlag, consumCoinFlag);
            }else {
                LoginHelper.showLoginTipsDialog(getActivity());
            }
            break;
        default:
            break;
        }
    }
    
    final void showConsumBag(){
        // Only exactly 1 draws as open with color_555555 text; any other value, such as 0 or 2,
        // draws closed with color_999999 text.
        if (mConsumBagFlag == 1) {
            mIvConsumBag.setImageDrawable(mDwOpenConsum);
            mTvConsumBag.setTextColor(getResources().getColor(R.color.color_555555));
        }else {
            mIvConsumBag.setImageDrawable(mDwCloseConsum);
            mTvConsumBag.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }
    
    final void showConsumCoin(){
        if (mConsumCoinFlag == 1) {
            mIvConsumCoin.setImageDrawable(mDwOpenConsum);
            mTvConsumCoin.setTextColor(getResources().getColor(R.color.color_555555));
        }else {
            mIvConsumCoin.setImageDrawable(mDwCloseConsum);
            mTvConsumCoin.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }
    
    private void setConusumSetting(final int consumType, final int consumBagFlag, final int consumCoinFlag) {
        // The request is tagged with getVolleyTag() and carries the logged-in user id from
        // UserPrefs plus both flags.
        LiveClientApi.updateSetting(getVolleyTag(),
                UserPrefs.getInstance().getLoggedInUcid(),
                consumBagFlag,
                consumCoinFlag,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        try {
                            // The JsonElement is turned to text and parsed again; a missing or
                            // non-boolean status throws and lands in the catch below.
                            JSONObject json = new JSONObject(result.toString());
                            boolean status = json.getBoolean("status");
                            // On false nothing is stored or redrawn, so the switch keeps its old
                            // look.
                            if (status) {
                                switch (consumType) {
                                case SWITCH_BUTTON_BAG:
                                    // Prefs are written before the field and the redraw, so the
                                    // next onViewCreated reads the new value.
                                    UserPrefs.getInstance().setConsumBagFlag(consumBagFlag);
                                    mConsumBagFlag = consumBagFlag; 
                                    showConsumBag();
                                    break;
                                case SWITCH_BUTTON_COIN:
                                    UserPrefs.getInstance().setConsumCoinFlag(consumCoinFlag);
                                    mConsumCoinFlag = consumCoinFlag;
                                    showConsumCoin();
                                    break;
                                default:
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures here and request errors in onError both show the
                            // exception message in a short toast.
                            Logger2.error(e);
                            Toast.makeText(getActivity(), e.getMessage() , Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(LiveApiClientException e) {
                        Toast.makeText(getActivity(), e.getMessage() , Toast.LENGTH_SHORT).show();
                    }
        });
    }
}
