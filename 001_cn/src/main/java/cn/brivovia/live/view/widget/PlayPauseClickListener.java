/*
 * Maps the play button's tag to a listener action: the tag "pause" sends 4 and "play" sends 5,
 * both with a null object and -1.
 */
package cn.brivovia.live.view.widget;

import android.view.View;
import android.widget.ImageView;

public final class PlayPauseClickListener implements View.OnClickListener {
    public PlayPauseClickListener(PlayerBottomWidget widget, ImageView imageView) {
		this.widget = widget;
		this.playButton = imageView;
	}

	final ImageView playButton;
	final PlayerBottomWidget widget;
	

	@Override
	final public void onClick(View v) {
		// The button must carry a non-null tag, and any tag other than these two strings does
		// nothing.
		if (playButton.getTag().equals("pause"))
		  	this.widget.listener.action(4, null, -1);
        else if (playButton.getTag().equals("play"))
		  	this.widget.listener.action(5, null, -1);
	}


}
