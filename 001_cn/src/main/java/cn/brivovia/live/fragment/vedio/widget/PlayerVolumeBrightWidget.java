/*
 * Turns vertical drags on the player into volume or screen-brightness changes and shows an overlay
 * with the icon and percentage of the value being changed. The host feeds it gesture callbacks in
 * order: onDown when a touch starts, onScroll for each move, and hideWidget when the gesture ends.
 * The first vertical move picks the mode from where the touch began, and GESTURE_FLAG keeps that
 * mode for the rest of the gesture. Volume goes through the music stream of AudioManager, while
 * brightness is written only to the hosting Activity's window.
 */
package cn.brivovia.live.fragment.vedio.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.util.ScreenUtil;

public class PlayerVolumeBrightWidget extends LinearLayout {

    LinearLayout gesture_volume_layout;
    LinearLayout gesture_bright_layout;
    private TextView geture_tv_volume_percentage;
    private TextView geture_tv_bright_percentage;
    private ImageView gesture_iv_player_volume;
    private ImageView gesture_iv_player_bright;

    private Context context;
    
    private int playerWidth;
    private int playerHeight;

    private final int GESTURE_MODIFY_VOLUME = 1;
    private final int GESTURE_MODIFY_BRIGHT = 2;

    private final float STEP_VOLUME = 2;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    private final float STEP_BRIGHT = 2;// 协调亮度滑动时的步长，避免每次滑动都改变，导致改变过快

    private AudioManager audiomanager;
    private int maxVolume, currentVolume;

    /**
     * Holds 0 while no gesture is active, and hideWidget puts it back to 0.
     */
    private int GESTURE_FLAG = 0;// 1,调节音量,2.调节亮度
    /**
     * A negative window value means no override is set, and onScroll then falls back to the system
     * setting.
     */
    private float mBrightness = -1f;// 亮度
    private Activity mActivity;

    public PlayerVolumeBrightWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayerVolumeBrightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlayerVolumeBrightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.video_player_volumebright_widget, this);

        gesture_volume_layout = (LinearLayout) findViewById(R.id.gesture_volume_layout);
        gesture_bright_layout = (LinearLayout) findViewById(R.id.gesture_bright_layout);
        geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        geture_tv_bright_percentage = (TextView) findViewById(R.id.geture_tv_bright_percentage);
        gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        gesture_iv_player_bright = (ImageView) findViewById(R.id.gesture_iv_player_bright);
        
        // The context must be an Activity, because brightness is set on its window. maxVolume is
        // read once here and reused for every percentage.
        mActivity = (Activity) context;
        audiomanager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    
    private boolean firstScroll = false;
    
    /**
     * Returns true only when a gesture was active, and hides the overlays 500 ms later rather than
     * at once.
     */
    public boolean hideWidget() {
        if (GESTURE_FLAG != 0) {
            GESTURE_FLAG = 0;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    gesture_volume_layout.setVisibility(View.GONE);
                    gesture_bright_layout.setVisibility(View.GONE);
                }
            }, 500);
            return true;
        }
        return false;
    }

    public boolean onDown(MotionEvent motionEvent) {
        firstScroll = true;// 设定是触摸屏幕后第一次scroll的标志
        // Reads the screen size again on each touch, so the zone split follows the current
        // orientation.
        playerWidth = ScreenUtil.getScreenWidth(context);
        playerHeight = ScreenUtil.getScreenHeight(context);
        return true;

    }

    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        float downX = downEvent.getX();
        // Mostly horizontal moves are ignored and leave firstScroll set, so the first mostly
        // vertical move picks the zone.
        if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动
            if (firstScroll) {// 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
                // Zones by start x: a width of 1920 gives volume right of 1152 and brightness left
                // of 768. A start in the middle fifth leaves GESTURE_FLAG unchanged, which is 0
                // after hideWidget, so nothing is adjusted.
                if (downX > playerWidth * 3.0 / 5.0) {// 音量
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_bright_layout.setVisibility(View.GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                } else if (downX < playerWidth * 2.0 / 5.0) {// 亮度
                    gesture_bright_layout.setVisibility(View.VISIBLE);
                    gesture_volume_layout.setVisibility(View.GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                }
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // Each scroll event changes the volume by at most one step, and only when it
                // covered at least 2 dp; smaller moves still write the unchanged volume back
                // below.
                if (distanceY >= ScreenUtil.dpToPx(context, STEP_VOLUME)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但是横向向上滑动时distanceY为正
                    if (currentVolume < maxVolume) {
                        currentVolume++;
                    }
                    gesture_iv_player_volume.setImageResource(R.drawable.img_sound);
                } else if (distanceY <= -ScreenUtil.dpToPx(context, STEP_VOLUME)) {// 音量调小
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {
                            gesture_iv_player_volume.setImageResource(R.drawable.img_sound_close);
                        }
                    }
                }
                // Integer percentage: for example, volume 7 of 15 gives 700/15 = 46%.
                int percentage = (currentVolume * 100) / maxVolume;
                geture_tv_volume_percentage.setText(percentage + "%");
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

            } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
                mBrightness = mActivity.getWindow().getAttributes().screenBrightness;// 有效值为
                // 0.0f
                // -
                // 1.0f
                if (mBrightness < 0) {
                    // System brightness uses a 0–255 scale, so 128 becomes about 0.50, and a
                    // missing setting defaults to full brightness.
                    mBrightness = Settings.System.getInt(mActivity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                }
                if (distanceY >= ScreenUtil.dpToPx(context, STEP_BRIGHT)) {// 亮度调大,注意横屏时的坐标体系,尽管左上角是原点，但是横向向上滑动时distanceY为正
                    if (mBrightness < 1.0f) {
                        // Each qualifying event shifts brightness by 0.02; for example, 0.50
                        // becomes 0.52.
                        mBrightness += 0.02f;
                    }
                } else if (distanceY <= -ScreenUtil.dpToPx(context, STEP_BRIGHT)) {// 亮度调小
                    if (mBrightness > 0f) {
                        mBrightness -= 0.02f;
                    }
                }

                // The value is clamped to 0.01–1.0, so the screen never goes fully dark. The
                // default -1 is replaced by the system brightness before the first step.
                if (mBrightness > 1.0f) {
                    mBrightness = 1.0f;
                } else if (mBrightness < 0.01f) {
                    mBrightness = 0.01f;
                }

                // The percentage is truncated, not rounded.
                int percentage = (int) (mBrightness * 100);
                geture_tv_bright_percentage.setText(percentage + "%");
                
                gesture_iv_player_bright.setImageResource(R.drawable.img_brightness);
                // Writing the value back through setAttributes applies it to this Activity's
                // window only.
                WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
                lpa.screenBrightness = mBrightness;
                mActivity.getWindow().setAttributes(lpa);

            }
            firstScroll = false;// 第一次scroll执行完成，修改标志
        }
        return true;
    }

}
