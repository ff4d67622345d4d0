/*
 * Caches the icon and label views of one grid_item_share row. They are looked up once when the row
 * is inflated, so ShareAdapter can rebind recycled rows directly.
 */
package cn.brivovia.live.common.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;

public class ShareViewHolder {
	final ShareAdapter adapter;
	public ImageView icon;
	public TextView name;

	public ShareViewHolder(ShareAdapter adapter, View convertView) {
		this.adapter = adapter;
		icon = (ImageView) convertView.findViewById(R.id.img_icon);
		name = (TextView) convertView.findViewById(R.id.text_name);
	}
}
