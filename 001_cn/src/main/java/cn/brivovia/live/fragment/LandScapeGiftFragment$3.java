package cn.brivovia.live.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.helper.PopupHelper;
import cn.brivovia.live.listener.RecyclerItemClickListener;
import cn.brivovia.live.model.pojo.GiftConfigModel;

/**
 * Handles taps and long taps on the horizontal gift row.
 */
class LandScapeGiftFragment$3 implements RecyclerItemClickListener.OnItemClickListener {
    final LandScapeGiftFragment this$0;

    LandScapeGiftFragment$3(LandScapeGiftFragment this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(View view, int position) {
        this.this$0.adapter.setSelectedPosition(position);
        GiftConfigModel.Gift gift;
        if (this.this$0.selectGiftType == 0) {
            // Out-of-range positions are ignored, but only after the highlight has already been
            // set.
            if (this.this$0.giftList == null || position >= this.this$0.giftList.size()) {
                return;
            }
            gift = this.this$0.giftList.get(position);
        } else if (position >= this.this$0.giftPackageList.size() || position < 0) {
            return;
        } else {
            gift = this.this$0.giftPackageList.get(position);
        }
        // Only a valid pick enables sending and records selectedGift.
        this.this$0.btnSendGift.setEnabled(true);
        this.this$0.selectedGift = gift;
        // Only one popup is shown at a time; the previous one is removed first.
        View selectView = this.this$0.rlContent.findViewById(2131429779);
        if (selectView != null) {
            this.this$0.rlContent.removeView(selectView);
        }
        View contentView = LayoutInflater.from(this.this$0.getContext()).inflate(2130903784, null);
        TextView textView = (TextView) contentView.findViewById(2131429780);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        // 12 is ALIGN_PARENT_BOTTOM and -1 is RelativeLayout.TRUE; -2 above is WRAP_CONTENT.
        lp.addRule(12, -1);
        lp.bottomMargin = (int) this.this$0.getContext().getResources().getDimension(2131099924);
        // The popup follows the tapped item: its left margin is the item's left edge plus a fixed
        // dimension.
        lp.leftMargin = (int) (((float) view.getLeft()) + this.this$0.getContext().getResources().getDimension(2131099927));
        // The gift tab shows prices; the package tab shows the count from giftPackageNum.
        if (this.this$0.selectGiftType == 0) {
            textView.setText(gift.getGoldPrice() + "\u91d1\u94bb / " + gift.getSilverPrice() + "\u94f6\u94bb");
        } else {
            textView.setText("\u793c\u7269\u6570\u91cf: " + this.this$0.giftPackageNum.get(gift.getId()).intValue());
        }
        this.this$0.rlContent.addView(contentView, lp);
        // Restarting the timer gives each new popup a full 3000 ms. Without this, an earlier timer
        // would remove it too soon.
        this.this$0.uiHandler.removeCallbacks(this.this$0.runnable);
        this.this$0.uiHandler.postDelayed(this.this$0.runnable, 3000);
    }

    public void onItemLongClick(View view, int position) {
        if (position >= 0) {
            GiftConfigModel.Gift gift;
            if (this.this$0.selectGiftType == 0) {
                gift = this.this$0.giftList.get(position);
            } else {
                gift = this.this$0.giftPackageList.get(position);
            }
            View layout_gift_description = LayoutInflater.from(this.this$0.getContext()).inflate(2130903623, null);
            TextView textTitle = (TextView) layout_gift_description.findViewById(2131429344);
            TextView textDescription = (TextView) layout_gift_description.findViewById(2131429345);
            textTitle.setText(gift.getName() + " (" + gift.getGoldPrice() + "\u91d1\u94bb/" + gift.getSilverPrice() + "\u94f6\u94bb)");
            textDescription.setText(gift.getDescription());
            PopupWindow popupWindow = PopupHelper.createPopupWindow(this.this$0.getContext(), layout_gift_description, -2, -2);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            int height = (int) this.this$0.getContext().getResources().getDimension(2131099914);
            int width = (int) this.this$0.getContext().getResources().getDimension(2131099916);
            int heightExtra = (int) this.this$0.getContext().getResources().getDimension(2131099927);
            // The x offset centres the popup around the item, e.g. left 200 and width 400 give
            // 100. The negative y offset lifts it above recyclerView.
            popupWindow.showAsDropDown(this.this$0.recyclerView, view.getLeft() - (width / 4), -((heightExtra + height) - ((int) this.this$0.getContext().getResources().getDimension(2131099915))));
        }
    }
}
