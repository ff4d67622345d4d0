/*
 * Row holder for one contribution ranking entry, showing a rounded avatar, a nickname, a formatted
 * worth and a rank marker. The avatar sizes are read once in the constructor. onBindData takes the
 * entry at the position and shows a medal background for the first three ranks, or the entry's
 * sort value as text for the rest.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.model.ContributionListModel;
import cn.brivovia.live.model.pojo.Contribution;

public class ContributionHolder extends ItemViewHolder<ContributionListModel> implements View.OnClickListener{
	private Contribution item;
	private NGImageView avatarView;
	private TextView nameView, sortView, worthView;
	private int imageWidth, imageHeight, imageRadius;

	@Override
	public void onBindData(ListDataModel data, int position) {
		ContributionListModel model = (ContributionListModel) data;
		Contribution item = (Contribution) model.getItem(position);
		// A null entry leaves the row's previous content on screen.
		if (item != null) {
			this.item = item;
			avatarView.setImageURL(this.item.imageUrl, ImageOptionsFactory.createRounded(imageWidth,imageHeight,imageRadius));
			nameView.setText(this.item.nickName);
			sortView.setText("");
			sortView.setVisibility(View.VISIBLE);
			// worth is narrowed to int before formatting.
			worthView.setText(TextUtil.formatCount((int) this.item.worth));
			// The rank is the position minus one, so position 1 gets no_1, and positions 2 and 3
			// get no_2 and no_3. Position 4 and later show the sort value as text.
			int pos = position - 1;
			if (pos == 0) {
				sortView.setBackgroundResource(R.drawable.no_1);
			} else if (pos == 1) {
				sortView.setBackgroundResource(R.drawable.no_2);
			} else if (pos == 2) {
				sortView.setBackgroundResource(R.drawable.no_3);
			} else {
				// Clears any medal left from a recycled row before showing the text.
				sortView.setBackgroundResource(0);
				sortView.setText(TextUtil.formatCount(this.item.sort));
			}
		}
	}

	public ContributionHolder(View itemView) {
		super(itemView);
		sortView = (TextView) itemView.findViewById(R.id.sort_num);
		avatarView = (NGImageView) itemView.findViewById(R.id.live_avatar);
		nameView = (TextView) itemView.findViewById(R.id.live_author_name);
		worthView = (TextView) itemView.findViewById(R.id.contribution_value);
		imageWidth = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_width);
		imageHeight = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_height);
		imageRadius = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_radius);
	}

	@Override
	public void onClick(View view) {
		
	}
	
}
