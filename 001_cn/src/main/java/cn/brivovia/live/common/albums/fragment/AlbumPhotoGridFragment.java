/*
 * Shows one album's photos in a grid. AlbumListActivity.showPhotoGrid puts the album and the crop
 * flag in the arguments bundle, and onCreate reads them before onCreateView builds the grid.
 * PhotoClickListener reads the package-visible album and cropMode fields when a cell is tapped.
 */
package cn.brivovia.live.common.albums.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.albums.adapter.PhotoAdapter;
import cn.brivovia.live.common.albums.model.Album;

public class AlbumPhotoGridFragment extends Fragment {
    Album album;
    private GridView gridView;
    private PhotoAdapter adapter;
    /**
     * Stays true when there are no arguments; with arguments, a missing iscrop key reads as false.
     */
    boolean cropMode = true;

    public AlbumPhotoGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if( bundle != null ) {
            album = (Album) bundle.getSerializable("album");
            cropMode = bundle.getBoolean("iscrop");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album_fragment_photo_grid, null, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.gridview_photo);

        // Without an album the grid is left empty, with no adapter and no click listener.
        if (album != null) {
            gridView.setOnItemClickListener(new PhotoClickListener(this));
            adapter = new PhotoAdapter(getActivity());
            adapter.setPhotos(album.getPhotos());
            gridView.setAdapter(adapter);
            getActivity().setTitle(album.getName());
        }
    }
}
