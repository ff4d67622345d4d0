/*
 * Caches the name, count and cover views of one album row, so AlbumAdapter looks them up once per
 * inflated row. It attaches itself as the row's tag, which is how the adapter finds it again when
 * the row is reused.
 */
package cn.brivovia.live.common.albums.adapter;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumViewHolder {

	final AlbumAdapter adapter;
	public TextView nameView;
	public TextView countView;
	public SimpleDraweeView coverView;

	public AlbumViewHolder(AlbumAdapter adapter, View convertView) {
		this.adapter = adapter;

		nameView = (TextView) convertView.findViewById(R.id.tv_album_name);
		countView = (TextView) convertView.findViewById(R.id.tv_album_num);
		coverView = (SimpleDraweeView) convertView.findViewById(R.id.img_album_cover);

		// AlbumAdapter.getView casts getTag() to this type for recycled rows, so this tag must be
		// set.
		convertView.setTag(this);
	}

}
