/*
 * Callbacks for a tapped or long-pressed list item, with its position.
 */
package cn.brivovia.live.adapter;

import android.view.View;

public interface OnItemClickListener 
{
    public void onItemClick(View view,int position);
    public void onItemLongClick(View view,int position);
}
