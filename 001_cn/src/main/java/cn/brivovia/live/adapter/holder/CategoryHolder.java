/*
 * Reuses the four-cell banner layout under a category title. Header taps go to the category list,
 * and item clicks are tagged "1".
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

public final class CategoryHolder extends BannerHolder {
    public CategoryHolder(View view) {
        super(view);
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        this.titleView.setText(2131559760);
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        return new CategoryClickListener(this);
    }

    @Override
    public final String getStatTag() {
        return "1";
    }
}
