/*
 * Lists live rooms for one category on top of BannerListBaseFragment. getRequestTask builds the
 * room-list request from the "categoryId" argument, falling back to a default. onPressItem either
 * asks for a room to be opened through EventCenter or records a stat for a banner tap. The title
 * and the empty-list tip come from the arguments and string resources.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.model.pojo.BannerViewDataItem;
import cn.brivovia.live.model.pojo.SubscriptItem;
import cn.brivovia.live.model.request.GetRoomListByCategoryRequest;

public class LiveCategoryListFragment extends BannerListBaseFragment {

    /**
     * Default used when the fragment has no arguments or no "categoryId" argument.
     */
    private String mCategoryId = "1";

    @Override
    protected ApiRequestTask getRequestTask(Bundle bundle) {
        // The base class may pass null, so a fresh bundle is made to carry the id.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The argument may be of any type, so it is turned into a String before parsing; an
        // Integer 5 gives "5" and then 5, while a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (this.getBundleArguments() != null && this.getBundleArguments().containsKey("categoryId")) {
            // Kept in the field so onPressItem can report the same category id in its stat.
            mCategoryId = String.valueOf(this.getBundleArguments().get("categoryId"));
        }
        bundle.putInt("categoryId", Integer.parseInt(mCategoryId));
        return new GetRoomListByCategoryRequest(bundle);
    }

    @Override
    protected int getTitleResId() {
        return R.string.live_title;
    }

    @Override
    public void onPressItem(Object data) {
        // Null data is ignored, and so is any type other than the two handled below.
        if (data == null) {
            return;
        }
        if (data instanceof SubscriptItem) {
            SubscriptItem subscript = (SubscriptItem) data;
            Bundle extras = new Bundle();
            // The room id is sent as a String, together with fromPage "yb", in the
            // "live_msg_monkey_open_room" message that asks for the room to be opened.
            extras.putString("roomId", "" + subscript.roomId);
            extras.putString("fromPage", "yb");
            EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room", BundleUtil.buildBundle(extras, null, null, null));
        } else if (data instanceof BannerViewDataItem) {
            BannerViewDataItem subscript = (BannerViewDataItem) data;
            // A banner tap only records a "btn_livedetail" stat with the category as zone; no room
            // is opened from here.
            StatTracker.getInstance().addStat("btn_livedetail", "zone", mCategoryId, "" + subscript.roomId);
        }
    }

    @Override
    protected Bundle getRequestBundle() {
        // Ensures that callers always get a non-null bundle, even when the base class returns
        // none.
        Bundle bundle = super.getRequestBundle();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    public String getTitleString() {
        final Bundle arguments = getBundleArguments();
        // The title is null when there are no arguments or no "title" key was given.
        return arguments == null ? null : arguments.getString("title");
    }

    @Override
    protected int getEmptyTipsResId() {
        return R.string.live_empty_channel;
    }
}
