/*
 * Shows a bottom-sheet dialog where the user picks a gift and a count and sends it to the current
 * anchor. onCreateView builds the root layout, and onViewCreated wires the views, loads the full
 * gift list from the local config, and requests the balance and the user's gift package. Tabs,
 * item taps, the count picker and the custom keypad all write the shared fields selectGiftType,
 * selectedGift and selectGiftNumber. sendGift reads these fields, then on success updates the
 * balance and package counts and plays the fly-up animation. The dialog closes when the mask is
 * tapped, when recharge is chosen, or when the bus delivers live_close_gift_window.
 */
package cn.brivovia.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountHelper;
import cn.brivovia.account.AccountInfo;
import cn.brivovia.gamemanager.startup.init.service.ServiceHub;
import cn.brivovia.gamemanager.startup.init.service.UserInfoLoader;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.storage.simpledatastorage.DataStorage;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftAdapter;
import cn.brivovia.live.business.gift.OnGiftPackageDownloadListener;
import cn.brivovia.live.common.dao.GiftConfigDaoUtil;
import cn.brivovia.live.common.util.ImageUtil;
import cn.brivovia.live.common.util.StringUtil;
import cn.brivovia.live.common.util.anim.ArcTranslateAnimation;
import cn.brivovia.live.helper.PopupHelper;
import cn.brivovia.live.listener.RecyclerItemClickListener;
import cn.brivovia.live.model.pojo.GiftConfigModel;
import cn.brivovia.live.model.request.GiveGiftRequest;
import cn.brivovia.live.model.request.PaymentAccountRequest;
import cn.brivovia.live.model.request.UserPackageRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every tab and button, and as a bus observer for the close event.
 * onClick tells the sources apart by comparing view references.
 */
public class PortraitGiftFragment extends BaseDialogFragment implements View.OnClickListener, EventObserver {
    DataStorage mStorage;
    private View mongoLayer;
    private TextView textGift;
    private TextView textGiftPackage;
    RecyclerView recyclerView;
    Button btnSendGift;
    TextView textGiftNumber;
    private Button btnRecharge;
    TextView textUserGold;
    TextView textUserSilver;


    int selectGiftType = 0; //0- All gift, 1- gift in package
    /**
     * The number of gifts to send. clearSelectOption resets it to 1, and the number popup, keypad
     * and clear button change it.
     */
    int selectGiftNumber = 1;
    List<GiftConfigModel.Gift> giftList;
    /**
     * Gifts the user owns, filled from the package response in the same order as the array it
     * returns.
     */
    List<GiftConfigModel.Gift> giftPackageList;
    /**
     * Gift id to owned count. sendGift keeps it current from each reply, and the package tab's
     * price bubble reads it.
     */
    SparseArray<Integer> giftPackageNum;


    /**
     * The gift tapped in the current tab, or null. Every tab switch clears it through
     * clearSelectOption, and both send paths refuse to send while it is null.
     */
    GiftConfigModel.Gift selectedGift = null;
    OnGiftPackageDownloadListener onGiftPackageListener;

    GiftAdapter adapter;
    /**
     * Runs the 3 s auto-hide of the price bubble and the 500 ms removal of the slide view.
     * onDestroyView drops everything pending on it.
     */
    Handler uiHandler = new Handler();

    RelativeLayout rlContent;

    /**
     * Maps a count string such as "66" to its description text. Its insertion order is the order
     * of the resource arrays, so the number popup lists entries in that order.
     */
    Map<String, String> giftDescMap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the close event reaches this fragment
        // for its whole lifetime, not only while a view exists.
        EventCenter.getInstance().getBus().register("live_close_gift_window", this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The collections are created only on the first view creation. A view rebuilt after
        // onDestroyView keeps the lists and counts it already loaded.
        if (giftDescMap == null) {
            giftDescMap = new LinkedHashMap<>();
            giftPackageNum = new SparseArray<>();
            giftList = new ArrayList<>();
            giftPackageList = new ArrayList<>();

            String[] numbers = getContext().getResources().getStringArray(R.array.gift_number);
            String[] numberDesc = getContext().getResources().getStringArray(R.array.gift_number_desc);
            // Pairs the entries by index, so gift_number_desc must have at least as many items as
            // gift_number.
            for (int i = 0; i < numbers.length; i++) {
                giftDescMap.put(numbers[i], numberDesc[i]);
            }
        }


        mStorage = ServiceHub.getInstance().getDataStorage();
        // The flag is saved before the guide is added, so the guide appears at most once per
        // install even if it is never tapped. rlContent is already set because onCreateView runs
        // before this method.
        if (!mStorage.getBoolean("live_gift_guide_showed", false)) {
            mStorage.put("live_gift_guide_showed", true);
            final View viewGuide = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_gift_guide, null);

            viewGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlContent.removeView(viewGuide);
                }
            });
            RelativeLayout.LayoutParams paramPopupWinow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlContent.addView(viewGuide, paramPopupWinow);
        }


        mongoLayer = view.findViewById(R.id.mongo_layer);
        mongoLayer.setOnClickListener(this);
        textUserGold = (TextView) view.findViewById(R.id.text_user_gold);
        textUserSilver = (TextView) view.findViewById(R.id.text_user_silver);
        // Starts the balance request now. The labels it writes were bound on the lines just above.
        showGoldCoin();

        textGift = (TextView) view.findViewById(R.id.text_gift);
        textGift.setOnClickListener(this);
        textGiftPackage = (TextView) view.findViewById(R.id.text_gift_package);
        textGiftPackage.setOnClickListener(this);
        textGiftNumber = (TextView) view.findViewById(R.id.text_gift_number);
        textGiftNumber.setOnClickListener(this);
        btnSendGift = (Button) view.findViewById(R.id.btn_send_gift);
        btnSendGift.setOnClickListener(this);
        btnRecharge = (Button) view.findViewById(R.id.btn_recharge);
        btnRecharge.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A horizontal strip. Adapter positions match indexes in whichever list the current tab
        // shows, which is what the tap handlers rely on.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new GiftAdapter(getContext());
        adapter.addAll(giftList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, int position) {
                // Positions below zero mean the tap did not land on an item, so nothing is
                // selected.
                if (position >= 0) {
                    adapter.setSelectedPosition(position);
                    btnSendGift.setEnabled(true);
                    GiftConfigModel.Gift gift;
                    // selectGiftType chooses the backing list, because the adapter holds the
                    // contents of either giftList or giftPackageList.
                    if (selectGiftType == 0) {
                        gift = giftList.get(position);
                    } else {
                        gift = giftPackageList.get(position);
                    }
                    selectedGift = gift;

                    // Only one price bubble exists at a time. The old one is removed before the
                    // new bubble is inflated and added.
                    View popup = rlContent.findViewById(R.id.rl_popup_container);
                    if (popup != null)
                        rlContent.removeView(popup);
                    popup = LayoutInflater.from(getContext()).inflate(R.layout.popup_gift_price, null);
                    TextView textGiftPrice = (TextView) popup.findViewById(R.id.text_gift_price);
                    RelativeLayout.LayoutParams paramPopup = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramPopup.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    paramPopup.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.live_safe_bottom);
                    // Aligns the bubble's left edge with the tapped item's left edge inside the
                    // strip. For example, an item at left 240 gets a 240 px margin.
                    paramPopup.leftMargin = view.getLeft();
                    if (selectGiftType == 0) {
                        textGiftPrice.setText(gift.getGoldPrice() + "金钻 / " + gift.getSilverPrice() + "银钻");
                    } else {
                        // Reads the owned count for this gift id from the package map filled by
                        // the package request and by sendGift replies.
                        int num = giftPackageNum.get(gift.getId());
                        textGiftPrice.setText("礼物数量: " + num);
                    }
                    rlContent.addView(popup, paramPopup);

                    // Removing the callback first restarts the 3000 ms timer. Tapping a second
                    // item keeps its bubble for a full three seconds.
                    uiHandler.removeCallbacks(runnable);
                    uiHandler.postDelayed(runnable, 3000);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press also removes the price bubble, so it cannot stay visible under the
                // info popup.
                View popup = rlContent.findViewById(R.id.rl_popup_container);
                if (popup != null)
                    rlContent.removeView(popup);

                // Bounds-checked against the current tab's list, which is the list this lookup reads.
                List<GiftConfigModel.Gift> list = selectGiftType == 0 ? giftList : giftPackageList;
                if (position < list.size() && position >= 0) {
                    GiftConfigModel.Gift gift = list.get(position);
                    View popupInfo = LayoutInflater.from(getContext()).inflate(R.layout.popup_info_gift, null);
                    TextView textTitle = (TextView) popupInfo.findViewById(R.id.text_gift_info_title);
                    TextView textDescripdtion = (TextView) popupInfo.findViewById(R.id.text_gift_info_description);
                    textTitle.setText(gift.getName() + " (" + gift.getGoldPrice() + "金钻/" + gift.getSilverPrice() + "银钻)");
                    textDescripdtion.setText(gift.getDescription());
                    // The empty BitmapDrawable background lets the PopupWindow close on an outside
                    // touch.
                    PopupWindow popupWindowInfo = PopupHelper.createPopupWindow(getContext(), popupInfo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindowInfo.setBackgroundDrawable(new BitmapDrawable());
                    int offsetXTitle = (int) getContext().getResources().getDimension(R.dimen.live_popup_info_width);
                    int offsetXText = (int) getContext().getResources().getDimension(R.dimen.live_popup_info_title_width);
                    int offsetYTitle = (int) getContext().getResources().getDimension(R.dimen.live_safe_bottom_min);
                    int offsetYText = (int) getContext().getResources().getDimension(R.dimen.live_popup_info_title_height);
                    // Moves the popup left of the item by a quarter of the title width. An item at
                    // left 300 with a 120 px title width gives an x offset of 270.
                    int xoffset = view.getLeft() - offsetXText / 4;
                    // The result is negative, so the popup is pulled up from below the strip to
                    // sit above it. It rises by the info width plus the safe bottom margin, minus
                    // the title height.
                    int yoffset = -(offsetXTitle + offsetYTitle - offsetYText);
                    popupWindowInfo.showAsDropDown(recyclerView, xoffset, yoffset);
                }
            }
        }));

        // Replaces the empty list that the adapter was seeded with. showGiftList then selects the
        // gift tab and refills the adapter from this list.
        giftList = GiftConfigDaoUtil.getAllGiftList(getContext());
        showGiftList();
        setOnGiftPackageListener(new OnGiftPackageDownloadListener() {
            @Override
            public void onDownload(List<GiftConfigModel.Gift> giftPackageList, SparseArray<Integer> giftPackageNumList) {
                PortraitGiftFragment.this.giftPackageList = giftPackageList;
                giftPackageNum = giftPackageNumList;
            }
        });


        // Refreshes the account first so the package request uses the current uid.
        AccountHelper.refresh();
        int uid = AccountHelper.getUid();
        UserPackageRequest request = new UserPackageRequest(uid);
        request.send(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle bundle) {
                // The reply can arrive after the dialog is gone. The isAdded and isDetached checks
                // keep it from using getContext on a detached fragment.
                if (isAdded() && !isDetached()) {
                    String bundleData = bundle.getString("key_bundle_result");
                    JSONArray jsonArray = JSONArray.parseArray(bundleData);
                    // A null or empty array keeps the previous package list instead of clearing
                    // it.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        giftPackageList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject giftObject = jsonArray.getJSONObject(i);
                            int num = giftObject.getIntValue("num");
                            int giftId = giftObject.getIntValue("giftId");
                            GiftConfigModel.Gift gift = GiftConfigDaoUtil.getGiftById(getContext(), giftId);
                            if (gift != null) {
                                // An id with no local config entry is left out of the list, but
                                // its count is still recorded on the next step.
                                giftPackageList.add(gift);
                            }
                            // If the package tab is already showing, it is not rebuilt here. New
                            // entries appear the next time showPackageList runs.
                            giftPackageNum.put(giftId, num);
                        }
                    }

                }
            }

            @Override
            public void onRequestError(Request request, Bundle bundle, int statusCode, int errorCode, String msg) {

            }
        });
    }

    /**
     * Fetches the user's payment account and writes its ycoin and scoin values into the gold and
     * silver labels. Errors are ignored, so the labels keep their layout text.
     */
    private void showGoldCoin() {
        UserInfoLoader.getInstance().refresh();
        long uid = AccountInfo.getUid();
        PaymentAccountRequest request = new PaymentAccountRequest(uid);
        request.send(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle bundle) {
                if (isAdded() && !isDetached()) {
                    String bundleData = bundle.getString("key_bundle_result");
                    JSONObject jsonObject = JSONObject.parseObject(bundleData);
                    if (jsonObject != null) {

                        // getIntValue returns 0 for a missing key, so an incomplete reply shows 0
                        // instead of failing.
                        int gold = jsonObject.getIntValue("ycoin");
                        int silver = jsonObject.getIntValue("scoin");

                        textUserGold.setText(String.valueOf(gold));
                        textUserSilver.setText(String.valueOf(silver));
                    }
                }
            }

            @Override
            public void onRequestError(Request request, Bundle bundle, int statusCode, int errorCode, String msg) {

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Kept in rlContent because the guide, price bubble, empty placeholder and slide animation
        // are all added to and removed from this root.
        rlContent = (RelativeLayout) inflater.inflate(R.layout.fragment_gifts_portrait, null);
        return rlContent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A translucent, untitled dialog. The window animation slides it in and out from the
        // bottom.
        Dialog dialog = new Dialog(getContext(), R.style.dialog_translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.slide_bottom_in_out_gift; // 添加动画
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so opening the dialog after the host saved its
        // state does not throw IllegalStateException as a normal commit would.
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setOnGiftPackageListener(null);
        // Drops the pending bubble hide and slide-view removal, so neither runs against a
        // destroyed view.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        EventCenter.getInstance().getBus().unregister("live_close_gift_window", this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The mask outside the panel closes the dialog without the state-loss check.
        if (v == mongoLayer) {
            dismissAllowingStateLoss();
        } else if (v == textGift) {
            showGiftList();
        } else if (v == textGiftPackage) {
            showPackageList();
        } else if (v == textGiftNumber) {
            showDefaultNumberList();
        } else if (v == btnSendGift) {
            if (selectedGift != null) {
                // -1 means no anchor is cached. sendGift then returns quietly.
                int anchorId = mStorage.getInt("live_cache_current_anchor_id", -1);
                // The price sent along is the gold price times the count. A gift costing 10 sent
                // 66 times gives 660.
                int price = selectedGift.getGoldPrice() * selectGiftNumber;
                sendGift(selectedGift.getId(), selectGiftNumber, anchorId, selectGiftType, price);
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_gift_select_gift), Toast.LENGTH_SHORT).show();
            }
        } else if (v == btnRecharge) {
            // Dismisses first, then sends live_recharge with the room and anchor for its controller.
            dismiss();
            Bundle bundle = new Bundle();
            // -1 is passed through as the room id when none is cached.
            int roomId = mStorage.getInt("live_cache_current_room_id", -1);
            bundle.putInt("recharge_exchange_type", 1);
            bundle.putInt("recharge_room_id", roomId);
            bundle.putInt("recharge_anchor_id", mStorage.getInt("live_cache_current_anchor_id", -1));
            EventCenter.getInstance().getEnvironment().sendMessage("live_recharge", bundle);
        }
    }

    /**
     * Sends the gift request, then on success updates the balance, the package count and the
     * bubble, and plays the animation and the danmu message. The price is not part of the request
     * and is passed only to DanmuService.
     */
    final void sendGift(final int giftId, final int giftNumber, int anchorId, int sendGiftType, final int price) {
        if (anchorId == -1) return;
        // Rejects a count of zero with a toast. No request is sent.
        if (giftNumber == 0) {
            Toast.makeText(getContext(), getString(R.string.toast_gift_select_number), Toast.LENGTH_SHORT).show();
            return;
        }
        AccountHelper.refresh();
        int uid = AccountHelper.getUid();
        GiveGiftRequest request = new GiveGiftRequest(giftId, giftNumber, anchorId, uid, sendGiftType);
        // Both callers check selectedGift first; a tab switch before the reply clears it.
        final GiftConfigModel.Gift sentGift = selectedGift;
        request.send(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle bundle) {
                if (isAdded() && !isDetached()) {
                    String bundleData = bundle.getString("key_bundle_result");
                    JSONObject jsonObject = JSONObject.parseObject(bundleData);
                    if (jsonObject == null) return;
                    // The reply carries the new balance. It is written both to the labels and to
                    // storage under live_cache_gold and live_cache_silver.
                    int gold = jsonObject.getIntValue("gold");
                    int silver = jsonObject.getIntValue("silver");
                    mStorage.put("live_cache_gold", gold);
                    mStorage.put("live_cache_silver", silver);
                    textUserGold.setText(String.valueOf(gold));
                    textUserSilver.setText(String.valueOf(silver));


                    // The package count comes from the reply's giftId, not from the request's
                    // giftId, and replaces the stored count for that id.
                    int giftId = jsonObject.getIntValue("giftId");
                    int giftPkgLeftNum = jsonObject.getIntValue("giftPkgNum");
                    giftPackageNum.put(giftId, giftPkgLeftNum);


                    // The bubble is refreshed only while the package tab still shows the same
                    // gift. Otherwise the new count is only stored.
                    if (selectGiftType == 1 && selectedGift != null && giftId == selectedGift.getId()) {
                        View viewPopup = rlContent.findViewById(R.id.rl_popup_container);
                        if (viewPopup != null) {
                            TextView textGiftPrice = (TextView) viewPopup.findViewById(R.id.text_gift_price);
                            textGiftPrice.setText("礼物数量: " + giftPkgLeftNum);
                        }
                    }
                    // The animation and the danmu message show the gift and count that were sent.
                    showGiftAnima(sentGift.getLogo(), giftNumber);

                    DanmuService.getInstance(getContext()).sendGifts(sentGift.getId(), giftNumber, price);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle bundle, int statusCode, int errorCode, String msg) {
                if (getContext() == null) return;
                // This status code opens the recharge dialog. Other errors show the server's
                // message, or a generic string when it is empty.
                if (statusCode == 5000071) {
                    LiveHelper.showRechargeDialog(getContext());
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_request_error_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    private void showGiftList() {
        // Set before clearSelectOption so that later taps read giftList.
        selectGiftType = 0;

        textGift.setSelected(true);
        textGiftPackage.setSelected(false);
        clearSelectOption();
        adapter.clear();
        adapter.addAll(giftList);
    }


    final void showPackageList() {
        // Set before the list is rebuilt so that taps read giftPackageList.
        selectGiftType = 1;

        textGift.setSelected(false);
        textGiftPackage.setSelected(true);
        clearSelectOption();
        // When the user owns nothing, a black full-width placeholder is laid over the strip
        // instead of filling the adapter.
        if (giftPackageList.size() == 0) {
            TextView textPackageEmpty = new TextView(getContext());
            textPackageEmpty.setBackgroundColor(getContext().getResources().getColor(R.color.live_common_black));
            textPackageEmpty.setGravity(Gravity.CENTER);
            // The tag is how clearSelectOption finds and removes this placeholder on the next tab
            // switch.
            textPackageEmpty.setTag("package_empty");
            textPackageEmpty.setText(getString(R.string.gift_list_empty));
            textPackageEmpty.setTextColor(getContext().getResources().getColor(R.color.live_common_text_light));
            RelativeLayout.LayoutParams paramlahLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.live_safe_bottom_min));
            paramlahLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramlahLayout.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.live_safe_gift_number);
            rlContent.addView(textPackageEmpty, paramlahLayout);
        } else {
            adapter.addAll(giftPackageList);
        }
    }


    /**
     * Resets the selection state shared by both tabs. It removes the price bubble and the empty
     * placeholder, sets the count back to 1, clears the selected gift, disables send, and empties
     * the adapter.
     */
    private void clearSelectOption() {
        View popup = rlContent.findViewById(R.id.rl_popup_container);
        if (popup != null)
            rlContent.removeView(popup);
        View emptyLayout = rlContent.findViewWithTag("package_empty");
        if (emptyLayout != null)
            rlContent.removeView(emptyLayout);
        selectGiftNumber = 1;
        selectedGift = null;
        btnSendGift.setEnabled(false);
        adapter.clear();
        adapter.clearSelectedPosition();
    }


    /**
     * Builds a popup with one row per giftDescMap entry, then a last row that shows the current
     * count and opens the custom keypad.
     */
    private void showDefaultNumberList() {
        LinearLayout layoutGiftMoreNumber = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_popup_list_gift_number, null);
        final PopupWindow popupWindow = PopupHelper.createPopupWindow(getContext(), layoutGiftMoreNumber, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        layoutGiftMoreNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LinearLayout layoutNumbers = (LinearLayout) layoutGiftMoreNumber.findViewById(R.id.container_gift_number);

        int paddingTextView = (int) getContext().getResources().getDimension(R.dimen.live_safe_gift_number_item_padding);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row views are inflated fresh on every call, so the popup always reflects the current map
        // and the current count.
        for (Iterator<Map.Entry<String, String>> it = giftDescMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> item = it.next();
            LinearLayout layoutNumber = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_item_list_gift_number, null);
            final TextView textViewNumberText = (TextView) layoutNumber.findViewById(R.id.tv_gift_number_text);
            TextView textViewNumberDesc = (TextView) layoutNumber.findViewById(R.id.tv_gift_number_desc);
            final String key = item.getKey();
            textViewNumberText.setText(key);
            textViewNumberDesc.setText(item.getValue());
            // Highlights the row whose key matches the current count. A custom count that is not
            // in the map highlights no row.
            if (key.equals(selectGiftNumber + "")) {
                textViewNumberDesc.setSelected(true);
                textViewNumberText.setSelected(true);
            }
            layoutNumbers.addView(layoutNumber, layoutParamsText);
            layoutNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the key is copied into the label, not the description, and it is then
                    // parsed back into the count.
                    textGiftNumber.setText(textViewNumberText.getText());
                    String strSelectNumber = textGiftNumber.getText().toString();
                    selectGiftNumber = Integer.parseInt(strSelectNumber);
                    popupWindow.dismiss();
                }
            });
        }

        // This last row shows the current count with its description when the map has one. For
        // example, 66 with a description displays as 66(description).
        TextView textViewCustomNumber = new TextView(getContext());
        int heightNumber = (int) getContext().getResources().getDimension(R.dimen.live_safe_gift_number_height);
        textViewCustomNumber.setHeight(heightNumber);
        textViewCustomNumber.setTextColor(getContext().getResources().getColor(R.color.live_common_text_color));
        textViewCustomNumber.setTextSize(14);
        String desciription = giftDescMap.get(selectGiftNumber + "");
        if (StringUtil.isNotEmpty(desciription)) {
            textViewCustomNumber.setText(selectGiftNumber + "(" + desciription + ")");
        } else {
            textViewCustomNumber.setText(selectGiftNumber + "");
        }
        textViewCustomNumber.setGravity(Gravity.CENTER_VERTICAL);
        textViewCustomNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_rotation_1800, 0);
        // Closes this popup before opening the keypad, so the two popups never overlap.
        textViewCustomNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showCustomGiftNumber();
            }
        });
        textViewCustomNumber.setPadding(paddingTextView, 0, paddingTextView, 0);
        layoutNumbers.addView(textViewCustomNumber, layoutParamsText);
        int safeGiftNumberBottomLayout = (int) getContext().getResources().getDimension(R.dimen.live_safe_gift_number_bottom_layout);
        // Anchored at the bottom of the window and raised by the dimension read on the line above.
        popupWindow.showAtLocation(textGiftNumber, Gravity.BOTTOM, 0, safeGiftNumberBottomLayout);
    }

    /**
     * Shows a keypad popup with digits 1 to 9, backspace, clear and send. Each digit press updates
     * selectGiftNumber and the count label right away.
     */
    final void showCustomGiftNumber() {
        View giftMoreNumberInputLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_custom_gift_number, null);
        final PopupWindow popupWindowCustomNumber = PopupHelper.createPopupWindow(getContext(), giftMoreNumberInputLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText editTextCustomNumberEdit = (EditText) giftMoreNumberInputLayout.findViewById(R.id.et_gift_custom_number_edit);
        // Prefilled with the current count, so digits are appended to it. From 1, pressing 5 gives
        // 15.
        editTextCustomNumberEdit.setText(selectGiftNumber + "");
        ImageView imageViewCustomNumberClose = (ImageView) giftMoreNumberInputLayout.findViewById(R.id.iv_btn_custom_gift_number_close);
        imageViewCustomNumberClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowCustomNumber.dismiss();
            }
        });

        Button buttonCustomGiftNumberClear = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_clear);
        buttonCustomGiftNumberClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button removes the last digit and then applies the shorter value. "25"
                // becomes 2.
                String strCustomeGiftNumberEdit = editTextCustomNumberEdit.getText().toString();
                int len = strCustomeGiftNumberEdit.length();
                if (len > 0) {

                    strCustomeGiftNumberEdit = strCustomeGiftNumberEdit.substring(0, len - 1);
                    editTextCustomNumberEdit.setText(strCustomeGiftNumberEdit);
                }

                // When the field empties, the previous count is written back, so selectGiftNumber
                // keeps its value. "5" becomes empty and is reset to "5".
                if (TextUtils.isEmpty(strCustomeGiftNumberEdit)) {
                    editTextCustomNumberEdit.setText(selectGiftNumber + "");
                    return;
                }
                selectGiftNumber = Integer.parseInt(strCustomeGiftNumberEdit);
                String desciption = giftDescMap.get(selectGiftNumber + "");
                if (StringUtil.isNotEmpty(desciption)) {
                    textGiftNumber.setText(selectGiftNumber + "(" + desciption + ")");
                } else {
                    textGiftNumber.setText(selectGiftNumber + "");
                }
            }
        });
        Button buttonCustomGiftNumber1 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_1);
        buttonCustomGiftNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "1");
            }
        });
        Button buttonCustomGiftNumber2 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_2);
        buttonCustomGiftNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "2");
            }
        });
        Button buttonCustomGiftNumber3 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_3);
        buttonCustomGiftNumber3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "3");
            }
        });

        Button buttonCustomGiftNumber4 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_4);
        buttonCustomGiftNumber4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "4");
            }
        });
        Button buttonCustomGiftNumber5 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_5);
        buttonCustomGiftNumber5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "5");
            }
        });
        Button buttonCustomGiftNumber6 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_6);
        buttonCustomGiftNumber6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "6");
            }
        });
        Button buttonCustomGiftNumber7 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_7);
        buttonCustomGiftNumber7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "7");
            }
        });

        Button buttonCustomGiftNumber8 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_8);
        buttonCustomGiftNumber8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "8");
            }
        });
        Button buttonCustomGiftNumber9 = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_9);
        buttonCustomGiftNumber9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomGiftNumber(editTextCustomNumberEdit, "9");
            }
        });
        // Backspace edits only the field. selectGiftNumber and the label keep the old value until
        // the next digit or clear press.
        ImageView imageViewBackSpace = (ImageView) giftMoreNumberInputLayout.findViewById(R.id.iv_btn_custom_gift_number_backspace);
        imageViewBackSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCustomeGiftNumberEdit = editTextCustomNumberEdit.getText().toString();
                int len = strCustomeGiftNumberEdit.length();
                if (len > 0) {
                    strCustomeGiftNumberEdit = strCustomeGiftNumberEdit.substring(0, len - 1);
                    editTextCustomNumberEdit.setText(strCustomeGiftNumberEdit);
                }
            }
        });
        // Goes through the same checks as the main send button, using the count from the keypad.
        // The keypad stays open after sending.
        Button buttonCustomGiftNumberSend = (Button) giftMoreNumberInputLayout.findViewById(R.id.btn_custom_gift_number_send);
        buttonCustomGiftNumberSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGift != null) {
                    int price = selectedGift.getGoldPrice() * selectGiftNumber;
                    int anchorId = mStorage.getInt("live_cache_current_anchor_id", -1);
                    sendGift(selectedGift.getId(), selectGiftNumber, anchorId, selectGiftType, price);
                } else {
                    Toast.makeText(getContext(), getString(R.string.toast_gift_select_gift), Toast.LENGTH_SHORT).show();
                }
            }
        });

        popupWindowCustomNumber.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the dialog root with no offset.
        popupWindowCustomNumber.showAtLocation(rlContent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Appends a digit while the field holds fewer than 4 characters, so counts stop at 4 digits
     * and at most 9999. A fifth press leaves "1234" unchanged.
     */
    final void setCustomGiftNumber(EditText numberEdit, String number) {
        String strCustomGiftNumberEdit = numberEdit.getText().toString();
        if (strCustomGiftNumberEdit.length() < 4) {
            strCustomGiftNumberEdit += number;
            numberEdit.setText(strCustomGiftNumberEdit);
        }
        // The field is non-empty here, and its digits come from the prefill or from presses of 1
        // to 9. The count and the label are updated even when no digit was appended.
        selectGiftNumber = Integer.parseInt(strCustomGiftNumberEdit);
        String desciption = giftDescMap.get(selectGiftNumber + "");
        if (StringUtil.isNotEmpty(desciption)) {
            textGiftNumber.setText(selectGiftNumber + "(" + desciption + ")");
        } else {
            textGiftNumber.setText(selectGiftNumber + "");
        }
    }

    /**
     * Removes the price bubble. onItemClick posts it with a 3000 ms delay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            View popup = rlContent.findViewById(R.id.rl_popup_container);
            if (popup != null)
                rlContent.removeView(popup);
        }
    };


    private void setOnGiftPackageListener(OnGiftPackageDownloadListener onGiftPackageListener) {
        this.onGiftPackageListener = onGiftPackageListener;
    }




    /**
     * Adds the gift icon at the bottom right, flies it along an arc toward the upper middle in 600
     * ms, then hands it to showNumberEffect.
     */
    public void showGiftAnima(String bitmapUrl, final int giftCount) {
        final LinearLayout viewSlide = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_popup_gift_slide, null);
        ((NGImageView) (viewSlide.findViewById(R.id.iv_popup_gift_icon))).setImageURL(bitmapUrl, null);
        RelativeLayout.LayoutParams paramViewSlide = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramViewSlide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramViewSlide.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramViewSlide.rightMargin = (int) getContext().getResources().getDimension(R.dimen.live_portrait_slide_gift_right);
        paramViewSlide.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.live_portrait_slide_gift_bottom);
        rlContent.addView(viewSlide, paramViewSlide);

        // The y distance uses integer math on the screen height. A height of 1920 gives 1920 / 5 *
        // 3 = 1152 px upward.
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int screenHeight = ScreenUtil.getScreenHeight(getContext());
        int width = viewSlide.getWidth();
        // The x distance is half of the screen width minus the view width. A 1080 px screen and a
        // 200 px view give -440.
        ArcTranslateAnimation translateAnimation = new ArcTranslateAnimation(0f, -(screenWidth - width) / 2, 0f, -screenHeight / 5 * 3);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(600L);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewSlide.clearAnimation();
                // If the fragment lost its context during the flight, the view is removed here.
                // showNumberEffect then returns before it schedules its own removal.
                if (getContext() == null)
                    rlContent.removeView(viewSlide);
                showNumberEffect(giftCount, viewSlide);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewSlide.startAnimation(translateAnimation);
    }


    /**
     * Splits the count into decimal digits, shows "x" and then one digit image per digit inside
     * the slid view, and removes that view after 500 ms.
     */
    final void showNumberEffect(int giftNumber, final View view) {
        String strGiftNumber = String.valueOf(giftNumber);
        int[] arrItemNumber = new int[strGiftNumber.length()];
        // A count of 520 becomes the digits 5, 2 and 0, which load img_number_5, img_number_2 and
        // img_number_0.
        for (int i = 0; i < strGiftNumber.length(); i++) {
            arrItemNumber[i] = Integer.parseInt(Character.valueOf(strGiftNumber.charAt(i)).toString());
        }

        LinearLayout layoutGiftNumber = (LinearLayout) view.findViewById(R.id.layout_gift_number);
        if (getContext() == null)
            return;
        // The "x" image is added before the digits so it appears to their left.
        ImageView imageViewX = new ImageView(getContext());
        imageViewX.setImageResource(R.drawable.number_x);
        layoutGiftNumber.addView(imageViewX);

        for (int item : arrItemNumber) {
            int drawableResId = ImageUtil.getDrawableResId("img_number_" + item);
            ImageView imageViewItem = new ImageView(getContext());
            imageViewItem.setImageResource(drawableResId);
            layoutGiftNumber.addView(imageViewItem);
        }

        // The removal is posted on uiHandler, so onDestroyView cancels it if the view is torn down
        // first.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlContent.removeView(view);
            }
        }, 500);


    }

    /**
     * Only live_close_gift_window is handled. It closes the dialog without the state-loss check.
     */
    @Override
    public void onNotify(Event event) {
        if ("live_close_gift_window".equals(event.name)) {
            dismissAllowingStateLoss();
        }
    }
}
