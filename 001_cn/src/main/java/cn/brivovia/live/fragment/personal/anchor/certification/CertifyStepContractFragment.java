/*
 * Shows agreement text fetched from the server for the logged-in user, and moves the host
 * CertifyAnchorActivity to the complete step when next is pressed. The fetch starts as soon as the
 * view exists. Its result fills tvContractTips, or a toast shows the exception message.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;

import com.google.gson.JsonElement;

public class CertifyStepContractFragment extends BaseFragmentWrapper {
    private Button btnNext;
    TextView tvContractTips;


    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anchor_certify_step_contract_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvContractTips = (TextView) view.findViewById(R.id.tv_contract_tips);

        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        // The views must be bound before this call, since the success callback writes into
        // tvContractTips.
        getContractInfo();

    }


    private void getContractInfo(){
        // The ucid is turned into a string by concatenating it with "" for this API. The response
        // data must be a JSON primitive, because it is read with getAsString.
        LiveClientApi.getAgreement(getVolleyTag(),""+ UserPrefs.getInstance().getLoggedInUcid(), new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                tvContractTips.setText(data.getAsString());
            }

            @Override
            public void onError(LiveApiClientException exception) {
                Toast.makeText(getActivity(),exception.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Next does not wait for the agreement to load, and the cast requires the host activity to
        // be CertifyAnchorActivity.
        if (v == btnNext) {
            ((CertifyAnchorActivity) getActivity()).showStepCompleteFragment();
        }
    }
}
