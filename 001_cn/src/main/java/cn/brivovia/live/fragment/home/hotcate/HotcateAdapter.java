/*
 * Binds home-page sections to cards, where each list entry is an ad position id and each card has
 * a title bar, four grid cells and one wide cell. The three data sources are stored by plain
 * setters and read at bind time. Ad positions fill the recommend and girl cards, while the on-air
 * card takes its grid from onAirRoomList and its wide cell from hotRoomList. The holder's ifShow
 * decides how many grid cells, and whether the card itself, appear.
 */
package cn.brivovia.live.fragment.home.hotcate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.business.liveapi.ddl.AdItemList;
import cn.brivovia.live.business.liveapi.ddl.AdItemList.AdItemArray;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.business.liveapi.ddl.RoomList;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.config.AdPosition;
import cn.brivovia.live.fragment.home.utils.AdUtil;
import cn.brivovia.live.fragment.home.wigdet.CateItemWidget;

import java.util.ArrayList;
import java.util.List;

public class HotcateAdapter extends BaseListAdapter<Integer,HotcateAdapter.AdItemViewHolder> {
	private static final int ITEM_VIEW_SIMPLE = 0;
	private static final int ITEM_VIEW_FULL = 1;
	/**
	 * Looked up by position id through AdUtil on every bind; also supplies the girl card's more
	 * link through its GIRL_MORE entry.
	 */
	private AdItemList adItemList;
	private RoomList onAirRoomList;
	private RoomList hotRoomList;
	
	public RoomList getOnAirRoomList() {
		return onAirRoomList;
	}

	public void setOnAirRoomList(RoomList onAirRoomList) {
		this.onAirRoomList = onAirRoomList;
	}

	public RoomList getHotRoomList() {
		return hotRoomList;
	}
	
	public void setHotRoomList(RoomList hotRoomList) {
		this.hotRoomList = hotRoomList;
	}

	public AdItemList getAdItemList() {
		return adItemList;
	}

	public void setAdItemList(AdItemList adItemList) {
		this.adItemList = adItemList;
	}

	@Override
	public AdItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {		
		// The parent's width at creation is kept for the holder's life and sizes both the wide and
		// the grid cells.
		int width = parent.getWidth();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adlist, parent, false);
		return new AdItemViewHolder(view,width);
	}

	@Override
	public void onBindViewHolder(AdItemViewHolder holder, int position) {
		// An exception while binding one card is logged and swallowed, leaving that card as it was
		// instead of failing the whole list.
		try{
			bindView(holder, position);
		}
		catch(Exception ex)
		{
			Logger2.error(ex);
		}		
	}
	
	private void bindView(AdItemViewHolder holder, int position) {
		Integer position_id = getItem(position);
		AdItemArray adItemArray =  AdUtil.getAdItemArray(adItemList, position_id);
		if(adItemArray != null)
		{
			if(adItemArray.position != null && adItemArray.list != null)
			{
				// Stays empty unless a case below finds a link; empty means no more button and no
				// title-bar click.
				String more_action = "";
				
				// The three checks are separate ifs; an id matching none leaves the title, grid
				// and icon from the holder's previous binding.
				if(AdPosition.RECOMMEND.equals(position_id))
				{
					holder.title.setText(adItemArray.position.title);
					holder.updateItem(adItemArray, 1);
					holder.icon.setBackgroundResource(R.drawable.home_recommend);
				}			
				if(AdPosition.GIRL.equals(position_id))
				{
					// The more link comes from the first entry of the separate GIRL_MORE position,
					// with a fromPage query appended.
					AdItemArray moreArray = AdUtil.getAdItemArray(adItemList, AdPosition.GIRL_MORE);						
					holder.title.setText(adItemArray.position.title);
					holder.updateItem(adItemArray, 2);
					holder.icon.setBackgroundResource(R.drawable.home_girl);
					if(moreArray!=null&&moreArray.list!=null&&moreArray.list.size()>0){
						more_action = moreArray.list.get(0).url;
						more_action = TextUtil.appendQuery(more_action, "fromPage=index_mnpw");
					}
				}
				if(AdPosition.ON_AIR.equals(position_id))
				{
					holder.title.setText(adItemArray.position.title);				
					// Here the ad array supplies only the title and the more link; grid cells come
					// from on-air rooms and the wide cell from the first hot room.
					holder.updateItem(onAirRoomList,hotRoomList);
					holder.icon.setBackgroundResource(R.drawable.home_onair);
					if(adItemArray!=null&&adItemArray.list!=null&&adItemArray.list.size()>0)
					{
						more_action = adItemArray.list.get(0).url;
					}
				}
				// Both branches set the listener and button explicitly because holders are
				// recycled and would otherwise keep a previous card's link.
				if(more_action.length()>0)
				{
					holder.titleBar.setOnClickListener(new HotcateClickListener(this, more_action));
					holder.btnMore.setVisibility(View.VISIBLE);

				}
				else
				{
					holder.titleBar.setOnClickListener(null);
					holder.btnMore.setVisibility(View.GONE);
				}
				
			}
				
		}
	}

	/**
	 * 热门板块
	 * 
	 */
	public static class AdItemViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Grid cells item_1 to item_4 in display order; ifShow caps the shown count at this list's
		 * size.
		 */
		public  List<CateItemWidget> itemList;
		public CateItemWidget fullItem;
		public TextView title;
		public View btnMore;
		public View titleBar;
		public ImageView icon;
		public int width;
		public AdItemViewHolder(View view, int width) {
			super(view);
			this.width = width;
			itemList = new ArrayList<CateItemWidget>();
			title = (TextView) view.findViewById(R.id.tv_category);
			btnMore = view.findViewById(R.id.btn_more);
			titleBar = view.findViewById(R.id.head_category);
			fullItem = (CateItemWidget)view.findViewById(R.id.item_0);
			icon = (ImageView) view.findViewById(R.id.iv_icon);
			CateItemWidget iv_1_0 = (CateItemWidget)view.findViewById(R.id.item_1);
			CateItemWidget iv_2_0 = (CateItemWidget)view.findViewById(R.id.item_2);
			CateItemWidget iv_3_0 = (CateItemWidget)view.findViewById(R.id.item_3);
			CateItemWidget iv_4_0 = (CateItemWidget)view.findViewById(R.id.item_4);
			itemList.add(iv_1_0);
			itemList.add(iv_2_0);
			itemList.add(iv_3_0);
			itemList.add(iv_4_0);
			resetWidth();
		}
		
		private void resetWidth() {
			this.fullItem.setImageFull(width);
			for(CateItemWidget cateItemWidget: itemList)
			{
				cateItemWidget.setImageParam(width);
			}
		}
		
		/**
		 * Items are shown only in whole rows of two, capped at four; for example, size 3 gives one
		 * row with lastLineCount 1, so indexes 0 and 1 show and 2 and 3 hide, while size 5 is
		 * capped to 4 and all show. A hidden item sets the whole card gone if under two entries,
		 * otherwise visible; a shown item sets the card visible.
		 */
		private boolean ifShow(int index, int size){
			boolean ifShow = true;
			if(size>itemList.size()){
				size = itemList.size();
			}
			int lineCount = size/2;
			int lastLineCount = size%2;
			if((lineCount!=1 || index > lineCount) && (lastLineCount!=0 || lineCount!=2))
			{
				if (size < 2)
				{
					itemView.setVisibility(View.GONE);//如果广告位少于两个 则不显示	
				}
				else
				{
					itemView.setVisibility(View.VISIBLE);
				}
				ifShow = false;
			}
			else
			{
				itemView.setVisibility(View.VISIBLE);
			}
			return ifShow;
		}

		/**
		 * Fills cells from ad data, each shown cell taking the entry with the same index, with
		 * itemStyle 1 for recommend and 2 for girl cards. An exception is logged and leaves later
		 * cells untouched, and the wide cell is hidden in every case.
		 */
		public void updateItem(AdItemList.AdItemArray adItemArray,
				int itemStyle) {
			try {
				for(int i = 0; i < itemList.size(); i++)
				{
					// ifShow also sets the whole card's visibility on each call, so the call for
					// the last index decides it.
					if(ifShow(i,adItemArray.list.size()))
					{
						itemList.get(i).setContent(adItemArray.list.get(i), itemStyle);
						itemList.get(i).setVisibility(View.VISIBLE);
					}
					else
					{
						itemList.get(i).setVisibility(View.GONE);
					}				
				}
			} catch (Exception e) {
				Logger2.error(e);
			}
			fullItem.setVisibility(View.GONE);
		}

		/**
		 * Same grid rule for rooms, with style 3. A null roomItemList makes the size call throw,
		 * which is logged and skips the grid, but the wide cell is still set: it shows the first
		 * room of fullList, or hides when that list is null or empty.
		 */
		public void updateItem(RoomList roomItemList, RoomList fullList) {
			try {
				for(int i = 0; i < itemList.size(); i++)
				{
					if(ifShow(i,roomItemList.getList().size()))
					{
						itemList.get(i).setContent((RoomItem) roomItemList.getList().get(i), 3);
						itemList.get(i).setVisibility(View.VISIBLE);
					}
					else
					{
						itemList.get(i).setVisibility(View.GONE);
					}				
				}
			} catch (Exception e) {
				Logger2.error(e);
			}
			if (fullList == null || fullList.getList()==null || fullList.getList().size() <=0)
			{
				fullItem.setVisibility(View.GONE);
			}
			else
			{
				fullItem.setContent((RoomItem) fullList.getList().get(0), 3);
				fullItem.setVisibility(View.VISIBLE);
			}
		}
	}
}
