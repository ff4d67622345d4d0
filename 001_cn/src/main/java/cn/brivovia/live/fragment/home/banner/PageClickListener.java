/*
 * Click handler for one banner page; it reads the banner's listener at click time, not at
 * creation, and ignores the tap while that is null.
 */
package cn.brivovia.live.fragment.home.banner;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final FrescoBanner banner;
    final int index;

    PageClickListener(FrescoBanner banner, int index) {
        this.banner = banner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if(banner.mOnPageClickListener != null) {
            banner.mOnPageClickListener.onPageClick(index);
        }
    }
}
