/*
 * Bottom gift-picker dialog for a live room. It loads regular gifts from the local gift config and
 * asks the server for the user's backpack, lets the user pick a gift and a count, and sends it
 * through the live API. On success it updates the balances, plays a fly-in animation with the
 * count, and forwards the gift to the danmu service. The tab type, selected gift and count are
 * shared fields: tab clicks, list taps and both number pickers change them, and clearSelectOption
 * resets them on every tab switch. onCreate must build the count map before the views need it, and
 * onCreateView must set rlContent before onViewCreated adds overlays to it.
 */
package cn.brivovia.live.fragment.room;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.core.FrameworkFacade;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.OnItemClickListener;
import cn.brivovia.live.adapter.RecyclerItemClickListener;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftAdapter;
import cn.brivovia.live.business.gift.GiftConfig.Gift;
import cn.brivovia.live.business.gift.GiftPackage;
import cn.brivovia.live.business.gift.OnGiftPackageDownloadListener;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.util.anim.BezierAnimation;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.fragment.recharge.RechargeExchangeFragment;

import com.android.http.a;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog fragment that also acts as the click listener for the mask, both tabs, the count
 * selector, the send button and the recharge button; onClick tells them apart by view identity.
 */
public class PortraitGiftFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Shows either giftList or giftPackageList, depending on selectGiftType; it is cleared and
	 * refilled on each tab switch.
	 */
	GiftAdapter adapter;

	/**
	 * Regular gifts. It is empty until onViewCreated replaces it with the list read from the local
	 * gift config.
	 */
	List<Gift> giftList;
	/**
	 * Backpack gifts, resolved from server gift ids to full Gift objects through the local config;
	 * it is filled only by the package listener.
	 */
	List<Gift> giftPackageList;

    /**
     * Backpack counts keyed by gift id. It is written when the package arrives and after each
     * successful send, and read when a backpack item is tapped.
     */
    SparseArray<Integer> giftPackageNum;

	RecyclerView recyclerView;

	// 礼物数字节点与说明
	Map<String, String> giftDescMap;

	/**
	 * Host activity, cast in onAttach; the fragment works only inside that activity type, and
	 * getCurrentFragment() is further cast to RoomFragment.
	 */
	RoomActivity roomActivity;

	/**
	 * Root view returned by onCreateView; the guide, price tag, empty hint and gift animation are
	 * all added to it as overlays.
	 */
	RelativeLayout rlContent;

	private View mongoLayer;// 蒙层

	TextView textUserGold; // 用户当前持有金钻
	TextView textUserSilver; // 用户当前持有银钻
	private TextView textGift; // 普通礼物按钮
	private TextView textGiftPackage; // 背包礼物按钮
	TextView textGiftNumber; // 礼物赠送数目选择框
	Button btnSendGift; // 礼物赠送按钮

	private Button btnRecharge; // 用户充值按钮

	/**
	 * Decides which list a tapped adapter position indexes and what the price tag shows; it is
	 * also sent to the server as the gift type.
	 */
	int selectGiftType = 0; // 普通礼物-0,背包礼物-1
	int selectGiftNumber = 1; // 选择礼物数目

	/**
	 * Null keeps the send button disabled; a list tap sets it and clearSelectOption clears it.
	 */
	Gift selectedGift = null; // 当前选中的礼物

    /**
     * Set in onViewCreated and cleared in onDestroyView, so a package response that arrives after
     * the view is gone is not applied.
     */
    OnGiftPackageDownloadListener onGiftPackageListener;

	Handler uiHandler = new Handler();
	/**
	 * Hides the price tag; a tap schedules it 3 seconds later and onDestroyView cancels it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			View linearLayout = rlContent.findViewById(R.id.ll_gift_price);
			if(linearLayout != null) {
				rlContent.removeView(linearLayout);
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		roomActivity = (RoomActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A LinkedHashMap keeps the resource order, so the count popup lists its rows in the same
		// order as the array.
		giftDescMap = new LinkedHashMap<String, String>();
        giftPackageNum = new SparseArray<>();
        giftList = new ArrayList<>();
        giftPackageList = new ArrayList<>();
		String[] gifts = getResources().getStringArray(R.array.gift_number);
		String[] giftDescs = getResources().getStringArray(R.array.gift_number_desc);
		// The two arrays are paired by index; the description array must be at least as long as
		// the number array.
		for(int i = 0; i < gifts.length; i++) {
			giftDescMap.put(gifts[i], giftDescs[i]);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The guide overlay appears once per install because the flag is saved before it is shown;
		// tapping the overlay removes it.
		if(!UserPrefs.getInstance().isGiftGuideShown()) {
			UserPrefs.getInstance().setGiftGuideShown(true);
			final View guideView = LayoutInflater.from(roomActivity).inflate(R.layout.pop_guide, null);
			guideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rlContent.removeView(guideView);
				}
			});
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rlContent.addView(guideView, params1);
		}


		mongoLayer = view.findViewById(R.id.view_mongolayer);
		mongoLayer.setOnClickListener(this);

		textUserGold = (TextView) view.findViewById(R.id.text_user_gold);
		textUserSilver = (TextView) view.findViewById(R.id.text_user_silver);
		// Balances come from cached prefs here; sendGift overwrites both the prefs and these
		// labels with the values the server returns.
		textUserGold.setText(UserPrefs.getInstance().getGold() + "");
		textUserSilver.setText(UserPrefs.getInstance().getCoin() + "");

		textGift = (TextView) view.findViewById(R.id.text_gift);
		textGift.setOnClickListener(this);

		textGiftPackage = (TextView) view.findViewById(R.id.text_gift_package);
		textGiftPackage.setOnClickListener(this);

		textGiftNumber = (TextView) view.findViewById(R.id.text_select_gift_number);
		textGiftNumber.setOnClickListener(this);

		btnSendGift = (Button) view.findViewById(R.id.btn_send_gift);
		btnSendGift.setOnClickListener(this);

		btnRecharge = (Button) view.findViewById(R.id.btn_recharge);
		btnRecharge.setOnClickListener(this);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_content);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL,
				false);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new GiftAdapter(getActivity());
		// giftList is still the empty list from onCreate at this point; showGiftList below fills
		// the adapter once the real list is loaded.
		adapter.addAll(giftList);
		recyclerView.setAdapter(adapter);

		// Positions from the touch listener index whichever list the current tab shows, so both
		// lists must match the adapter contents.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new OnItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				// Selecting a gift enables sending; the count chosen before the tap is kept.
				adapter.setSelectedPosition(position); // 设置选中项
				btnSendGift.setEnabled(true);
				Gift gift;
				if(selectGiftType == 0) {
					gift = giftList.get(position);
				} else {
					gift = giftPackageList.get(position);
				}
				selectedGift = gift;
				// Only one price tag exists at a time: the earlier one is removed before a new one
				// is inflated.
				View linearLayout = rlContent.findViewById(R.id.ll_gift_price);
				if(linearLayout != null) {
					rlContent.removeView(linearLayout);
				}
				final View popView = LayoutInflater.from(roomActivity).inflate(R.layout.view_gift_price, null);
				TextView textGiftPrice = (TextView) popView.findViewById(R.id.text_gift_price);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.bottomMargin = (int) getResources().getDimension(R.dimen.gift_price_bottommargin);
				// Places the tag at the tapped item's left offset inside the RecyclerView, so it
				// sits roughly above that item.
				params.leftMargin = view.getLeft();
				if(selectGiftType == 0) {
					textGiftPrice.setText(gift.getGoldPrice() + "金钻 / " + gift.getSilverPrice() + "银钻");
				} else {
					// Backpack items show their cached count instead of a price; this expects an
					// entry for the gift id in giftPackageNum, which the package listener adds for
					// each entry.
					textGiftPrice.setText("礼物数量: " + giftPackageNum.get(gift.getId()).intValue());
				}

				rlContent.addView(popView, params);

				// Cancelling the earlier hide first restarts the 3-second timer, so a quick second
				// tap is not hidden by the first tap's timer.
				uiHandler.removeCallbacks(runnable);
				uiHandler.postDelayed(runnable, 3000);
			}

			// Long press shows a name, price and description popup without changing the selection.
			@Override
			public void onItemLongClick(View view, final int position) {
				Gift gift;
				if(selectGiftType == 0) {
					gift = giftList.get(position);
				} else {
					gift = giftPackageList.get(position);
				}
				View popView = LayoutInflater.from(getActivity())
						.inflate(R.layout.pop_gift_desc, null);
				TextView textGiftName = (TextView) popView.findViewById(R.id.text_gift_name);
				TextView textGiftDesc = (TextView) popView.findViewById(R.id.text_gift_desc);
				textGiftName.setText(gift.getName() + " (" + gift.getGoldPrice() + "金钻/" + gift.getSilverPrice() + "银钻)");
				textGiftDesc.setText(gift.getDescription());
				PopupWindow pop = UiHelper.showPopup(getActivity(), popView,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				pop.setBackgroundDrawable(new BitmapDrawable());
				int height = (int) getResources().getDimension(R.dimen.gift_desc_height);
				int width = (int) getResources().getDimension(R.dimen.gift_desc_width);
				int viewHeight = (int) getResources().getDimension(R.dimen.gift_view_height);
				int bottomMargin = (int) getResources().getDimension(R.dimen.gift_desc_margin);
				// Shifts the popup left by a quarter of its width and lifts it above the list. For
				// example, a height of 100, a view height of 80 and a margin of 10 give a y offset
				// of -170.
				pop.showAsDropDown(recyclerView, view.getLeft() - width / 4,
						-(height + viewHeight -  bottomMargin));
			}
		}));

		// 先显示普通礼物列表
		giftList = GiftConfigDaoUtil.getAllGiftList(getActivity());
		// Also sets the tab state and fills the adapter with the list just loaded.
		showGiftList();

		// 设置礼物包异步返回数据接口
        setOnGiftPackageListener(new OnGiftPackageDownloadListener() {
            // Each server entry is looked up in the local config by gift id, and its count is
            // cached by the same id. The list is redrawn only if the backpack tab is already open;
            // otherwise it shows on the next tab click.
            @Override
            public void getGiftPackage(GiftPackage giftPackages) {
                List<GiftPackage.Gift> list = giftPackages.getList();
                for(GiftPackage.Gift gift : list) {
                    Gift gift1 = GiftConfigDaoUtil.getGiftByGiftId(roomActivity, gift.getGiftId());
                    giftPackageList.add(gift1);

                    // 缓存礼物数量
                    giftPackageNum.put(gift.getGiftId(), gift.getNum());
                }
                if(selectGiftType == 1) {
                    showPackageList();
                }
            }
        });

		// 拉取用户礼物包
		LiveClientApi.getUserPackage(getClass().getName(), UserPrefs.getInstance().getLoggedInUcid()
				, new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement response) {
				// Gson returns null for a JSON null body, which leaves the backpack empty.
				GiftPackage giftPackage = GeneralUtil.gson.fromJson(response, GiftPackage.class);
				if(giftPackage == null) {
					return ;
				}
				List<GiftPackage.Gift> list = giftPackage.getList();
				// The listener fires only for a non-empty list and only while the view exists, so
				// an empty package keeps the empty-hint path in showPackageList.
				if(list != null && list.size() > 0 && onGiftPackageListener != null) {
					onGiftPackageListener.getGiftPackage(giftPackage);
				}
			}

			// A failed package request is ignored; the backpack tab then shows the empty hint.
			@Override
			public void onError(LiveApiClientException e) {

			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored as the overlay container before onViewCreated runs, which depends on it.
		rlContent = (RelativeLayout) inflater.inflate(R.layout.fragment_portrait_gift, null);
		return rlContent;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The window animation is taken from a separate style from the dialog theme.
		Dialog dialog = new Dialog(getActivity(), R.style.Room_Landscape_Dialog);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.windowAnimations = R.style.Room_Landscape_Gift_Dialog;
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.add(this, tag);
		// Overrides show to commit while allowing state loss, so opening the dialog after the
		// activity has saved its state does not throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

        // 释放异步接口
        setOnGiftPackageListener(null);

		// CANCEL NETWORK
		a.a().b().cancelAll(getClass().getName());

		// Drops the pending price-tag hide and any number-effect removals so they do not touch
		// rlContent after the view is destroyed.
		uiHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		// Tapping the dim mask closes the dialog.
		if(v == mongoLayer) {
			dismissAllowingStateLoss();
		} else if(v == textGift) {
			showGiftList();
		} else if(v == textGiftPackage) {
			showPackageList();
		} else if(v == textGiftNumber) {
			showDefaultNumberList();
		} else if(v == btnSendGift) {
			// The send button is enabled only after a tap, but the null check still guards a send
			// after a tab switch.
			if(selectedGift != null) {
				int anchorId = ((RoomFragment)roomActivity.getCurrentFragment()).getAnchorId();
				// The amount always uses the gold price times the count, even for backpack gifts;
				// for example, a price of 10 and a count of 66 give 660. It is passed only to the
				// danmu message.
				int amount = selectedGift.getGoldPrice() * selectGiftNumber;
				sendGift(selectedGift.getId(), selectGiftNumber, anchorId, selectGiftType, amount);
			} else {
				Toast.makeText(roomActivity, getString(R.string.tip_select_gift), Toast.LENGTH_SHORT).show();
			}
		} else if(v == btnRecharge) {
			Bundle args = new Bundle();
			args.putInt("recharge_exchange_type", 1);
			// The room id string must parse as an int, or parseInt throws.
			args.putInt("recharge_room_id", Integer.parseInt(roomActivity.getRoomId()));
			args.putInt("recharge_anchor_id", ((RoomFragment)roomActivity.getCurrentFragment()).getAnchorId());
			FrameworkFacade.getInstance().getNavigator().openFragment(RechargeExchangeFragment.class.getName(), args, false, 0);
		}
	}

	/**
	 * The request is tagged with the class name, the same tag onDestroyView uses to cancel pending
	 * requests.
	 */
	final void sendGift(final int giftId, final int giftNum, final int anchorId, final int type, final int amount) {
		if(anchorId == -1) return; // 主播ID无效时不发送
		if(giftNum == 0) {
			Toast.makeText(roomActivity, getString(R.string.tip_gift_number_more_zero), Toast.LENGTH_SHORT).show();
		} else {
			// The gift is captured now because a tab switch before the reply sets selectedGift to
			// null; the animation and danmu message use this copy.
			final Gift sentGift = selectedGift;
			LiveClientApi.giveGift(getClass().getName(), giftId, giftNum, anchorId, UserPrefs.getInstance().getLoggedInUcid(), type,
					new ResponseCallback() {
				@Override
				public void onSuccess(JsonElement response) {
					// The success body must contain gold, silver, giftId and giftPkgNum; the prefs
					// and labels are overwritten with the server's figures rather than computed
					// locally.
					int gold = response.getAsJsonObject().get("gold").getAsInt();
					int silver = response.getAsJsonObject().get("silver").getAsInt();
					UserPrefs.getInstance().setCoin(silver);
					UserPrefs.getInstance().setGold(gold);
					textUserGold.setText(gold + "");
					textUserSilver.setText(silver + "");
					int giftId = response.getAsJsonObject().get("giftId").getAsInt();
					int giftPkgNum = response.getAsJsonObject().get("giftPkgNum").getAsInt();
					// Refreshes the cached backpack count, so the next tap on that item shows the
					// new number.
					giftPackageNum.put(giftId, giftPkgNum);

					// 如果是背包礼物, 同时更新显示的礼物数量
					if(selectGiftType == 1 && selectedGift != null && giftId == selectedGift.getId()) {
						// The visible tag is updated only if the user is still on the backpack tab
						// and still has the same gift selected.
						View linearLayout = rlContent.findViewById(R.id.ll_gift_price);
						if (linearLayout != null) {
							TextView textGiftPrice = (TextView) linearLayout.findViewById(R.id.text_gift_price);
							textGiftPrice.setText("礼物数量: " + giftPkgNum);
						}
					}

					// 显示动画
					showGiftAnima(sentGift.getLogo(), giftNum);

					// 向弹幕服务器发送礼物信息
					DanmuService.getInstance().sendGifts(sentGift.getId(), giftNum, amount);
				}

				@Override
				public void onError(LiveApiClientException e) {
					// One specific server code opens the recharge dialog; every other error shows
					// the server's message.
					if(e.getCode() == 5000071) {
						// 未充钻
						LoginHelper.showRechargeDialog(roomActivity);
					} else {
						Toast.makeText(roomActivity, e.getmSvrMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * 显示普通礼物列表
	 */
	private void showGiftList() {
		// Switching tabs resets the selection and count through clearSelectOption, which also
		// empties the adapter before it is refilled.
		selectGiftType = 0;
		textGift.setSelected(true);
		textGiftPackage.setSelected(false);
		clearSelectOption();
		adapter.clear();
		adapter.addAll(giftList);
	}

	/**
	 * 显示礼物包列表
	 */
	final void showPackageList() {
		selectGiftType = 1;
		textGift.setSelected(false);
		textGiftPackage.setSelected(true);
		clearSelectOption();
		// With an empty backpack, a full-width hint goes above the bottom bar instead of list
		// items.
		if(giftPackageList.size() == 0) {
			View emptyView = new TextView(roomActivity);
			emptyView.setBackgroundColor(getResources().getColor(R.color.white));
			((TextView)emptyView).setGravity(Gravity.CENTER);
			// clearSelectOption finds the hint by this tag, so both places must use the same
			// value.
			emptyView.setTag("package_empty");
			((TextView)emptyView).setText(getString(R.string.tip_gift_package_empty));
			((TextView) emptyView).setTextColor(getResources().getColor(R.color.color_cccccc));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.gift_view_height));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			int height = (int) getResources().getDimension(R.dimen.gift_bottom_height);
			params.bottomMargin = height;
			rlContent.addView(emptyView, params);
		} else {
			// The adapter was already cleared in clearSelectOption, so this does not add
			// duplicates.
			adapter.addAll(giftPackageList);
		}
	}

	/**
	 * 清除礼物项选中状态
	 */
	private void clearSelectOption() {
		View linearLayout = rlContent.findViewById(R.id.ll_gift_price);
		if(linearLayout != null) {
			rlContent.removeView(linearLayout);
		}

		View emptyView = rlContent.findViewWithTag("package_empty");
		if(emptyView != null) {
			rlContent.removeView(emptyView);
		}
		// The count goes back to 1, with its description appended when the map has one, for
		// example "1(desc)".
		selectGiftNumber = 1;
		String numberDesc = giftDescMap.get(selectGiftNumber + "");
		textGiftNumber.setText(TextUtil.isNotBlank(numberDesc) ? selectGiftNumber + "(" + numberDesc + ")" : selectGiftNumber + "");
		selectedGift = null;
		btnSendGift.setEnabled(false);
		// Clearing both the items and the stored index keeps an old selection highlight off the
		// new list.
		adapter.clear();
		adapter.clearSelectedPosition(); // 清除adapter内部的选中索引
	}

	/**
	 * 默认显示礼物数目列表
	 */
	private void showDefaultNumberList() {
		// Builds a popup with one row per entry of giftDescMap, marks the row matching the current
		// count, and adds a footer that only closes the popup.
		final LinearLayout layout = (LinearLayout) LayoutInflater.from(roomActivity)
				.inflate(R.layout.view_default_gift_number, null);
		final PopupWindow popupWindow = UiHelper.showPopup(roomActivity, layout,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		LinearLayout llGiftNumber = (LinearLayout) layout.findViewById(R.id.ll_gift_number);

		int padding = (int) getResources().getDimension(R.dimen.gift_number_padding);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Iterates in resource order thanks to the LinkedHashMap.
		for(Map.Entry<String, String> entry : giftDescMap.entrySet()) {

			LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(roomActivity)
					.inflate(R.layout.view_item_gift_number, null);
			final TextView textGiftNumber = (TextView) itemLayout.findViewById(R.id.text_gift_number);
			final TextView textGiftNumberDesc = (TextView) itemLayout.findViewById(R.id.text_gift_number_desc);

			String key = entry.getKey();
			textGiftNumber.setText(key);
			textGiftNumberDesc.setText(entry.getValue());

			// Compares as strings, because the map keys are strings.
			if(key.equals(selectGiftNumber + "")) {
				textGiftNumberDesc.setSelected(true);
				textGiftNumber.setSelected(true);
			}

			llGiftNumber.addView(itemLayout, params);

			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String number = textGiftNumber.getText().toString();
					// The "其它" row opens the keypad; every other key must be a plain integer for
					// parseInt.
					if("其它".equals(number)) {
						showCustomGiftNumber();
					} else {
						selectGiftNumber = Integer.parseInt(number);

						String numberDesc = giftDescMap.get(selectGiftNumber + "");
						if(TextUtil.isNotBlank(numberDesc)) {
							PortraitGiftFragment.this.textGiftNumber.setText(selectGiftNumber + "(" + numberDesc + ")");
						} else {
							PortraitGiftFragment.this.textGiftNumber.setText(selectGiftNumber + "");
						}
					}
					popupWindow.dismiss();
				}
			});
		}

		// The footer repeats the current count with a down arrow, in the style of the selector it
		// opened from.
		TextView itemView = new TextView(roomActivity);
		itemView.setHeight((int) getResources().getDimension(R.dimen.portrait_gift_number));
		itemView.setTextColor(getResources().getColor(R.color.color_555555));
		itemView.setTextSize(14);
		String desc = giftDescMap.get(selectGiftNumber + "");
		if(TextUtil.isNotBlank(desc)) {
			itemView.setText(selectGiftNumber + "(" + desc + ")");
		} else {
			itemView.setText(selectGiftNumber + "");
		}
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		itemView.setPadding(padding, 0, padding, 0);

		llGiftNumber.addView(itemView, params);

		int spac = (int) getResources().getDimension(R.dimen.live_spac);
		// Shown at the bottom of the window with a spacing offset; the anchor view only supplies
		// the window.
		popupWindow.showAtLocation(textGiftNumber, Gravity.BOTTOM, 0, spac);
	}

	/**
	 * 自定义输入礼物数目
	 */
	final void showCustomGiftNumber() {
		// Keypad popup: digit keys append through setCustomGiftNumber, C deletes the last digit,
		// and OK sends right away without closing the popup.
		final View customView = LayoutInflater.from(roomActivity).inflate(R.layout.view_custom_gift_number, null);
		final PopupWindow popupWindow = UiHelper.showPopup(roomActivity, customView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final EditText editText = (EditText) customView.findViewById(R.id.input_digit);
		// Starts from the current count, so the first digit appends to it; for example, 1 then 5
		// gives 15.
		editText.setText(selectGiftNumber + "");

		ImageView btnCloseKeyboard = (ImageView) customView.findViewById(R.id.btn_close_keyboard);
		btnCloseKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		Button btnKey0 = (Button) customView.findViewById(R.id.btn_key_0);
		btnKey0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "0");
			}
		});

		Button btnKey1 = (Button) customView.findViewById(R.id.btn_key_1);
		btnKey1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "1");
			}
		});

		Button btnKey2 = (Button) customView.findViewById(R.id.btn_key_2);
		btnKey2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "2");
			}
		});

		Button btnKey3 = (Button) customView.findViewById(R.id.btn_key_3);
		btnKey3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "3");
			}
		});

		Button btnKey4 = (Button) customView.findViewById(R.id.btn_key_4);
		btnKey4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "4");
			}
		});

		Button btnKey5 = (Button) customView.findViewById(R.id.btn_key_5);
		btnKey5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "5");
			}
		});

		Button btnKey6 = (Button) customView.findViewById(R.id.btn_key_6);
		btnKey6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "6");
			}
		});

		Button btnKey7 = (Button) customView.findViewById(R.id.btn_key_7);
		btnKey7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "7");
			}
		});

		Button btnKey8 = (Button) customView.findViewById(R.id.btn_key_8);
		btnKey8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "8");
			}
		});

		Button btnKey9 = (Button) customView.findViewById(R.id.btn_key_9);
		btnKey9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCustomGiftNumber(editText, "9");
			}
		});

		ImageView btnKeyc = (ImageView) customView.findViewById(R.id.btn_key_c);
		btnKeyc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = editText.getText().toString();

				if(TextUtil.isNotBlank(num)) {
					// Deleting the only digit empties the field but sets the count back to 1 with
					// its description.
					if(num.length() == 1) {
						editText.setText("");
						selectGiftNumber = 1;
						String numberDesc = giftDescMap.get(selectGiftNumber + "");
						textGiftNumber.setText(selectGiftNumber + "(" + numberDesc + ")");
					} else {
						// Drops the last character and re-parses it; for example, "128" becomes
						// 12.
						num = num.substring(0, editText.length() - 1);
						editText.setText(num);
						selectGiftNumber = Integer.parseInt(num);
						String numberDesc = giftDescMap.get(selectGiftNumber + "");
						if(TextUtil.isNotBlank(numberDesc)) {
							textGiftNumber.setText(selectGiftNumber + "(" + numberDesc + ")");
						} else {
							textGiftNumber.setText(selectGiftNumber + "");
						}
					}
				}
			}
		});

		Button btnKeyOk = (Button) customView.findViewById(R.id.btn_key_ok);
		btnKeyOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same checks and amount formula as the main send button.
				if(selectedGift != null) {
					int amount = selectedGift.getGoldPrice() * selectGiftNumber;
					int anchorId = ((RoomFragment)roomActivity.getCurrentFragment()).getAnchorId();
					sendGift(selectedGift.getId(), selectGiftNumber, anchorId, selectGiftType, amount);
				} else {
					Toast.makeText(roomActivity, getString(R.string.tip_select_gift), Toast.LENGTH_SHORT).show();
				}
			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(rlContent, Gravity.BOTTOM, 0, 0);
	}

	final void setCustomGiftNumber(EditText editText, String number) {
		String num = editText.getText().toString();
		// The input is capped at 4 digits, so the largest count is 9999; extra keys are ignored,
		// but the current text is still re-parsed.
		if(num.length() < 4) {
			num += number;
			editText.setText(num);
		}

		// A leading "0" parses to 0, which sendGift rejects with a toast.
		selectGiftNumber = Integer.parseInt(num);
		String numberDesc = giftDescMap.get(selectGiftNumber + "");

		if(TextUtil.isNotBlank(numberDesc)) {
			textGiftNumber.setText(selectGiftNumber + "(" + numberDesc + ")");
		} else {
			textGiftNumber.setText(selectGiftNumber + "");
		}
	}

    /**
     * 设置礼物包异步数据接收接口
     */
    private void setOnGiftPackageListener(OnGiftPackageDownloadListener onGiftPackageListener) {
        this.onGiftPackageListener = onGiftPackageListener;
    }

	/**
	 * 显示礼物包动画
	 */
	public void showGiftAnima(String imageUrl, final int number) {
		// Animates the gift logo from the bottom-right corner along a Bezier path, then shows the
		// count images on the same layout.
		RoomFragment currentFragment = (RoomFragment)roomActivity.getCurrentFragment();

		final LinearLayout layout = (LinearLayout) LayoutInflater.from(roomActivity).inflate(R.layout.view_gift_effect, null);
		SimpleDraweeView draweeView = (SimpleDraweeView) layout.findViewById(R.id.item_pic);
		draweeView.setImageURI(Uri.parse(imageUrl));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		int marginRight = (int)getResources().getDimension(R.dimen.anim_gift_margin_right);
		int marginBottom = (int)getResources().getDimension(R.dimen.anim_gift_margin_bottom);
		params.rightMargin = marginRight;
		params.bottomMargin = marginBottom;

		rlContent.addView(layout, params);

		// The offsets come from the room fragment's tab strip width (halved) and pager height, so
		// those views must already be laid out.
		BezierAnimation animation = new BezierAnimation(0,
				-currentFragment.getLinearTab().getWidth() / 2,
				0, -currentFragment.getViewPager().getHeight());

		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(600);
		// Keeps the layout at its end position, so the count appears where the flight stops.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			// The count is shown only after the flight ends.
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画飞入结束之后, 显示数字动画
				showNumberEffect(number, layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		layout.startAnimation(animation);
	}

	/**
	 * 显示礼物数字贴图动画
	 * @param number 礼物数目
	 */
	final void showNumberEffect(int number, final View view) {
		// Splits the count into digits; for example, 520 gives [5,2,0], which is drawn as an "x"
		// image followed by img_number_5, img_number_2 and img_number_0.
		String num = number + "";

		int[] digit = new int[num.length()];

		for(int i = 0; i < num.length(); i ++) {
			digit[i] = Integer.parseInt(Character.valueOf(num.charAt(i)).toString());
		}

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_effect_gift_number);

		// Skips the images and the removal if the fragment has lost its activity.
		if(roomActivity != null) {
			ImageView imageView = new ImageView(roomActivity);
			imageView.setImageResource(R.drawable.img_number_x);
			layout.addView(imageView);

			for(int i = 0; i < digit.length; i ++) {
				// Looks up the drawable by name, so an image must exist for each digit 0 to 9.
				int id = BitmapUtil.getDrawableIdByName("img_number_" + digit[i]);
				imageView = new ImageView(roomActivity);
				imageView.setImageResource(id);
				layout.addView(imageView);
			}

			// Removes the whole effect 500 ms after the digits appear; onDestroyView cancels this
			// if the view goes first.
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					rlContent.removeView(view);
				}
			}, 500);
		}
	}
}
