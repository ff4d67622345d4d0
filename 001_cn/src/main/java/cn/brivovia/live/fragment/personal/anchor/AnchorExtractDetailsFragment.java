/*
 * Loads the logged-in user's withdrawal flow once the view exists and lists it in a RecyclerView.
 * Each row shows an amount with a plus sign and a formatted day. onViewCreated sends the request.
 * onSuccess parses the JSON into AnchorCommission and then either builds the list through
 * createAdapter or shows an empty view with a background inside rlContent. onError only shows the
 * error message in a toast. ItemViewHolder holds the two text views that each row fills.
 */
package cn.brivovia.live.fragment.personal.anchor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.AnchorCommission;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.TimeFormatUtil;

import com.google.gson.JsonElement;

import java.util.List;

public class AnchorExtractDetailsFragment extends BaseFragmentWrapper {

    private RecyclerView recyclerView;
    RelativeLayout rlContent;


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
        // Inflated with no parent, so no parent layout is used when inflating the layout's root.
        return inflater.inflate(R.layout.anchor_commission_extract_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_content);


        // The request is sent each time the view is created, so a recreated view loads the list
        // again. getVolleyTag() labels the request.
        LiveClientApi.getWithdrawFlow(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        AnchorCommission commission = GeneralUtil.gson.fromJson(data, AnchorCommission.class);
                        // A null result, a null list and an empty list all lead to the empty view
                        // instead of an adapter.
                        if (commission != null && commission.getList() != null && commission.getList().size() > 0) {
                            createAdapter(commission.getList());
                        } else {

                            UiHelper.showEmptyViewWithBackground(getActivity(), rlContent, getString(R.string.tip_anchor_commission_extract_empty), R.drawable.bg_common_complete);

                        }
                    }

                    @Override
                    public void onError(LiveApiClientException e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /*
          * 创建适配器
          */
    final void createAdapter(List<AnchorCommission.AnchorCommissionDetails> list) {
        // The anonymous adapter creates and binds rows. Its item list is filled by addAll at the
        // end of this method.
        BaseListAdapter<AnchorCommission.AnchorCommissionDetails, ItemViewHolder> adapter = new BaseListAdapter<AnchorCommission.AnchorCommissionDetails, ItemViewHolder>() {

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(getActivity())
                        .inflate(R.layout.recycler_item_anchor_commission, parent, false));

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(ItemViewHolder holder, int position) {
                AnchorCommission.AnchorCommissionDetails details = getItem(position);

                // Example: a num of 50 shows as "+50".
                holder.textMoney.setText("+" + details.getNum());
                // The time value passes through Long.valueOf before TimeFormatUtil.formatDay turns
                // it into a day string.
                holder.textTime.setText(TimeFormatUtil.formatDay(Long.valueOf(details.getTime())));

            }
        };
        // The layout manager is set here, together with the adapter, so the list stays without one
        // until data has arrived.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Items are added after the adapter is attached, so the rows appear as soon as addAll
        // fills it.
        adapter.addAll(list);
    }


    /**
     * Inner class, so each holder can only be created inside this fragment. onCreateViewHolder
     * creates them from recycler_item_anchor_commission.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {


        public TextView textTime;
        public TextView textMoney;


        public ItemViewHolder(View itemView) {
            super(itemView);
            textTime = (TextView) itemView.findViewById(R.id.text_commisson_time);
            textMoney = (TextView) itemView.findViewById(R.id.text_commisson_money);

        }
    }

}
