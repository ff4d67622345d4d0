/*
 * Shows a landscape gift picker as a dialog over the live room, with one tab for purchasable gifts
 * read from the local gift database and one for the user's gift package fetched from the server.
 * Tapping an item selects it and shows a price or remaining-count badge for three seconds, and
 * long-pressing shows a description popup. A number row offers preset counts or a digit keypad,
 * and the send button reads the chosen count from the number button's text and tag. Sending calls
 * the gift API, stores the returned balances and package count, and forwards the gift to
 * DanmuService. Shared fields such as selectGiftType, selectedGift and giftPackageNum tie the
 * tabs, clicks and callbacks together.
 */
package cn.brivovia.live.fragment.room;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.OnItemClickListener;
import cn.brivovia.live.adapter.RecyclerItemClickListener;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftAdapter;
import cn.brivovia.live.business.gift.GiftConfig;
import cn.brivovia.live.business.gift.GiftPackage;
import cn.brivovia.live.business.gift.OnGiftPackageDownloadListener;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.db.GiftConfigDaoUtil;

import com.android.http.a;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog window comes from onCreateDialog and its content from onCreateView; every static
 * control registers this class as its listener, and onClick tells them apart by comparing view
 * identity.
 */
public class LandScapeGiftFragment extends DialogFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    GiftAdapter adapter;

    /**
     * Set in onAttach and used as the Context for inflating, toasts and dialogs, and as the source
     * of the current RoomFragment's anchor id.
     */
    RoomActivity roomActivity;
    private View mongoLayer;
    private LinearLayout llContent;
    private TextView textGift;
    private TextView textGiftPackage;
    Button btnSendGift;
    Button btnSelectGiftNumber;
    private ImageView imgArrow;

    /**
     * 1、加载礼物，设置默认显示礼物
     */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a RoomActivity; any other host throws
        // ClassCastException here.
        roomActivity = (RoomActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collections are created here, before onViewCreated and the package callback use
        // them; giftList is later replaced by the database result.
        giftPackageNum = new SparseArray<>();
        giftList = new ArrayList<>();
        giftPackageList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guide overlay is shown only once per install: the flag is saved before the overlay
        // is added, and tapping the overlay removes it from rlContent.
        if (!UserPrefs.getInstance().isGiftGuideShown()) {
            UserPrefs.getInstance().setGiftGuideShown(true);
            final View view1 = LayoutInflater.from(roomActivity).inflate(R.layout.pop_guide, null);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlContent.removeView(view1);
                }
            });
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlContent.addView(view1, rllp);
        }
        mongoLayer = view.findViewById(R.id.view_mongolayer);
        mongoLayer.setOnClickListener(this);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_content);
        textGift = (TextView) view.findViewById(R.id.text_gift);
        textGift.setOnClickListener(this);
        textGiftPackage = (TextView) view.findViewById(R.id.text_gift_package);
        textGiftPackage.setOnClickListener(this);
        btnSendGift = (Button) view.findViewById(R.id.btn_send_gift);
        btnSendGift.setOnClickListener(this);
        btnSelectGiftNumber = (Button) view.findViewById(R.id.btn_selected_number);
        btnSelectGiftNumber.setOnClickListener(this);
        imgArrow = (ImageView) view.findViewById(R.id.img_select_gift_number_arrow);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new GiftAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Both callbacks pick the item from giftList or giftPackageList according to
        // selectGiftType, so positions must match whichever list was last passed to
        // adapter.addAll.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                adapter.setSelectedPosition(position);
                GiftConfig.Gift gift;
                if (selectGiftType == 0) {
                    gift = giftList.get(position);
                } else {
                    gift = giftPackageList.get(position);
                }
                btnSendGift.setEnabled(true);

                selectedGift = gift;

                // Only one price badge exists at a time: an older badge is removed before the new
                // one is inflated.
                View lastView = rlContent.findViewById(R.id.ll_gift_price);
                if (lastView != null) {
                    rlContent.removeView(lastView);
                }
                View view = LayoutInflater.from(roomActivity).inflate(R.layout.view_gift_price, null);
                TextView textGiftPrice = (TextView) view.findViewById(R.id.text_gift_price);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rllp.bottomMargin = (int) getResources().getDimension(R.dimen.gift_price_bottommargin_land);
                // The badge is placed horizontally from the tapped item's left edge plus one
                // gift-view width; for example, an item at left 120 with a width of 60 puts the
                // badge at 180.
                rllp.leftMargin = (int) (itemView.getLeft() + getResources().getDimension(R.dimen.gift_view_height));
                if (selectGiftType == 0) {
                    textGiftPrice.setText(gift.getGoldPrice() + "金钻 / " + gift.getSilverPrice() + "银钻");
                } else {
                    // On the package tab the badge shows the remaining count from giftPackageNum,
                    // keyed by gift id, which the package callback and sendGift keep up to date.
                    textGiftPrice.setText("礼物数量: " + giftPackageNum.get(gift.getId()).intValue());
                }
                rlContent.addView(view, rllp);
                // Removing any pending runnable before posting restarts the three-second timer, so
                // a badge from an earlier tap cannot remove the newer one early.
                uiHandler.removeCallbacks(runnable);
                uiHandler.postDelayed(runnable, 3000);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
                GiftConfig.Gift gift;
                if (selectGiftType == 0) {
                    gift = giftList.get(position);
                } else {
                    gift = giftPackageList.get(position);
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_gift_desc, null);
                TextView textGiftName = (TextView) view.findViewById(R.id.text_gift_name);
                TextView textGiftDesc = (TextView) view.findViewById(R.id.text_gift_desc);
                textGiftName.setText(gift.getName() + " (" + gift.getGoldPrice() + "金钻" + "/" + gift.getSilverPrice() + "银钻" + ")");
                textGiftDesc.setText(gift.getDescription());
                PopupWindow p = UiHelper.showPopup(getActivity(), view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.setBackgroundDrawable(new BitmapDrawable());

                int giftDescHeight = (int) getResources().getDimension(R.dimen.gift_desc_height);
                int giftDescWidth = (int) getResources().getDimension(R.dimen.gift_desc_width);
                int giftViewHeight =(int) getResources().getDimension(R.dimen.gift_view_height);
                int giftDescMargin = (int) getResources().getDimension(R.dimen.gift_desc_margin);
                // The popup is shifted left by a quarter of its width and moved upward above the
                // list; for example, a height of 80, an item height of 60 and a margin of 10 give
                // a y offset of -130.
                p.showAsDropDown(recyclerView, itemView.getLeft()-giftDescWidth/4, -(giftDescHeight+giftViewHeight-giftDescMargin));
            }
        }));

        // Gift data is read synchronously from the database, then showGiftList makes the gift tab
        // the default.
        giftList = GiftConfigDaoUtil.getAllGiftList(getActivity());

        showGiftList();

        // The listener is set before the request starts, so a response that arrives after
        // onDestroyView clears it is ignored.
        setOnGiftPackageListener(new OnGiftPackageDownloadListener() {
            @Override
            public void getGiftPackage(GiftPackage giftPackage) {
                // Each package entry is looked up in the gift database and appended; a repeated
                // gift id adds another list row, but its count is overwritten in giftPackageNum.
                for (GiftPackage.Gift gift : giftPackage.getList()) {
                    GiftConfig.Gift giftBean = GiftConfigDaoUtil.getGiftByGiftId(roomActivity, gift.getGiftId());
                    giftPackageList.add(giftBean);
                    giftPackageNum.put(gift.getGiftId(), gift.getNum());
                }
                // The list is redrawn only when the package tab is active; otherwise the data
                // waits until the user opens that tab.
                if (selectGiftType == 1) {
                    showPackageList();
                }
            }
        });

        // The class name is passed as the request tag; onDestroyView passes the same tag to
        // cancelAll.
        LiveClientApi.getUserPackage(getClass().getName(), UserPrefs.getInstance().getLoggedInUcid(), new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                GiftPackage giftPackage = GeneralUtil.gson.fromJson(jsonElement, GiftPackage.class);
                if (giftPackage != null) {
                    List<GiftPackage.Gift> giftList = giftPackage.getList();
                    // The listener runs only for a non-empty package, so an empty result leaves
                    // giftPackageList empty and the package tab shows its empty-state tip.
                    if (giftList != null && giftList.size() > 0) {
                        if (onGiftPackageListener != null) {
                            onGiftPackageListener.getGiftPackage(giftPackage);
                        }
                    }
                }
            }

            @Override
            public void onError(LiveApiClientException e) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rlContent is the root of the layout, and onViewCreated and the item callbacks add and
        // remove overlays directly on it.
        rlContent = (RelativeLayout) inflater.inflate(R.layout.fragment_landspace_gift, null);
        return rlContent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Room_Landscape_Dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window animations come from a separate style from the dialog theme.
        params.windowAnimations = R.style.Room_Landscape_Gift_Dialog;
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener and cancelling tagged requests keeps late responses from touching
        // views that are gone.
        setOnGiftPackageListener(null);
        a.a().b().cancelAll(getClass().getName());
    }

    @Override
    public void onClick(View v) {
        if (v == mongoLayer) {
            dismiss();
        } else if (v == btnSendGift) {
            if (LoginHelper.isLoggedIn()) {
                if (selectedGift != null) {
                    try {
                        // The count is taken from the number button's text, whichever picker last
                        // set it; non-numeric text shows a hint and aborts the send.
                        selectGiftNumber = Integer.parseInt(btnSelectGiftNumber.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(roomActivity, getString(R.string.hint_input_gift_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The price is the gold price times the count, for example 10 gold times 5
                    // gives 50, and it is passed on to DanmuService after a successful send.
                    int price = selectedGift.getGoldPrice() * selectGiftNumber;
                    int anchorId = ((RoomFragment) roomActivity.getCurrentFragment()).getAnchorId();
                    // selectGiftType (0 for gifts, 1 for package) is sent as the fee type.
                    sendGift(selectedGift.getId(), selectGiftNumber, anchorId, selectGiftType, price);
                }
            } else {
                LoginHelper.showLoginTipsDialog(getActivity());
            }
        } else if (v == btnSelectGiftNumber) {
            showDefaultNumber();
        } else if (v == textGift) {
            showGiftList();
        } else if (v == textGiftPackage) {
            showPackageList();
        }
    }

    private void showGiftList() {
        // Switching tabs resets the selection, badge, number picker and adapter through
        // clearSelectOption before loading the new list.
        selectGiftType = 0;
        textGift.setSelected(true);
        textGiftPackage.setSelected(false);
        clearSelectOption();
        adapter.addAll(giftList);
    }

    final void showPackageList() {
        selectGiftType = 1;
        textGift.setSelected(false);
        textGiftPackage.setSelected(true);
        clearSelectOption();
        // With an empty package, a tip tagged "package_empty" is laid over the list area, offset
        // by the tab width; clearSelectOption finds and removes it by that tag.
        if (giftPackageList.size() == 0) {
            TextView textTips = new TextView(roomActivity);
            textTips.setBackgroundColor(getResources().getColor(R.color.white));
            textTips.setGravity(Gravity.CENTER);
            textTips.setTag("package_empty");
            textTips.setText(getString(R.string.tip_gift_package_empty));
            textTips.setTextColor(getResources().getColor(R.color.color_cccccc));
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.gift_view_height));
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rllp.leftMargin = (int) getResources().getDimension(R.dimen.gift_tab_width_land);
            rlContent.addView(textTips, rllp);
        } else {
            adapter.addAll(giftPackageList);
        }
    }

    private void clearSelectOption() {
        View view = rlContent.findViewById(R.id.ll_gift_price);
        if (view != null) {
            rlContent.removeView(view);
        }

        View giftPackageEmptyView = rlContent.findViewWithTag("package_empty");
        if (giftPackageEmptyView != null) {
            rlContent.removeView(giftPackageEmptyView);
        }

        // Resetting to "1" with tag "default" means the next keypad digit replaces this text
        // instead of being appended to it.
        btnSelectGiftNumber.setText("1");
        btnSelectGiftNumber.setTag("default");
        imgArrow.setImageResource(R.drawable.ic_up_arrow);
        imgArrow.setTag("up");
        // A second child in llContent is the number row or keypad inserted at index 0 by
        // showDefaultNumber or showCustomNumber, so it is removed to match the arrow reset to
        // "up".
        if (llContent.getChildCount() == 2) {
            llContent.removeViewAt(0);
        }
        selectedGift = null;
        selectGiftNumber = 1;
        // Sending stays disabled until an item is tapped again, because selectedGift is now null.
        btnSendGift.setEnabled(false);
        adapter.clear();
        adapter.clearSelectedPosition();
    }

    private void sendGift(int giftId, final int giftNumber, int anchorId, int giftFeeType, final int price) {
        // With an anchor id of -1 nothing is sent and no message is shown; a count of zero, which
        // the keypad allows, shows a toast instead.
        if (anchorId != -1) {
            if (giftNumber == 0) {
                Toast.makeText(roomActivity, getString(R.string.tip_gift_number_more_zero), Toast.LENGTH_SHORT).show();
            } else {
                LiveClientApi.giveGift(getClass().getName(), giftId, giftNumber, anchorId, UserPrefs.getInstance().getLoggedInUcid(), giftFeeType, new ResponseCallback() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        int gold = jsonElement.getAsJsonObject().get("gold").getAsInt();
                        int silver = jsonElement.getAsJsonObject().get("silver").getAsInt();
                        // The server returns the new balances, and the silver value is stored
                        // through setCoin.
                        UserPrefs.getInstance().setCoin(silver);
                        UserPrefs.getInstance().setGold(gold);

                        int giftId = jsonElement.getAsJsonObject().get("giftId").getAsInt();
                        int giftPkgNum = jsonElement.getAsJsonObject().get("giftPkgNum").getAsInt();

                        // The returned package count is stored even on the gift tab, so a later
                        // badge on the package tab shows the updated number.
                        giftPackageNum.put(giftId, giftPkgNum);

                        // The visible badge is updated only when it belongs to the gift just sent
                        // on the package tab.
                        if (selectGiftType == 1 && selectedGift != null) {
                            if (giftId == selectedGift.getId()) {
                                View view = rlContent.findViewById(R.id.ll_gift_price);
                                if (view != null) {
                                    TextView textGiftPrice = (TextView) view.findViewById(R.id.text_gift_price);
                                    textGiftPrice.setText("礼物数量: " + giftPkgNum);
                                }
                            }
                        }
                        DanmuService.getInstance().sendGifts(giftId, giftNumber, price);
                    }

                    @Override
                    public void onError(LiveApiClientException e) {
                        // One specific server error code opens the recharge dialog; any other
                        // error shows the server's message.
                        if (e.getCode() == 5000071) {
                            LoginHelper.showRechargeDialog(roomActivity);
                        } else {
                            Toast.makeText(roomActivity, e.getmSvrMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    final void showCustomNumber() {
        // Index 0 holds the preset number row that is showing when "其它" is tapped, and the keypad
        // replaces it in the same slot.
        llContent.removeViewAt(0);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_gift_number_land, null);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        ImageView imgDelNumber = (ImageView) view.findViewById(R.id.btn_del_number);
        imgDelNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting works only after digits were typed; removing the last remaining digit
                // falls back to "1" with tag "default". For example, "25" becomes "2", then "1".
                if ("custom".equals("" + btnSelectGiftNumber.getTag())) {
                    String numberText = btnSelectGiftNumber.getText().toString();
                    if (numberText.length() == 1) {
                        btnSelectGiftNumber.setText("1");
                        btnSelectGiftNumber.setTag("default");
                    } else {
                        String temp = numberText.substring(0, numberText.length() - 1);
                        btnSelectGiftNumber.setText(temp);
                    }
                }
            }
        });
        for (int i = 0; i < 10; i++) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_item_gift_number_land, null);
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lllp.weight = 1;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = "";
                    // The first digit after a reset replaces the text and switches the tag to
                    // "custom", and later digits are appended; for example, from "1", tapping 2
                    // then 5 gives "25".
                    if ("default".equals(btnSelectGiftNumber.getTag() + "")) {
                        btnSelectGiftNumber.setTag("custom");
                        text = "" + v.getTag();
                    } else {
                        text = btnSelectGiftNumber.getText() + "" + v.getTag();
                    }
                    btnSelectGiftNumber.setText(text);
                }
            });
            // Keys are laid out 1 to 9, with 0 as the tenth key, and each key's tag holds the
            // digit it adds.
            if (i == 9) {
                textView.setText("0");
                textView.setTag("0");
                llContainer.addView(textView, i, lllp);
            } else {
                textView.setText((i + 1) + "");
                textView.setTag((i + 1) + "");
                llContainer.addView(textView, i, lllp);
            }
        }
        llContent.addView(view, 0);
    }

    private void showDefaultNumber() {
        // The arrow's tag records whether a number row is open; "up" opens the preset row and any
        // other tag closes whatever sits at index 0 of llContent.
        if ("up".equals(imgArrow.getTag())) {
            imgArrow.setImageResource(R.drawable.ic_down_arrow);
            imgArrow.setTag("down");
            View view = LayoutInflater.from(roomActivity).inflate(R.layout.view_default_gift_number_land, null);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_container);
            ll.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            String[] countTexts = getResources().getStringArray(R.array.gift_number);
            for (int i = 0; i < countTexts.length; i++) {
                final TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_item_gift_number_land, null);
                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lllp.weight = 1;
                textView.setText(countTexts[i] + "");
                textView.setTag(countTexts[i] + "");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTextViewDefault();
                        textView.setSelected(true);
                        String temp = v.getTag() + "";
                        // The "其它" entry switches to the keypad instead of setting a count; the
                        // arrow stays "down", so the next tap on the number button removes the
                        // keypad.
                        if (temp.equals("其它")) {
                            Toast toast = Toast.makeText(getActivity(), getString(R.string.hint_input_gift_number), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            showCustomNumber();
                        } else {
                            btnSelectGiftNumber.setText(temp);
                        }
                    }
                });
                ll.addView(textView, lllp);
            }
            llContent.addView(view, 0);
        } else {
            imgArrow.setImageResource(R.drawable.ic_up_arrow);
            imgArrow.setTag("up");
            llContent.removeViewAt(0);
        }
    }

    /**
     * Clears the selected state on the first eight children of the open preset row before the
     * tapped entry is marked selected.
     */
    final void setTextViewDefault() {
        LinearLayout ll = (LinearLayout) llContent.findViewById(R.id.ll_container);
        for (int i = 0; i <= 7; i++) {
            TextView textView = (TextView) ll.getChildAt(i);
            textView.setSelected(false);
        }
    }

    /**
     * Remaining package count per gift id, filled by the package callback and updated after each
     * successful send.
     */
    SparseArray<Integer> giftPackageNum;
    int selectGiftType = 0; // 0:gift;1:giftPackage
    List<GiftConfig.Gift> giftList;
    List<GiftConfig.Gift> giftPackageList;
    /**
     * Set from the number button at send time and reset to 1 by clearSelectOption.
     */
    int selectGiftNumber = 1;

    GiftConfig.Gift selectedGift = null;
    RelativeLayout rlContent;

    /**
     * Created with the constructing thread's Looper, so the badge-removal runnable runs on that
     * thread.
     */
    Handler uiHandler = new Handler();
    /**
     * Removes the price badge if it is still there, whether it was removed earlier by a tab switch
     * or not.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            View view = rlContent.findViewById(R.id.ll_gift_price);
            if (view != null) {
                rlContent.removeView(view);
            }
        }
    };

    /**
     * Receives the parsed package from getUserPackage; it is null after onDestroyView.
     */
    OnGiftPackageDownloadListener onGiftPackageListener;

    private void setOnGiftPackageListener(OnGiftPackageDownloadListener onGiftPackageListener) {
        this.onGiftPackageListener = onGiftPackageListener;
    }

}
