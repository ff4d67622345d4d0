/*
 * RecyclerView adapter for the live home page that builds a different holder for each section kind
 * plus a load-more footer. The constructor indexes the items by their viewType, so each section
 * holder receives its data when it is created; only column items are bound again in
 * onBindViewHolder. The view types handed to RecyclerView are the ItemViewType constants minus
 * one. The footer is one extra row while showLoadMore is true.
 */
package cn.brivovia.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.AdColumnHolder;
import cn.brivovia.live.adapter.holder.AdToolbarHolder;
import cn.brivovia.live.adapter.holder.BannerHolder;
import cn.brivovia.live.adapter.holder.CategoryHolder;
import cn.brivovia.live.adapter.holder.HomeBaseHolder;
import cn.brivovia.live.adapter.holder.LiveStarListHolder;
import cn.brivovia.live.adapter.holder.LoadingHolder;
import cn.brivovia.live.model.pojo.AdColumnResult;
import cn.brivovia.live.model.pojo.LiveHomeAbstractData;

import java.util.ArrayList;
import java.util.List;

public final class LiveHomeAdapter extends RecyclerView.Adapter<HomeBaseHolder> {

	public static final class ItemViewType {
		protected ItemViewType() {
		}

		public static final int typeNavigation = 1;
		public static final int typeLive = 2;
		public static final int typeLiveAlt = 3;
		public static final int typeStar = 4;
		public static final int typeColumn = 5;
		public static final int typeLoadMore = 6;

		private static final int[] allTypes = new int[]{typeNavigation, typeLive, typeLiveAlt, typeStar, typeColumn, typeLoadMore};
	}
	
	private final Context context;
	
	private final LayoutInflater inflater;
	
	private ArrayList<HomeBaseHolder> holders = new ArrayList<HomeBaseHolder>();
	
	private List<LiveHomeAbstractData> items;

	private SparseArray<LiveHomeAbstractData> itemsByViewType = new SparseArray<LiveHomeAbstractData>();
	
	public boolean showLoadMore;
	
	public AdToolbarHolder navigationHolder;
	
	public LiveHomeAdapter(Context context, List<LiveHomeAbstractData> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		for (int i = 0; i < this.items.size(); i++) {
			// A later item with the same viewType replaces an earlier one, so only the last item
			// of each type is reachable from this map.
			this.itemsByViewType.put(this.items.get(i).viewType, this.items.get(i));
		}
	}
	
	@Override
	public final long getItemId(int position) {
		// Ids equal positions, so an id follows the slot, not the item, when the data changes.
		return (long) position;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// Column items return typeColumn - 1 (4). Other items return their stored viewType
		// unchanged, and onCreateViewHolder compares it with the constants minus one, so a stored
		// 0 means navigation. The position just past the list returns 5, the footer.
		return position < this.items.size() ? (this.items.get(position) instanceof AdColumnResult.AdColumnData ? ItemViewType.typeColumn - 1 : this.items.get(position).viewType) : ItemViewType.typeLoadMore - 1;
	}

	@Override
	public HomeBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		HomeBaseHolder holder = null;
		// Section holders are filled once here from itemsByViewType and are not rebound in
		// onBindViewHolder.
		if (viewType == ItemViewType.typeNavigation - 1) {
			holder = new AdToolbarHolder(inflater.inflate(R.layout.live_home_navigation, parent, false));
			holder.data = itemsByViewType.get(viewType);
			holder.setupViews();
			holder.bindContent();
			
			// Keep a reference to the navigation holder.
			navigationHolder = (AdToolbarHolder)holder;
		} else if (viewType == ItemViewType.typeLive - 1) {
			holder = new BannerHolder(inflater.inflate(R.layout.live_home_page_data_item, parent, false));
			holder.data = itemsByViewType.get(viewType);
			holder.setupViews();
			holder.bindContent();
		} else if (viewType == ItemViewType.typeLiveAlt - 1) {
			holder = new CategoryHolder(inflater.inflate(R.layout.live_home_page_data_item, parent, false));
			holder.data = itemsByViewType.get(viewType);
			holder.setupViews();
			holder.bindContent();
		} else if (viewType == ItemViewType.typeStar - 1) {
			holder = new LiveStarListHolder(inflater.inflate(R.layout.live_home_star_data_item, parent, false));
			holder.data = itemsByViewType.get(viewType);
			holder.setupViews();
			holder.bindContent();
		} else if (viewType == ItemViewType.typeColumn - 1) {
			holder = new AdColumnHolder(inflater.inflate(R.layout.live_home_page_column_data_item, parent, false));
			// Column holders only set up their views here; their data arrives per position in
			// onBindViewHolder.
			holder.setupViews();
		} else if (viewType == ItemViewType.typeLoadMore - 1) {
			// Footer row, reachable only while getItemCount adds the extra slot.
			holder = new LoadingHolder(new in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView(this.context));
		} 
		
		// Every created holder is kept in this list for as long as the adapter lives.
		this.holders.add(holder);
		
		return holder;
	}

	@Override
	public final void onBindViewHolder(HomeBaseHolder itemHolder, final int position) {
		// Only column rows rebind, since they are the only type whose data is taken from the item
		// at the position.
		if (this.getItemViewType(position) == ItemViewType.typeColumn - 1) {
			itemHolder.data = this.items.get(position);
			itemHolder.bindContent();
		}
	}

	@Override
	public final int getItemCount() {
		// Adds one slot for the footer when showLoadMore is set, so 10 items give 11 rows.
		return this.showLoadMore ? this.items.size() + 1 : this.items.size();
	}
	
	/**
	 * Hide the loading more view.
	 */
	public final void hideLoadMore() {
		this.showLoadMore = false;
		// A full refresh is needed because the row count drops by one.
		this.notifyDataSetChanged();
	}
}
