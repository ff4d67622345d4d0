/*
 * Applies a choice from the play-info popup. It closes the popup, records the chosen info on the
 * top widget, shows its template name on the anchor text, and sends action 7 with the info.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

import cn.brivovia.live.model.pojo.RoomDetail;

final class PlayInfoItemClickListener implements View.OnClickListener {
	final PlayInfoPopupClickListener parent;
	final RoomDetail.PlayInfo info;
    PlayInfoItemClickListener(PlayInfoPopupClickListener playInfoClickListener,RoomDetail.PlayInfo playInfo) {
		this.parent = playInfoClickListener;
		this.info = playInfo;
	}

	@Override
	public final void onClick(View v){
        this.parent.widget.morePopup.dismiss();
        // The choice is stored before the text update and the action, so the next popup built
        // marks this entry as selected.
        this.parent.widget.playInfo = this.info;
        this.parent.anchorView.setText(this.parent.widget.playInfo.getTemplateName());
        this.parent.widget.listener.action(7, this.parent.widget.playInfo, -1);
    }
}
