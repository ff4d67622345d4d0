/*
 * Lists hot games as name-and-icon cells; each cell's click goes through HotgameClickListener,
 * which looks the game up again by position.
 */
package cn.brivovia.live.fragment.home.hotgame;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.business.liveapi.ddl.GameItemList.GameItem;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 热门游戏的适配器
 * 
 */
public class HotgameAdapter extends BaseListAdapter<GameItem,HotgameAdapter.SimpleViewHolder> {

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {		
		// Inflated with attachToRoot false because RecyclerView attaches item views itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hotgame_item, parent, false);
		return new SimpleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder holder, int position) {
		holder.title.setText(getItem(position).gameName);
		// The icon URL is handed to Fresco as a parsed Uri, and the view loads it asynchronously.
		Uri uri = Uri.parse(getItem(position).iconUrl); 
		holder.iv.setImageURI(uri);	
		// A new listener replaces the recycled view's old one on every bind, so clicks follow the
		// position last bound.
		holder.itemView.setOnClickListener(new HotgameClickListener(this, position));
	}

	/**
	 * 热门游戏的holder类 
	 * 
	 */
	public static class SimpleViewHolder extends RecyclerView.ViewHolder {
		public final TextView title;
		public final SimpleDraweeView iv;
		public SimpleViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.tv_category);
			iv= (SimpleDraweeView)view.findViewById(R.id.item_pic);
		}
	}
}
