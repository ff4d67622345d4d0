/*
 * Holds the load-more footer: it puts the footer into its loading state once, on creation, and
 * binds nothing.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

public final class LoadingHolder extends HomeBaseHolder {
    public LoadingHolder(View view) {
        super(view);
        ((in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView) view).onLoading(null);
    }

    @Override
    public final void setupViews() {
        super.setupViews();
    }

    @Override
    public final void bindContent() {
    }
}
