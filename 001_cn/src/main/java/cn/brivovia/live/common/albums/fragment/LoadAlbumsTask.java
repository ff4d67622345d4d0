/*
 * Reads every external image row from the media store on a background thread. It groups the photos
 * into albums keyed by FileUtil.getParentDirName of each file path. The list is delivered once
 * through publishProgress, so updateAlbums runs on the UI thread and writes into the fragment's
 * adapter and list view.
 */
package cn.brivovia.live.common.albums.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.view.View;

import cn.brivovia.live.common.albums.model.Album;
import cn.brivovia.live.common.albums.model.Photo;
import cn.brivovia.live.common.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadAlbumsTask extends AsyncTask<Void, ArrayList<Album>, Void> {
	final AlbumListFragment fragment;
	
	public LoadAlbumsTask(AlbumListFragment fragment) {
		super();
		
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		loadAlbums(params);
		return null;
	}

    @Override
    protected void onProgressUpdate(ArrayList<Album>... values) {
        updateAlbums(values);
    }

	protected Void loadAlbums(Void... args) {
		// Holds one Album per key. A later photo with an existing key is appended, so photos keep
		// cursor order within an album.
		HashMap<String, Album> bucketedAlbumsMap = new HashMap<String, Album>();

		ContentResolver cr = fragment.getActivity().getContentResolver();
		String[] projection = {Media.DATA, Media.SIZE};
		// Rows are sorted by bucket display name, but that order is lost once the albums pass
		// through the HashMap.
		Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, Images.Media.BUCKET_DISPLAY_NAME);
		if (cursor != null) {
			cursor.moveToFirst();
			int count = cursor.getCount();
			// With zero rows the loop body never runs, and the map stays empty.
			for (int i = 0; i < count; i++) {
				String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
				long size = cursor.getLong(cursor.getColumnIndex(Media.SIZE));

				String bucket = FileUtil.getParentDirName(path);

				Photo photo = new Photo(bucket, path, size);

				if (bucketedAlbumsMap.containsKey(bucket)) {
					Album album = bucketedAlbumsMap.get(bucket);
					album.addPhoto(photo);
				} else {
					Album album = new Album();
					album.setName(bucket);
					album.addPhoto(photo);

					bucketedAlbumsMap.put(bucket, album);
				}

				cursor.moveToNext();
			}

			cursor.close();
		}

		ArrayList<Album> albums = groupByBucket(bucketedAlbumsMap);

		// Wrapped in a one-element array because publishProgress takes varargs; updateAlbums reads
		// element zero.
		ArrayList<Album>[] arrayList = new ArrayList[] { albums };
		publishProgress(arrayList);

		return null;
	}
	
	protected void updateAlbums(ArrayList<Album>... values) {
		ArrayList<Album> albums = values[0];
		
		fragment.adapter.setAlbums(albums);
		
		// The adapter receives the list first, even when it is empty; an empty result then hides
		// the list view.
		if( albums == null || albums.size()==0 ) {
			fragment.listView.setVisibility(View.GONE);
		} else{
			fragment.listView.setVisibility(View.VISIBLE);
		}
	}

	private ArrayList<Album> groupByBucket(HashMap<String, Album> bucketedPhotosMap) {
		ArrayList<Album> albums = new ArrayList<Album>();
		
		if( bucketedPhotosMap != null ) {
			// List order follows HashMap iteration, not album name.
			for( String bucket : bucketedPhotosMap.keySet() ) {
				Album album = bucketedPhotosMap.get(bucket);
				albums.add(album);
			}
		} 
		
		return albums;
	}
}
