/*
 * Static header row for the contribution list. The constructor colors the title text from its
 * fifth character to the end and loads the title background through the image loader's drawable
 * scheme; binding and clicks do nothing.
 */
package cn.brivovia.live.adapter.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageScheme;
import cn.brivovia.live.R;
import cn.brivovia.live.model.ContributionListModel;

public class ContributionHeaderHolder extends ItemViewHolder<ContributionListModel> implements View.OnClickListener{

	public ContributionHeaderHolder(View itemView) {
		super(itemView);
		
		TextView tvContributeTitle = (TextView) itemView.findViewById(R.id.live_txt);
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(getContext().getString(R.string.live_contribute_title));
		// A start index of 4 needs the title string to be at least four characters long; the first
		// four characters keep the default color.
		style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.live_contribution_title_text)), 4, style.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvContributeTitle.setText(style);
		NGImageView ivTitleBg = (NGImageView)itemView.findViewById(R.id.iv_title_bg);
		ivTitleBg.setImageURL(ImageScheme.DRAWABLE.wrap("2130838506"), null);
	}

	@Override
	public void onBindData(ListDataModel data, int position) {}

	@Override
	public void onClick(View view) {
		
	}

}
