/*
 * Grid cell holder for one game category, showing a rounded game image and its name. The rounded
 * image options are built once in the constructor from dimension resources. Each bind sets the
 * image and name and installs a GameCategoryClickListener that carries the holder, the model and
 * the position. The BannerItemListener is taken from getListener on each bind.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.options.DisplayOptions;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.GameCategoryModel;
import cn.brivovia.live.model.pojo.GameCategoryResult;

public class GameCategoryHolder extends ItemViewHolder<GameCategoryModel> implements View.OnClickListener{

	private View itemView;
	private RelativeLayout picLayout;
	private NGImageView gameImage;
	private TextView gameName;
	DisplayOptions imageOptions;
	BannerItemListener listener;
	private GameCategoryResult.GameCategory category;

	@Override
	public void onBindData(ListDataModel data, int position) {
		GameCategoryModel model = (GameCategoryModel) data;
		listener = (BannerItemListener) getListener();
		GameCategoryResult.GameCategory item = (GameCategoryResult.GameCategory) model.getItem(position);
		// A null item keeps the previous image and name, but the click listener and the background
		// are still reset below.
		if (item != null) {
			this.category = item;
			gameImage.setImageURL(this.category.imageUrl, imageOptions);
			gameName.setText(this.category.categoryName);
		}
		// A new listener on each bind, so a recycled view reports its current position.
		itemView.setOnClickListener(new GameCategoryClickListener(this, model,
				position));
		// Sets a fully transparent background on every bind.
		picLayout.setBackgroundColor(0x00000000);
	}

	public GameCategoryHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
		gameImage = (NGImageView) itemView.findViewById(R.id.live_game_img);
		picLayout = (RelativeLayout) itemView
				.findViewById(R.id.live_all_game_pic_layout);
		gameName = (TextView) itemView.findViewById(R.id.live_tv_game_name);
		// Pixel sizes for the rounded image, computed once and reused by every bind.
		int imgaeWidth = itemView.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.live_all_game_img_width);
		int imageHeight = itemView.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.live_all_game_img_height);
		int imageRadius = itemView.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.live_all_game_img_radius);
		imageOptions = ImageOptionsFactory.createRounded(imgaeWidth, imageHeight, imageRadius);
	}

	@Override
	public void onClick(View view) {

	}

}
