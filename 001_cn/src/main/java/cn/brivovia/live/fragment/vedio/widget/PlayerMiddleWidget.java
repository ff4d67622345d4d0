/*
 * Draws the centre layer of a video player: a loading panel with a progress tip, an error panel
 * with its own tip, and a refresh button. Every constructor inflates the layout once, so callers
 * only switch visibilities and texts through showBufferView, setErrorTip and setBufferPercent.
 * Taps on the refresh button go to the listener given through setListener as ACTION_VIDEO_REFRESH,
 * with a null obj and a status of -1.
 */
package cn.brivovia.live.fragment.vedio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;

public class PlayerMiddleWidget extends RelativeLayout {

    private LinearLayout llLoadingView;
    private LinearLayout llErrorView;
    private TextView textTip;
    private TextView textErrorTip;
    private Button btnRefreshVideo;

    private Context context;

    WidgetEventListener widgetEventListener;

    public PlayerMiddleWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayerMiddleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlayerMiddleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates into this view itself and caches the child views, and all later setters rely on
     * these lookups having found their ids. The refresh click reads the listener field at tap
     * time, so setListener may be called after construction but must come before the first tap.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.video_player_middle_widget, this);

        llLoadingView = (LinearLayout) findViewById(R.id.rl_loading);
        llErrorView = (LinearLayout) findViewById(R.id.ll_error);
        textTip = (TextView) findViewById(R.id.text_video_tip);
        textErrorTip = (TextView) findViewById(R.id.text_error_tip);

        btnRefreshVideo = (Button) findViewById(R.id.btn_refresh_video);
        btnRefreshVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetEventListener.action(WidgetEventListener.ACTION_VIDEO_REFRESH, null, -1);
            }
        });
    }

    /**
     * Takes View visibility constants for each panel and sets the shared tip text whatever those
     * visibilities are.
     */
    public void showBufferView(int loadingVisibility, int errorVisibility, String tip) {
        llLoadingView.setVisibility(loadingVisibility);
        llErrorView.setVisibility(errorVisibility);
        // the error tip stands between the two views: it shows while either does, and not over the playing video
        textErrorTip.setVisibility(loadingVisibility == VISIBLE || errorVisibility == VISIBLE ? VISIBLE : GONE);
        textTip.setText(tip);
    }

    public void setVisibilityOfRefreshButton(int visibility) {
        btnRefreshVideo.setVisibility(visibility);
    }

    public void setErrorTip(String tip) {
        textErrorTip.setText(tip);
    }

    /**
     * Overwrites the same tip that showBufferView sets; for example, 45 gives the fixed prefix
     * followed by 45%.
     */
    public void setBufferPercent(int percent) {
        textTip.setText("视频加载" + percent + "%");
    }

    public void setListener(WidgetEventListener widgetEventListener) {
        this.widgetEventListener = widgetEventListener;
    }
}
