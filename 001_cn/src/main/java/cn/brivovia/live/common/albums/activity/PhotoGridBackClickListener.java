/*
 * Click handler for the back button of AlbumPhotoGridActivity; a click finishes that activity
 * without setting a result.
 */
package cn.brivovia.live.common.albums.activity;

import android.view.View;

class PhotoGridBackClickListener implements View.OnClickListener {
    final AlbumPhotoGridActivity activity;

    PhotoGridBackClickListener(AlbumPhotoGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
