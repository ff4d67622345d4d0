/*
 * Shows a landscape gift-picking dialog for a live room: it lists gifts from the local gift
 * configuration or from the user's package, lets the user pick one gift and a count, and sends it
 * with a give-gift request. onViewCreated wires up the views, registers two notifications that
 * close the dialog, loads the gift list and requests the user's package, and onDestroyView
 * unregisters them. Every tab switch goes through clearSelectOption, which resets the chosen gift,
 * the count, the arrow state and any open number keyboard before the adapter is refilled. The
 * nested listener classes work on the fragment's fields directly: item clicks set selectedGift and
 * show a timed tooltip, number keys write the count button, and the send listener caches the
 * returned balances and package counts and passes the gift on to DanmuService.
 */
package cn.brivovia.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.account.AccountHelper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.startup.init.service.ServiceHub;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.storage.simpledatastorage.DataStorage;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftAdapter;
import cn.brivovia.live.business.gift.OnGiftPackageDownloadListener;
import cn.brivovia.live.common.dao.GiftConfigDaoUtil;
import cn.brivovia.live.helper.PopupHelper;
import cn.brivovia.live.listener.RecyclerItemClickListener;
import cn.brivovia.live.model.pojo.GiftConfigModel;
import cn.brivovia.live.model.request.GiveGiftRequest;
import cn.brivovia.live.model.request.UserPackageRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own overlay, tab, send and count views and as the observer
 * of the close notifications, so onClick tells views apart by identity and onNotify tells events
 * apart by id.
 */
public class LandScapeGiftFragment extends BaseDialogFragment implements View.OnClickListener, EventObserver {

    /**
     * Layer whose click dismisses the dialog, as onClick shows.
     */
    private View mongoLayer;
    private TextView textGift;
    private TextView textGiftPackage;
    Button btnSelectGiftNumber;
    /**
     * 0 while the configured gift list is shown and 1 while the package list is shown; item
     * clicks, the tooltip text and the send result all branch on this value.
     */
    int selectGiftType = 0;
    /**
     * Set back to 1 by clearSelectOption; the send listener reads its value at the moment the
     * result arrives.
     */
    int selectGiftNumber = 1;
    DataStorage mStorage;

    GiftAdapter adapter;
    RecyclerView recyclerView;
    List<GiftConfigModel.Gift> giftList;
    List<GiftConfigModel.Gift> giftPackageList;
    /**
     * Maps a gift id to the count held in the user's package; the send result overwrites the entry
     * for the returned id, and package-tab tooltips read from it.
     */
    SparseArray<Integer> giftPackageNum;
    Button btnSendGift;
    /**
     * Null until an item click stores the picked gift; every tab switch clears it and disables the
     * send button again.
     */
    GiftConfigModel.Gift selectedGift = null;
    RelativeLayout rlContent;
    private LinearLayout llContent;
    private ImageView imgArrow;
    /**
     * The tooltip is removed by posting runnable here three seconds after the most recent item
     * click, because each click cancels any removal still pending before it posts a new one.
     */
    Handler uiHandler = new Handler();
    Runnable runnable = new ItemPopupRemover(this);

    OnGiftPackageDownloadListener onGiftPackageListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // giftPackageList starts empty, so showPackageList shows the empty-package notice until
        // entries are added to it; giftList is replaced in onViewCreated by the DAO result.
        giftPackageNum = new SparseArray<>();
        giftList = new ArrayList<>();
        giftPackageList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept as rlContent because the guide overlay, the tooltips and the
        // empty-package notice are all added to and removed from it later.
        rlContent = (RelativeLayout) inflater.inflate(R.layout.landscape_gift, null);
        return rlContent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the giftDialog style, no title bar and the dialog_fragment_anim
        // window animation hosts the view returned by onCreateView.
        Dialog dialog = new Dialog(getContext(), R.style.giftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_fragment_anim;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //检测是否已经显示过，没有则显示
        mStorage = ServiceHub.getInstance().getDataStorage();
        // The flag is stored before the guide is added, so the guide shows once per storage even
        // if the dialog is closed while the guide is still on screen.
        if (!mStorage.getBoolean("live_gift_guide_showed", false)) {
            mStorage.putBoolean("live_gift_guide_showed", true);
            View guideView = LayoutInflater.from(getContext()).inflate(R.layout.landscape_gift_guide, null);
            guideView.setOnClickListener(new LandScapeGiftFragment$2(this, guideView));
            rlContent.addView(guideView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        // Both notifications only dismiss the dialog (see onNotify); onDestroyView unregisters
        // them again.
        EventCenter.getInstance().getNotificationCenter().registerNotification("live_recharge_change_orientation", this);
        EventCenter.getInstance().getNotificationCenter().registerNotification("live_close_gift_window", this);
        mongoLayer = view.findViewById(R.id.mongolayer_gift);
        mongoLayer.setOnClickListener(this);

        llContent = (LinearLayout) view.findViewById(R.id.ll_content_gift);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_gift);

        textGift = (TextView) view.findViewById(R.id.tv_gift);
        textGift.setOnClickListener(this);
        textGiftPackage = (TextView) view.findViewById(R.id.tv_gift_package);
        textGiftPackage.setOnClickListener(this);

        btnSendGift = (Button) view.findViewById(R.id.btn_send_gift);
        btnSendGift.setOnClickListener(this);

        btnSelectGiftNumber = (Button) view.findViewById(R.id.btn_select_gift_number);
        btnSelectGiftNumber.setOnClickListener(this);

        imgArrow = (ImageView) view.findViewById(R.id.img_arrow);


        // Lays out the gift items in one horizontal row; item positions from the touch listener
        // index straight into giftList or giftPackageList, depending on the tab.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new GiftAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new GiftItemClickListener(this)));

        // Loads the configured gifts synchronously before showGiftList, which selects the gift tab
        // and fills the adapter with them.
        giftList = GiftConfigDaoUtil.getAllGiftList(getContext());
        showGiftList();

        setOnGiftPackageListener(new LandScapeGiftFragment$4(this));

        AccountHelper.getInstance();
        // Requests the current user's gift package, with a result handler that holds this
        // fragment.
        int userid = AccountHelper.getUserId();
        UserPackageRequest userPackageRequest = new UserPackageRequest(userid);
        userPackageRequest.execute(new LandScapeGiftFragment$5(this));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener and the notifications so they do not outlive the view.
        setOnGiftPackageListener(null);
        EventCenter.getInstance().getNotificationCenter().unregisterNotification("live_recharge_change_orientation", this);
        EventCenter.getInstance().getNotificationCenter().unregisterNotification("live_close_gift_window", this);
    }

    @Override
    public void onClick(View v) {
        if (v == mongoLayer) {
            dismissAllowingStateLoss();
        } else if (v == btnSendGift) {
            // The send is not started here; it goes through LiveHelper.requireLogin with a
            // callback object that holds this fragment.
            LiveHelper.requireLogin(new LandScapeGiftFragment$6(this));

        } else if (v == btnSelectGiftNumber) {
            showDefaultNumber();
        } else if (v == textGift) {
            showGiftList();
        } else if (v == textGiftPackage) {
            showPackageList();
        }
    }

    /**
     * Clears the previous selection and list before filling the adapter, so each switch to this
     * tab starts with no gift chosen and the count back at 1.
     */
    private void showGiftList() {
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
        // With an empty package, nothing goes into the adapter; instead a centered notice tagged
        // package_empty is laid over the bottom of rlContent, shifted right by
        // gift_layout_bottom_height, and clearSelectOption finds it by that tag to remove it on
        // the next switch.
        if (giftPackageList.size() == 0) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundColor(getContext().getResources().getColor(R.color.gift_content_top_color));
            textView.setGravity(Gravity.CENTER);
            textView.setTag("package_empty");
            textView.setText(getString(R.string.gift_have_no_gift));
            textView.setTextColor(getContext().getResources().getColor(R.color.white_FF));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.live_space_6));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.leftMargin = (int) (getContext().getResources().getDimension(R.dimen.gift_layout_bottom_height));
            rlContent.addView(textView, layoutParams);
        } else {
            adapter.addAll(giftPackageList);
        }

    }

    /**
     * Resets all per-tab state in one place: the tooltip, the empty notice, the count button (text
     * 1, tag default), the arrow (down image, tag "up", meaning the keyboard is closed), any open
     * keyboard, the chosen gift and the adapter.
     */
    private void clearSelectOption() {

        View selectView = rlContent.findViewById(R.id.tooltip);
        if (selectView != null) rlContent.removeView(selectView);

        View emptyPackageView = rlContent.findViewWithTag("package_empty");
        if (emptyPackageView != null) {
            rlContent.removeView(emptyPackageView);
        }
        btnSelectGiftNumber.setText(String.valueOf(1));
        btnSelectGiftNumber.setTag("default");
        imgArrow.setImageResource(R.drawable.ic_livevideo_sendgift_keyboardtags_down);
        imgArrow.setTag("up");
        // A child count of two is taken to mean that a number keyboard sits at index 0, where
        // showDefaultNumber and showCustomNumber insert it; removing index 0 closes it.
        if (llContent.getChildCount() == 2) {
            llContent.removeViewAt(0);
        }
        selectedGift = null;
        selectGiftNumber = 1;
        btnSendGift.setEnabled(false);
        // Leaves the adapter empty with no selected position, so callers must refill it
        // afterwards, as showGiftList and showPackageList do.
        adapter.clear();
        adapter.clearSelectedPosition();
    }

    /**
     * Does nothing when targetId is -1, and a count of 0 only shows an error toast; otherwise the
     * request carries the current user id, and selectedGiftPrice is not sent but kept in the
     * listener for the DanmuService call on success.
     */
    final void sendGift(int giftId, int number, int targetId, int giftType, int selectedGiftPrice) {
        if (targetId != -1) {
            if (number == 0) {
                Toast.makeText(getContext(), getString(R.string.gift_number_error), Toast.LENGTH_SHORT).show();
            } else {
                AccountHelper.getInstance();
                int userid = AccountHelper.getUserId();
                GiveGiftRequest request = new GiveGiftRequest(giftId, number, targetId, userid, giftType);
                request.execute(new SendGiftRequestListener(this, selectedGiftPrice));
            }
        }
    }

    /**
     * Reached from a key of the default keyboard, when index 0 of llContent holds that keyboard;
     * it is removed and replaced by a ten-key digit row with its own close button.
     */
    final void showCustomNumber() {
        llContent.removeViewAt(0);
        View giftSelectKeyboard = LayoutInflater.from(getContext()).inflate(R.layout.gift_select_keyboard_layout, null);
        LinearLayout linearLayout = (LinearLayout) giftSelectKeyboard.findViewById(R.id.gift_select_option);
        ImageView imageView = (ImageView) giftSelectKeyboard.findViewById(R.id.img_close_keyboard);
        imageView.setOnClickListener(new LandScapeGiftFragment$8(this));
        for (int index = 0; index < 10; index++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_keyboard_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            textView.setOnClickListener(new LandScapeGiftFragment$9(this));
            // Slots 0 to 8 get labels 1 to 9 and slot 9 gets 0, so the row reads 1 to 9 then 0;
            // text and tag are set to the same string so that handlers can read either.
            if (index == 9) {
                textView.setText("0");
                textView.setTag("0");
                linearLayout.addView(textView, index, layoutParams);
            } else {
                textView.setText((index + 1) + "");
                textView.setTag((index + 1) + "");
                linearLayout.addView(textView, index, layoutParams);
            }
        }
        llContent.addView(giftSelectKeyboard, 0);
    }

    /**
     * Toggles the preset-count keyboard using the arrow's tag: "up" means closed, so it switches
     * the tag to "down" and inserts a row built from the keyboardNumber array at index 0; any
     * other tag closes it by removing index 0 and setting "up" again.
     */
    private void showDefaultNumber() {
        if ("up".equals(imgArrow.getTag())) {
            imgArrow.setImageResource(R.drawable.ic_livevideo_sendgift_keyboardtags_up);
            imgArrow.setTag("down");
            View giftSelectKeyboard = LayoutInflater.from(getContext()).inflate(R.layout.gift_select_keyboard_layout_default, null);
            LinearLayout linearLayout = (LinearLayout) giftSelectKeyboard.findViewById(R.id.gift_select_option);
            linearLayout.setBackgroundColor(getContext().getResources().getColor(R.color.btn_number_color));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);


            String[] numbers = getContext().getResources().getStringArray(R.array.keyboardNumber);
            for (int index = 0; index < numbers.length; index++) {

                final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_keyboard_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                textView.setText(numbers[index] + "");
                textView.setTag(numbers[index] + "");

                // Each key gets its own listener holding that key's TextView, so the click can
                // mark exactly that key as selected.
                textView.setOnClickListener(new DefaultNumberKeyClickListener(this, textView));

                linearLayout.addView(textView, layoutParams);

            }
            llContent.addView(giftSelectKeyboard, 0);
        } else {
            imgArrow.setImageResource(R.drawable.ic_livevideo_sendgift_keyboardtags_down);
            imgArrow.setTag("up");
            llContent.removeViewAt(0);
        }
    }

    /**
     * Clears the selected state of the first eight children of the gift_select_option row found in
     * llContent, before a key click marks its own key.
     */
    final void setTextViewDefault() {
        LinearLayout linearLayout = (LinearLayout) llContent.findViewById(R.id.gift_select_option);
        for (int i = 0; i <= 7; i++) {
            ((TextView) linearLayout.getChildAt(i)).setSelected(false);
        }
    }

    private void setOnGiftPackageListener(OnGiftPackageDownloadListener onGiftPackageListener) {
        this.onGiftPackageListener = onGiftPackageListener;
    }

    @Override
    public void onNotify(Event event) {
        // Both events only dismiss the dialog; dismissAllowingStateLoss lets this happen even
        // after the state has been saved.
        if ("live_recharge_change_orientation".equals(event.id)) {
            dismissAllowingStateLoss();
        } else if ("live_close_gift_window".equals(event.id)) {
            dismissAllowingStateLoss();
        }

    }

    /**
     * Posted through uiHandler; it removes the view with the given id from rlContent when that
     * view is present and does nothing when it is already gone.
     */
    static class ItemPopupRemover implements Runnable {
        final LandScapeGiftFragment fragment;

        ItemPopupRemover(LandScapeGiftFragment fragment) {
            this.fragment = fragment;
        }

        public void run() {
            View selectView = this.fragment.rlContent.findViewById(2131429779);
            if (selectView != null) {
                this.fragment.rlContent.removeView(selectView);
            }
        }
    }

    /**
     * Handles taps and long presses on gift items, reading the list that matches the current tab.
     */
    static class GiftItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
        final LandScapeGiftFragment fragment;

        GiftItemClickListener(LandScapeGiftFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(View view, int position) {
            // The adapter's selected position is set before the bounds checks, so an out-of-range
            // tap still changes the highlight but sets no gift.
            this.fragment.adapter.setSelectedPosition(position);
            GiftConfigModel.Gift gift;
            if (this.fragment.selectGiftType == 0) {
                if (this.fragment.giftList == null || position >= this.fragment.giftList.size()) {
                    return;
                }
                gift = this.fragment.giftList.get(position);
            } else if (position >= this.fragment.giftPackageList.size() || position < 0) {
                return;
            } else {
                gift = this.fragment.giftPackageList.get(position);
            }
            this.fragment.btnSendGift.setEnabled(true);
            this.fragment.selectedGift = gift;
            // Removes any tooltip still showing so that only one is present at a time.
            View selectView = this.fragment.rlContent.findViewById(2131429779);
            if (selectView != null) {
                this.fragment.rlContent.removeView(selectView);
            }
            View contentView = LayoutInflater.from(this.fragment.getContext()).inflate(2130903784, null);
            TextView textView = (TextView) contentView.findViewById(2131429780);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(12, -1);
            lp.bottomMargin = (int) this.fragment.getContext().getResources().getDimension(2131099924);
            // Places the tooltip above the tapped item: for an item whose left edge is at 200 px
            // and a dimension of 10 px, the left margin becomes 210 px.
            lp.leftMargin = (int) (((float) view.getLeft()) + this.fragment.getContext().getResources().getDimension(2131099927));
            // The gift tab shows the gold and silver prices, while the package tab shows the count
            // stored in giftPackageNum under the gift's id.
            if (this.fragment.selectGiftType == 0) {
                textView.setText(gift.getGoldPrice() + "\u91d1\u94bb / " + gift.getSilverPrice() + "\u94f6\u94bb");
            } else {
                textView.setText("\u793c\u7269\u6570\u91cf: " + this.fragment.giftPackageNum.get(gift.getId()).intValue());
            }
            this.fragment.rlContent.addView(contentView, lp);
            // Cancels the pending removal before posting a new one, so the three-second timer
            // restarts with each tap.
            this.fragment.uiHandler.removeCallbacks(this.fragment.runnable);
            this.fragment.uiHandler.postDelayed(this.fragment.runnable, 3000);
        }

        /**
         * A long press opens a popup with the gift's name, prices and description, anchored below
         * recyclerView and shifted left of the item by a quarter of a width dimension, e.g. 20 px
         * for a width of 80 px.
         */
        public void onItemLongClick(View view, int position) {
            if (position >= 0) {
                GiftConfigModel.Gift gift;
                if (this.fragment.selectGiftType == 0) {
                    gift = this.fragment.giftList.get(position);
                } else {
                    gift = this.fragment.giftPackageList.get(position);
                }
                View layout_gift_description = LayoutInflater.from(this.fragment.getContext()).inflate(2130903623, null);
                TextView textTitle = (TextView) layout_gift_description.findViewById(2131429344);
                TextView textDescription = (TextView) layout_gift_description.findViewById(2131429345);
                textTitle.setText(gift.getName() + " (" + gift.getGoldPrice() + "\u91d1\u94bb/" + gift.getSilverPrice() + "\u94f6\u94bb)");
                textDescription.setText(gift.getDescription());
                PopupWindow popupWindow = PopupHelper.createPopupWindow(this.fragment.getContext(), layout_gift_description, -2, -2);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                int height = (int) this.fragment.getContext().getResources().getDimension(2131099914);
                int width = (int) this.fragment.getContext().getResources().getDimension(2131099916);
                int heightExtra = (int) this.fragment.getContext().getResources().getDimension(2131099927);
                // The y offset is negative so that the popup rises over the list: with heightExtra
                // 10, height 100 and the last dimension 30, it is -(110 - 30) = -80 px.
                popupWindow.showAsDropDown(this.fragment.recyclerView, view.getLeft() - (width / 4), -((heightExtra + height) - ((int) this.fragment.getContext().getResources().getDimension(2131099915))));
            }
        }
    }

    /**
     * Holds the price chosen at send time, because the request result only gives back the id,
     * balances and package count.
     */
    static class SendGiftRequestListener implements RequestManager.RequestListener {
        final LandScapeGiftFragment fragment;
        final int selectedGiftPrice;

        SendGiftRequestListener(LandScapeGiftFragment fragment, int selectedGiftPrice) {
            this.fragment = fragment;
            this.selectedGiftPrice = selectedGiftPrice;
        }

        public void onRequestFinished(Request request, Bundle resultData) {
            // The result is applied only while the fragment is still added and not detached, since
            // it writes to views and fields of the fragment.
            if (this.fragment.isAdded() && !this.fragment.isDetached()) {
                // fastjson's getIntValue returns 0 for missing keys, so a result without a balance
                // or a count caches 0.
                JSONObject json = JSON.parseObject(resultData.getString("key_bundle_result"));
                int latestSilver = json.getIntValue("silver");
                int latestGold = json.getIntValue("gold");
                this.fragment.mStorage.putInt("live_cache_silver", latestSilver);
                this.fragment.mStorage.putInt("live_cache_gold", latestGold);
                int giftId = json.getIntValue("giftId");
                int giftNum = json.getIntValue("giftPkgNum");
                // Records the new package count for the returned gift id, replacing any earlier
                // value.
                this.fragment.giftPackageNum.put(giftId, Integer.valueOf(giftNum));
                View selectView;
                // The visible tooltip is updated only on the package tab and only when the
                // returned id matches the selected gift, so a tooltip for a different gift keeps
                // its text.
                if (this.fragment.selectGiftType == 1 && this.fragment.selectedGift != null && giftId == this.fragment.selectedGift.getId()) {
                    selectView = this.fragment.rlContent.findViewById(2131429779);
                    if (selectView != null) {
                        ((TextView) selectView.findViewById(2131429780)).setText("\u793c\u7269\u6570\u91cf: " + giftNum);
                    }
                }
                // Uses the gift id from the result and the count selected when the result arrives, not
                // the count sent in the request.
                DanmuService.getInstance(this.fragment.getContext()).sendGifts(giftId, this.fragment.selectGiftNumber, this.selectedGiftPrice);
            }
        }

        /**
         * Returns early when the fragment is not added or has no context, because both branches
         * need a context.
         */
        public void onRequestError(Request request, Bundle resultData, int errorCode, int status, String msg) {
            if (!this.fragment.isAdded() || this.fragment.getContext() == null) {
                return;
            }
            // One specific error code opens the recharge dialog; every other error shows the
            // server's message as a toast.
            if (errorCode == 5000071) {
                LiveHelper.showRechargeDialog(this.fragment.getContext());
            } else {
                Toast.makeText(this.fragment.getContext(), msg, 0).show();
            }
        }
    }

    /**
     * Click handler for a key in the preset-count row; the key's tag string decides the action.
     */
    static class DefaultNumberKeyClickListener implements View.OnClickListener {
        final LandScapeGiftFragment fragment;
        final TextView textGiftNumber;

        DefaultNumberKeyClickListener(LandScapeGiftFragment fragment, TextView textGiftNumber) {
            this.fragment = fragment;
            this.textGiftNumber = textGiftNumber;
        }

        public void onClick(View v) {
            // Clears every key first and then marks this one, so that at most one key of the row
            // appears selected.
            this.fragment.setTextViewDefault();
            this.textGiftNumber.setSelected(true);
            String numberItem = v.getTag() + "";
            // One special label opens the custom digit keyboard after a centered toast; every
            // other label is written to the count button as it stands.
            if (numberItem.equals("\u5176\u5b83")) {
                Toast toast = Toast.makeText(this.fragment.getContext(), this.fragment.getString(2131559596), 0);
                toast.setGravity(17, 0, 0);
                toast.show();
                this.fragment.showCustomNumber();
                return;
            }
            this.fragment.btnSelectGiftNumber.setText(numberItem);
        }
    }
}
