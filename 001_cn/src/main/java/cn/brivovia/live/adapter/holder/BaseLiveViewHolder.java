/*
 * Base RecyclerView holder that looks up the shared header, title, content and container views
 * once in the constructor. It holds the bound data and extra data as untyped objects for
 * subclasses to cast. Subclasses override bindData to fill their views.
 */
package cn.brivovia.live.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;

/**
 * 基类
 *
 */
public abstract class BaseLiveViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    protected View headerView;

    protected TextView titleText;

    protected LinearLayout contentLayout;

    protected ViewGroup container;
    
    protected View titleBar;
    
    /**
     * Starts false and is set by markVisible; nothing here clears it again.
     */
    public boolean hasAppeared = false;
    
    public Object data;

    public Object extraData;

    public BaseLiveViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headerView = itemView.findViewById(R.id.rl_content_header);
        // Title views are looked up only when the header exists, so in layouts without it titleBar
        // and titleText stay null.
        if (headerView != null) {
            titleBar= headerView.findViewById(R.id.iv_title_bar);
            titleText = (TextView) headerView.findViewById(R.id.tv_title);
        }
        contentLayout = (LinearLayout) itemView.findViewById(R.id.rl_content_container);
        container = (ViewGroup) itemView.findViewById(R.id.layout_container);
    }

    
    /**
     * Sets hasAppeared on the first call only; the type argument is not used here.
     */
    public void markVisible(int type){
        if(!hasAppeared){
            hasAppeared = true;
        }
    }
    

    public void bindData() {}

    public static void reset() {

    }

    public static void release(){
        
    }
}
