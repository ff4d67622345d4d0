/*
 * A standalone screen that reuses the album layout, wires the back button to finish, and titles
 * itself from the Album passed as the album intent extra. It adds nothing to its container;
 * AlbumListActivity shows the photo grid inside itself instead.
 */
package cn.brivovia.live.common.albums.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.live.R;
import cn.brivovia.live.common.albums.model.Album;

public class AlbumPhotoGridActivity extends BaseActivity {
    private FrameLayout container;
    private ImageView backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_album);

        container = (FrameLayout) findViewById(R.id.container);
        titleView = (TextView) this.findViewById(R.id.text_top_title);
        backButton = (ImageView) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new PhotoGridBackClickListener(this));

        // On recreation this step is skipped, so the title is not read from the intent again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Album album = (Album) intent.getSerializableExtra("album");
            titleView.setText(album.getName());
        }
    }
}
