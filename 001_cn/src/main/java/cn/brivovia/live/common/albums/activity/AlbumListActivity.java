/*
 * Hosts the album picker: it first shows the album list fragment, then swaps in a photo grid for
 * the chosen album in the same container. AlbumListFragment calls setAlbum and then showPhotoGrid,
 * so the album must be set before the grid is shown. The iscrop extra decides whether a tapped
 * photo goes to the cropper or is returned directly. A successful crop result is forwarded to the
 * caller and the activity closes.
 */
package cn.brivovia.live.common.albums.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.live.R;
import cn.brivovia.live.common.albums.fragment.AlbumListFragment;
import cn.brivovia.live.common.albums.fragment.AlbumPhotoGridFragment;
import cn.brivovia.live.common.albums.model.Album;

public class AlbumListActivity extends BaseActivity {
    /**
     * Defaults to true, so an intent without the iscrop extra still sends photos to the cropper.
     */
    private boolean cropMode = true;

    private Album album;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_album);

        Intent intent = getIntent();
        if( intent != null ) {
            cropMode = intent.getBooleanExtra("iscrop", true);
        }

        titleView = (TextView) this.findViewById(R.id.text_top_title);
        // The title stays blank while the album list is shown; showPhotoGrid later sets it to the
        // album name.
        titleView.setText("");

        backButton = (ImageView) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));

        AlbumListFragment f = AlbumListFragment.newInstance(this.getIntent());
        // This runs on every onCreate, including recreation, so the list fragment is replaced
        // afresh each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, including a cancelled crop, are ignored and the activity
        // stays open.
        if( resultCode == Activity.RESULT_OK ) {
            // request code used when the cropper is started
            if( requestCode == 6709 ) {
                setResult(Activity.RESULT_OK, data);
                this.finish();
            }
        }
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Call setAlbum first, because the album name is read here. The grid gets the album and the
     * crop flag through its arguments bundle.
     */
    public void showPhotoGrid() {
        titleView.setText(album.getName());

        AlbumPhotoGridFragment f = new AlbumPhotoGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", album);
        bundle.putBoolean("iscrop", cropMode);
        f.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
    }
}
