/*
 * Backs a grid of photo thumbnails. The constructor derives a square cell size from the screen
 * width, and setPhotos copies the list in and refreshes. getView sizes each cell and its image to
 * that square and loads the photo's URI, reusing cells through a PhotoViewHolder kept in the
 * cell's tag.
 */
package cn.brivovia.live.common.albums.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.common.albums.model.Photo;
import cn.brivovia.live.common.util.ScreenUtil;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<Photo> photos = new ArrayList<>();
    private int itemSize;
    /**
     * Number of columns assumed when splitting the screen width; it should match the grid this
     * adapter feeds.
     */
    private int columns = 4;

    public PhotoAdapter(Context context) {
        this.context = context;

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Each column gives up 2dp, then the rest is shared equally. For example, 1080px wide with
        // 2dp = 6px gives (1080 - 24) / 4 = 264px per side, and integer division drops any
        // remainder.
        itemSize = (screenWidth - ScreenUtil.dpToPx(context, 2.0f) * columns) / columns;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    public Photo getPhoto(int position) {
        // Positions outside the list return null.
        return (position >= 0 && position < getCount()) ? photos.get(position)
                : null;
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Photo photo = getPhoto(position);

        PhotoViewHolder holder;
        if (convertView == null) {
            // Only newly inflated cells get the square AbsListView size; recycled cells keep the
            // size set here.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemSize, itemSize);
            convertView = LayoutInflater.from(context).inflate(R.layout.album_list_item_photo_grid, null);
            convertView.setLayoutParams(param);
            holder = new PhotoViewHolder(this, convertView);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // The image size is reset on every bind, whether the cell is new or recycled.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.imageView.setLayoutParams(param);

        Uri uri = Uri.parse(photo.getUriString());
        holder.imageView.setImageURI(uri);

        return convertView;
    }
}
