/*
 * Prefills the anchor-application form with the logged-in user's name, ID card number and gender
 * from the server, then checks that an address was typed before the host moves to its next step.
 * onViewCreated binds the views first and then starts the fetch, because the fetch's success
 * callback writes straight into those views. The Next click comes through the base class's click
 * handling and needs the host activity to be a CertifyAnchorActivity, since it is cast to that
 * type.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.AnchorCertifyInfo;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.util.TextUtil;

import com.google.gson.JsonElement;

/**
 * 申请成为主播，提交用户资料
 */

public class CertifyStepInfoFragment  extends BaseFragmentWrapper {

    private Button btnNext;

    TextView textSex;
    EditText inputName;
    EditText inputCardNumber;
    private EditText inputAddress;

    private String address;

    /**
     * Gender code that means male. It is boxed, so the equals check in getAnchorInfo compares
     * values and returns false for a null gender instead of throwing.
     */
    Integer MALE=1;

    private Handler uiHandler = new Handler(new UiHandlerCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anchor_certify_step_info_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnNext = (Button)view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        textSex=(TextView)view.findViewById(R.id.text_sex);
        inputName=(EditText)view.findViewById(R.id.input_name);
        inputCardNumber=(EditText)view.findViewById(R.id.input_cardnumber);
        inputAddress=(EditText)view.findViewById(R.id.input_address);
        // Multi-line text input, setSingleLine(false) and no horizontal scrolling together let a
        // long address wrap onto several lines instead of scrolling sideways.
        inputAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputAddress.setSingleLine(false);
        inputAddress.setHorizontallyScrolling(false);

        // This must run after every view is bound, since the response callback sets inputName,
        // inputCardNumber and textSex.
        getAnchorInfo();
    }



    @Override
    public Class getHostActivity() {
        return null;
    }

    private void getAnchorInfo()  {
        // The numeric user id is sent as a string by concatenating it with "". A success result is
        // mapped onto AnchorCertifyInfo with the shared Gson instance. An error shows the
        // exception's message in a toast.
        LiveClientApi.getAnchorBasicInfo(getVolleyTag(),UserPrefs.getInstance().getLoggedInUcid()+"", new ResponseCallback()
        {
            @Override
            public void onSuccess(JsonElement result)
            {
                AnchorCertifyInfo anchorCertifyInfo=GeneralUtil.gson.fromJson(result, AnchorCertifyInfo.class);
                inputName.setText(anchorCertifyInfo.getName());
                inputCardNumber.setText(anchorCertifyInfo.getCardNo());
                // Any gender other than 1 switches the label to the women string. For 1 the label
                // keeps the text set by the layout.
                if(!MALE.equals(anchorCertifyInfo.getGender()))
                {
                    textSex.setText(getString(R.string.women));
                }

            }

            @Override
            public void onError(LiveApiClientException error)
            {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == btnNext) {
            // The keyboard is hidden before validating, so it does not stay open over the toast or
            // the next step.
            hideKeySoftboard();
            address = inputAddress.getText().toString();
            // Only the address is checked here. An empty address stops with a hint toast;
            // otherwise the host activity swaps in its Alipay step.
            if (TextUtil.isEmpty(address)) {
                Toast.makeText(getActivity(), getString(R.string.hint_input_address), Toast.LENGTH_SHORT).show();
            } else {
                ((CertifyAnchorActivity) getActivity()).showStepAlipayFragment();
            }
        }
    }
    private void hideKeySoftboard() {
        // The keyboard is closed through the focused view's window token; with nothing focused
        // there is no token to use, so nothing is done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
