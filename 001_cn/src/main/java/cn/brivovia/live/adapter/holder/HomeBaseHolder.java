/*
 * Base class for the home list holders. The constructor finds the optional header with its arrow
 * and title, plus the content container and the ad container, in the item view. Subclasses build
 * their views in setupViews and fill them in bindContent.
 */
package cn.brivovia.live.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.model.pojo.LiveHomeAbstractData;

public abstract class HomeBaseHolder extends RecyclerView.ViewHolder {
    public LiveHomeAbstractData data;
    public boolean initialized = false;
    protected Context context;
    protected View headerView;
    protected View arrowView;
    protected TextView titleView;
    protected LinearLayout contentContainer;
    protected ViewGroup adContainer;

    public HomeBaseHolder(View view) {
        super(view);
        this.context = view.getContext();
        this.headerView = view.findViewById(2131428465);
        if (this.headerView != null) {
            this.arrowView = this.headerView.findViewById(2131428471);
            this.titleView = (TextView) this.headerView.findViewById(2131427566);
            // createClickListener runs from this constructor, before subclass fields are
            // initialized, so overrides must not depend on those fields. The base version returns
            // null.
            this.headerView.setOnClickListener(createClickListener());
        }
        this.contentContainer = (LinearLayout) view.findViewById(2131428466);
        this.adContainer = (ViewGroup) view.findViewById(2131428464);
    }

    public void setupViews() {
    }

    protected View.OnClickListener createClickListener() {
        return null;
    }

    public abstract void bindContent();
}
