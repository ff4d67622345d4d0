/*
 * Grid adapter that shows one text cell per string and marks a single selected cell with an
 * indicator image and a selected background. selectedPosition is public and starts at 0. Callers
 * change it, and the grid must redraw before getView shows the new mark. Cells reuse views through
 * a holder stored in the view's tag.
 */
package cn.brivovia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;

import java.util.ArrayList;

public final class SelectableGridAdapter extends BaseAdapter {
	
    private final class GridItemHolder {
		public TextView titleView;
		public ImageView indicatorView;
		public GridItemHolder(View view) {
			this.titleView = (TextView) view.findViewById(R.id.tv_title);
			this.indicatorView = (ImageView) view.findViewById(R.id.live_iv_checked);
		}
	}

	private ArrayList<String> items;
	
	public int selectedPosition;
	
	private Context context;
	
	private GridView gridView;
	
	public SelectableGridAdapter(Context context, ArrayList<String> items, GridView gridView) {
		this.items = items;
		this.context = context;
		this.selectedPosition = 0;
		this.gridView = gridView;
	}
	
	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;
		
		if (convertView == null) {
			// The cell is inflated without a parent, so its layout params are set explicitly
			// below.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.left_drawer_filter_grid_item, null);
			holder = new GridItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		
		// Runs on every call, so new and recycled cells both fill their grid cell.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		holder.titleView.setText(this.items.get(position));
		
		// Both branches set visibility and background, so a recycled cell never keeps an old
		// selection mark.
		if (position == this.selectedPosition) {
			holder.indicatorView.setVisibility(View.VISIBLE);
			holder.titleView.setBackgroundResource(R.drawable.left_drawer_selected_grid_item_background);
		} else {
			holder.indicatorView.setVisibility(View.GONE);
			holder.titleView.setBackgroundResource(R.drawable.left_drawer_normal_grid_item_background);
		}
		
		return convertView;
	}
}
