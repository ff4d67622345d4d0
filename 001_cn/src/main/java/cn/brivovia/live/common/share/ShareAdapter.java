/*
 * Supplies ShareItem rows to an AdapterView by inflating grid_item_share and binding each item's
 * icon and label. A ShareViewHolder kept in each row's tag lets recycled rows be rebound without
 * new view lookups. A null list counts as zero rows, and each row's id is its position.
 */
package cn.brivovia.live.common.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.live.R;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private Context context;
	private List<ShareItem> items;

	public ShareAdapter(Context context, List<ShareItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// With a null list the view asks for no rows, so getItem and getView are not reached
		// through it.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ShareItem item = items.get(i);
		ShareViewHolder holder;
		if (convertView == null) {
			// Inflation and the holder lookup happen only for a new row; a recycled convertView
			// reuses the holder saved in its tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_share, null);
			holder = new ShareViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(item.iconRes);
		holder.name.setText(item.text + "");
		return convertView;
	}
}
