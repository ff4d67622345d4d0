/*
 * Handles a tap in the photo grid. In crop mode it starts a square crop of the photo, written to
 * avatar.jpg under AppPaths.getExternalRootDir(); that result comes back through
 * AlbumListActivity.onActivityResult. Otherwise it returns the photo's URI string as the photo_uri
 * extra with RESULT_OK and closes the activity.
 */
package cn.brivovia.live.common.albums.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.live.common.albums.model.Photo;
import cn.brivovia.live.common.cropper.ImageCropper;
import cn.brivovia.live.config.AppPaths;

import java.io.File;

class PhotoClickListener implements AdapterView.OnItemClickListener {
	final AlbumPhotoGridFragment fragment;

	PhotoClickListener(AlbumPhotoGridFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onItemClick(AdapterView v, View convertView, int pos, long id) {
		// The grid position indexes straight into the album's photo list, which is the list that
		// was passed to the adapter.
		Photo photo = fragment.album.getPhotos().get(pos);

		Uri uri = photo.getUri();

        if(fragment.cropMode)
        {
            Uri saveDestinationUri = Uri.fromFile(new File(AppPaths.getExternalRootDir(), "avatar.jpg"));
            ImageCropper.of(uri, saveDestinationUri).asSquare().start(fragment.getActivity());
        }
        else
        {
            // 选择好图片后返回即可
            Intent data = new Intent();
            data.putExtra("photo_uri", uri.toString());
            fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, data);
            fragment.getActivity().finish();
        }
	}
}
