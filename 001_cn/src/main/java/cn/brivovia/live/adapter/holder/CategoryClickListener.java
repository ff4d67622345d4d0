/*
 * Opens the category list fragment for category id 1, titled with the same string resource the
 * category header shows. It then reports zone "1", which matches CategoryHolder's stat tag.
 */
package cn.brivovia.live.adapter.holder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.live.fragment.LiveCategoryListFragment;
import cn.brivovia.live.helper.LiveStats;

final class CategoryClickListener implements View.OnClickListener {
    final CategoryHolder holder;

    CategoryClickListener(CategoryHolder categoryHolder) {
        this.holder = categoryHolder;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", 1);
        // The context comes from the header's title view, which sits in the header that was
        // tapped.
        bundle.putString("title", this.holder.titleView.getContext().getString(2131559760));
        EventCenter.getInstance().getNavigator().startFragment(LiveCategoryListFragment.class.getName(), bundle);
        LiveStats.reportLiveZoneIndex("1");
    }
}
