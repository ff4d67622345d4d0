/*
 * Shifts the star background horizontally by one third of each scroll step, in the opposite
 * direction. The offset is clamped between 0 and minus maxScroll, where maxScroll is starBgWidth
 * minus the screen width, computed once at construction. The owner's starRecyclerView and
 * starBgWidth must be set before this is created.
 */
package cn.brivovia.live.adapter.holder;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.live.common.util.ScreenUtil;

/**
 * 视差滚动
 * 
 */
final class ParallaxScrollListener extends RecyclerView.OnScrollListener {

    final LiveStarListHolder owner;

    int scrollOffset = 0;

    int maxScroll;

    int screenWidth;

    ParallaxScrollListener(LiveStarListHolder liveStarListHolder) {
        owner = liveStarListHolder;
        screenWidth = ScreenUtil.getScreenWidth(owner.starRecyclerView.getContext());
        maxScroll = owner.starBgWidth - screenWidth;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 计算偏移量
        scrollOffset += -dx / 3;
        // Example: dx 90 subtracts 30, and a dx of 2 adds nothing, because integer division
        // truncates -2 / 3 to 0. The two checks keep the offset from passing 0 or -maxScroll.
        if (scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (scrollOffset < -maxScroll) {
            scrollOffset = -maxScroll;
        }

        com.nineoldandroids.view.ViewHelper.setTranslationX(owner.bgImage, scrollOffset);
        super.onScrolled(recyclerView, dx, dy);
    }
}
