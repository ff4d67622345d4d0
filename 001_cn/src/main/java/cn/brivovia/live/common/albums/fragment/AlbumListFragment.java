/*
 * Shows the device's image albums in a list and hands the tapped album to its host activity.
 * Building the view creates the adapter and starts LoadAlbumsTask. That task fills the adapter and
 * toggles the list's visibility through the package-visible listView and adapter fields. A tap
 * looks up the album by position and asks AlbumListActivity to show its photo grid, so the host
 * must be that activity.
 */
package cn.brivovia.live.common.albums.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.albums.activity.AlbumListActivity;
import cn.brivovia.live.common.albums.adapter.AlbumAdapter;
import cn.brivovia.live.common.albums.model.Album;

public class AlbumListFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * These fields are package-visible so LoadAlbumsTask can write to them.
	 */
	ListView listView;
	AlbumAdapter adapter;
	
	public static AlbumListFragment newInstance(Intent args) {
		AlbumListFragment fragment = new AlbumListFragment();

		Bundle data = new Bundle();

		fragment.setArguments(data);

		return fragment;
	}
		
	public AlbumListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.album_fragment_list, null, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.container_loading);
		
		adapter = new AlbumAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Loading starts on every view creation, so coming back to this fragment queries the media
		// store again.
		new LoadAlbumsTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Album album = adapter.getAlbum(position);
		
		// A position with no album is ignored, and the list stays on screen.
		if( album != null ) {
			((AlbumListActivity)getActivity()).setAlbum(album);
			((AlbumListActivity)getActivity()).showPhotoGrid();
		}
	}
}
