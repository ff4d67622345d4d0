/*
 * Shows the final screen of anchor certification. The top bar with its title and back arrow
 * appears only when the "showTopView" argument is true; CertifyAnchorActivity passes false, so
 * within that flow only the activity's own header is seen.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;

public class CertifyStepCompleteFragment extends BaseFragmentWrapper {
    private ImageView btnBack;
    private TextView textTitle;
    private RelativeLayout rlTop;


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
        View view = inflater.inflate(R.layout.anchor_certify_step_complete_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must return a bundle here, so the fragment has to be created with
        // arguments, as showStepCompleteFragment does.
        Bundle arguments = getArguments();
        boolean showTopView = arguments.getBoolean("showTopView", false);

        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        if (showTopView) {
            rlTop.setVisibility(View.VISIBLE);
        } else {
            rlTop.setVisibility(View.GONE);
        }
        textTitle = (TextView) view.findViewById(R.id.text_top_title);
        textTitle.setText(getString(R.string.title_certify_anchor));
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // Back finishes the whole host activity rather than returning to an earlier step.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
