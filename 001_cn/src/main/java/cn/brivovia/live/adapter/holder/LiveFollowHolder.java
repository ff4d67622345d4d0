/*
 * Row holder for a followed anchor, showing a rounded avatar, a nickname, a fans count and an
 * alert toggle. The toggle's change listener comes from getListener, and the bound item is stored
 * in the toggle's tag for that listener. The tag, the checked state and the listener are all reset
 * on each bind, because rows are recycled.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.live.R;
import cn.brivovia.live.model.LiveFollowModel;
import cn.brivovia.live.model.pojo.LiveFollowResult;

public class LiveFollowHolder extends ItemViewHolder<LiveFollowModel> implements View.OnClickListener {

	private NGImageView avatarView;
	private TextView nickNameView, fansCountView;
	private ToggleButton alertToggle;
	private int imageWidth, imageHeight, imageRadius;
	private LiveFollowResult.LiveFollowItem item;

	@Override
	public void onBindData(ListDataModel data, int position) {
		LiveFollowModel model = (LiveFollowModel) data; 
		LiveFollowResult.LiveFollowItem followItem = (LiveFollowResult.LiveFollowItem) model.getItem(position);
		// A null item leaves the row as it was last bound.
		if(followItem !=null){
			
			item = followItem;
			avatarView.setImageURL(item.avatar,ImageOptionsFactory.createRounded(imageWidth,imageHeight,imageRadius));
			nickNameView.setText(item.nickName);
			fansCountView.setText("粉丝:"+item.fansNum);
			
			// The listener is removed before setChecked, so restoring the saved state does not
			// fire it as a user change; it is reattached afterwards.
			alertToggle.setOnCheckedChangeListener(null);
			alertToggle.setChecked(item.isAlert ? true : false);
			alertToggle.setTag(followItem);
			alertToggle.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) getListener());
		}
	}

	public LiveFollowHolder(View itemView) {
		super(itemView);
		avatarView = (NGImageView) itemView.findViewById(R.id.live_avatar);
		nickNameView = (TextView) itemView.findViewById(R.id.live_author_name);
		fansCountView = (TextView) itemView.findViewById(R.id.live_fans_count);
		alertToggle = (ToggleButton) itemView.findViewById(R.id.live_toggle_is_notice);
		// Avatar pixel sizes are read once here, but a new rounded option object is still created
		// on each bind.
		imageWidth = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_width);
		imageHeight = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_height);
		imageRadius = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_radius);
	}

	@Override
	public void onClick(View view) {

	}
}
