/*
 * Backs a list of photo albums. setAlbums copies the given albums into the adapter's own list and
 * refreshes the view. getView binds each album's name, photo count and first photo as the cover,
 * reusing inflated rows through an AlbumViewHolder kept in the row's tag.
 */
package cn.brivovia.live.common.albums.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.live.R;
import cn.brivovia.live.common.albums.model.Album;
import cn.brivovia.live.common.albums.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * The adapter owns this list. setAlbums replaces its contents rather than the reference, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<Album> albums = new ArrayList<Album>();

    public AlbumAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAlbums(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    public Album getAlbum(int position) {
        // Out-of-range positions return null instead of throwing; for example, position 3 with
        // three albums gives null.
        return (position >= 0 && position < getCount()) ? albums
                .get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Album album = getAlbum(position);
        // Each bound album must have a first photo, because its URI string becomes the cover
        // image.
        final Photo photo = album.getFirstPhoto();

        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_list_item, null);
            // The holder constructor sets itself as the row's tag, and the reuse branch below
            // reads it back from there.
            holder = new AlbumViewHolder(this, convertView);

        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        holder.nameView.setText(album.getName());
        // The count is converted to a string and passed as the format argument of the
        // text_totle_number resource.
        holder.countView.setText(holder.countView.getContext().getString(R.string.text_totle_number,String.valueOf(album.getPhotoCount())));

        Uri uri = Uri.parse(photo.getUriString());
        holder.coverView.setImageURI(uri);

        return convertView;
    }
}
