/*
 * Holds the single image view of a photo grid cell and registers itself as the cell's tag, which
 * PhotoAdapter.getView reads back when it reuses a cell.
 */
package cn.brivovia.live.common.albums.adapter;

import android.view.View;

import cn.brivovia.live.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoViewHolder {

	final PhotoAdapter adapter;
	public SimpleDraweeView imageView;

	public PhotoViewHolder(PhotoAdapter adapter, View convertView) {
		this.adapter = adapter;

		imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_photo);

		convertView.setTag(this);
	}

}
