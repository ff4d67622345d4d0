/*
 * Click handler for the back button of AlbumListActivity; a click simply finishes the activity it
 * was given.
 */
package cn.brivovia.live.common.albums.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AlbumListActivity activity;

    BackClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
