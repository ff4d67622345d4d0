/*
 * Builds and shows a drop-down list of play infos below the top widget each time it is clicked. A
 * fresh popup is inflated on every click and stored in the widget's morePopup field. Each entry's
 * PlayInfoItemClickListener reads that field to dismiss the popup after a choice. The widget's
 * current playInfo decides which entry is highlighted.
 */
package cn.brivovia.live.view.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.helper.PopupHelper;
import cn.brivovia.live.model.pojo.RoomDetail;

import java.util.List;

public final class PlayInfoPopupClickListener implements View.OnClickListener {
   public PlayInfoPopupClickListener(PlayerTopWidget topWidget, List playInfos,TextView linesText) {
		this.widget = topWidget;
	    this.playInfos  = playInfos;
	    this.anchorView = linesText;
	}

	final PlayerTopWidget widget;
	final List playInfos;
	final TextView anchorView;
	
	// shows a drop-down with one entry per play info, highlighting the current one
	@Override
	public final void onClick(View v) {
		 View popLayout = LayoutInflater.from(widget.context).inflate(2130903625, null);
	      // The new popup replaces any earlier reference in morePopup, so item listeners dismiss
	      // whichever popup was stored last.
	      widget.morePopup = PopupHelper.createPopupWindow(widget.context, popLayout, -2, -2);
	      LinearLayout childLayout = (LinearLayout)popLayout.findViewById(2131429347);
	      
	      // With an empty list the popup still appears, just with no entries.
	      if (this.playInfos.size() > 0)
	        for (int i = 0; i < this.playInfos.size(); i++)
	        {
	          RoomDetail.PlayInfo playInfo = (RoomDetail.PlayInfo) this.playInfos.get(i);
	          TextView childTextView = new TextView(widget.context);
	          childTextView.setGravity(17);
	          childTextView.setTextColor(widget.getResources().getColor(2131362428));
	          // A zero height paired with weight 1.0 gives every entry the same weight in the
	          // LinearLayout instead of sizing it by its text.
	          LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(-2, 0);
	          
	          // The first entry gets no top margin, so spacing appears only between entries.
	          if (i != 0){
	        	  childLayoutParams.topMargin = widget.getResources().getDimensionPixelSize(2131100425);  
	          }  
	          childLayoutParams.weight = 1.0F;
	          // Entries are matched to the current selection by resource id, not by object
	          // identity. With no current playInfo, nothing is highlighted.
	          if ((this.widget.playInfo != null) && (this.widget.playInfo.getResourceId() == playInfo.getResourceId()))
	          {
	        	childTextView.setSelected(true); 
	        	childTextView.setTextColor(this.widget.getResources().getColor(2131362013));
	          }  
	         
	          childTextView.setText(playInfo.getTemplateName());  
	          PlayInfoItemClickListener clickListener = new PlayInfoItemClickListener(this,playInfo);
	          childTextView.setOnClickListener(clickListener);
	          childLayout.addView(childTextView, childLayoutParams);
	        }
	      this.widget.morePopup.setBackgroundDrawable(new BitmapDrawable());
	      // The horizontal offset is the anchor's left edge plus half its left padding: a left of
	      // 40 with padding 12 gives 46. The vertical offset is 0.
	      this.widget.morePopup.showAsDropDown(this.widget, this.anchorView.getLeft() + this.anchorView.getPaddingLeft() / 2, 0);

	}
}
