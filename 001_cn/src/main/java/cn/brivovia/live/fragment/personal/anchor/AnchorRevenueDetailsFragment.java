/*
 * Shows the current user's commission income history as a vertical list. When the view is created,
 * the list and its adapter are set up first. Then one income-flow request is sent for the user's
 * ucid. A successful reply is parsed with Gson into AnchorCommission and its entries are appended
 * to the adapter. A missing or empty list shows a placeholder over the content layout instead, and
 * an error shows its message as a toast.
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
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ddl.AnchorCommission;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;

import com.google.gson.JsonElement;

import java.text.DecimalFormat;

/**
 * 主播收益明细
 */
public class AnchorRevenueDetailsFragment extends BaseFragmentWrapper {

	private RecyclerView mRecyclerView;
	BaseListAdapter adapter;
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
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.anchor_commission_revenue_fragment, null);
	}

	@Override
	public void onViewCreated(
			View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// rlContent is the parent that the empty placeholder is drawn into when the reply holds no
		// entries.
		rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_content);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		// The adapter must exist before the request goes out, because onSuccess appends straight
		// into it and would hit a null adapter otherwise.
		createAdapter();
		LiveClientApi.getHistoryIncomeFlow(getVolleyTag(), UserPrefs.getInstance().getUcid(), new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement response) {
				AnchorCommission commission = GeneralUtil.gson.fromJson(response, AnchorCommission.class);
				// A null parse result, a null list and a zero-length list all lead to the same
				// empty placeholder; only a non-empty list reaches the adapter.
				if (commission != null && commission.getList() != null && commission.getList().size() > 0) {
					adapter.addAll(commission.getList());
				} else {
					UiHelper.showEmptyViewWithBackground(getActivity(), rlContent, getString(R.string.tip_anchor_commission_revenue_empty), R.drawable.bg_common_complete);
				}
			}

			@Override
			public void onError(LiveApiClientException error) {
				Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void createAdapter() {
		adapter = new BaseListAdapter<AnchorCommission.AnchorCommissionDetails, ItemViewHolder>() {

			@Override
			public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
				// Rows are inflated against the parent for correct layout params but not attached,
				// because RecyclerView attaches them itself.
				return new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.recycler_item_anchor_commission, parent, false));
			}

			@Override
			public void onBindViewHolder(ItemViewHolder holder, int position) {
				AnchorCommission.AnchorCommissionDetails detail = getItem(position);
				// num is divided by 1000 as a float and printed with exactly three decimals and at
				// least one integer digit. For example, 12345 becomes 12.345 and is shown as
				// +12.345, and 500 is shown as +0.500.
				float number = (float) detail.getNum() / 1000;
				String money = new DecimalFormat("##0.000").format(number);
				holder.textMoney.setText("+" + money);
				holder.textTime.setText(detail.getTime());
			}
		};
		mRecyclerView.setAdapter(adapter);
	}

	// ListItem的ViewHolder类
	class ItemViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Row views are looked up once per holder, so binding only has to set text.
		 */
		public TextView textTime;
		public TextView textMoney;

		public ItemViewHolder(View itemView) {
			super(itemView);
			textTime = (TextView) itemView.findViewById(R.id.text_commisson_time);
			textMoney = (TextView) itemView.findViewById(R.id.text_commisson_money);
		}
	}
}
