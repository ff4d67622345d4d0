package cn.brivovia.gamemanager.home.main.home.listener;

import android.support.v7.widget.RecyclerView;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Stand-in for the game-manager host app's list scroll listener: pictures don't load while the
 * list flings, and load again when it settles.
 */
public class ImageScrollListener extends RecyclerView.OnScrollListener {

    private final ImagePipeline mImageLoader;

    public ImageScrollListener(ImagePipeline imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mImageLoader.pause();
        } else {
            mImageLoader.resume();
        }
    }
}
