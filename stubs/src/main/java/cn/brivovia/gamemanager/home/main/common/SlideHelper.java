package cn.brivovia.gamemanager.home.main.common;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.live.R;

/**
 * Stand-in for the game-manager host app's banner slider: one picture of the set at a time,
 * moving on to the next every few seconds while sliding; a tap reports the shown one.
 */
public class SlideHelper extends FrameLayout {

    public interface OnSlideClickListener {
        void onSlideClick();
    }

    private static final long SLIDE_MS = 4000;

    public OnSlideClickListener slideClickListener;
    /** index of the picture shown */
    public int currentPosition;
    public View slideView;

    private final NGImageView mImage;
    private String[] mUrls = new String[0];
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mUrls.length > 0) {
                currentPosition = (currentPosition + 1) % mUrls.length;
                refresh();
            }
            postDelayed(this, SLIDE_MS);
        }
    };

    public SlideHelper(Context context) {
        super(context);
        mImage = new NGImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.slide_helper_height)));
        slideView = mImage;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideClickListener != null && mUrls.length > 0) {
                    slideClickListener.onSlideClick();
                }
            }
        });
    }

    public void setImageUrls(String[] urls) {
        mUrls = urls == null ? new String[0] : urls;
        if (currentPosition >= mUrls.length) {
            currentPosition = 0;
        }
    }

    public void refresh() {
        if (mUrls.length > 0) {
            mImage.setImageURL(mUrls[currentPosition], null);
        }
    }

    public void startSlide() {
        stopSlide();
        postDelayed(mNext, SLIDE_MS);
    }

    public void startSlideAnimated() {
        startSlide();
        mImage.setAlpha(0f);
        mImage.animate().alpha(1f).start();
    }

    public void stopSlide() {
        removeCallbacks(mNext);
    }
}
