/*
 * Central player overlay that shows a loading state or an error state with a refresh button. Every
 * constructor runs init, which inflates the layout, binds the views and loads the loading
 * background image. showState, setRefreshVisibility and setErrorText can therefore be called right
 * after construction.
 */
package cn.brivovia.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.url.ImageUrlBuilder;
import cn.brivovia.live.R;

public class PlayerMiddleWidget extends RelativeLayout {

    private Context context;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private Button refreshButton;

    public TextView videoTipText;
    private TextView errorText;

    public PlayerActionCallback listener;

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

    public PlayerMiddleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.video_player_middle_widget, this);
        loadingLayout = (LinearLayout) findViewById(R.id.rl_loading);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        videoTipText = (TextView) findViewById(R.id.text_video_tip);
        errorText = (TextView) findViewById(R.id.text_error_tip);
        refreshButton = (Button) findViewById(R.id.btn_refresh_video);
        // Refresh clicks go to MiddleActionClickListener, which receives this widget.
        refreshButton.setOnClickListener(new MiddleActionClickListener(this));
        NGImageView loadingBg = (NGImageView) findViewById(R.id.iv_loading_bg);
        loadingBg.loadImage(ImageUrlBuilder.build("1979842572"), null);
    }

    /**
     * The two visibilities are set independently, so loading and error can be shown together or
     * both hidden. For example, showState(View.VISIBLE, View.GONE, "") shows loading with an empty
     * tip. The tip text is replaced on every call.
     */
    public final void showState(int loaddingLayoutVisibility, int erroLayoutVisibility, String tipText) {
        loadingLayout.setVisibility(loaddingLayoutVisibility);
        errorLayout.setVisibility(erroLayoutVisibility);
        videoTipText.setText(tipText);
    }

    public final void setRefreshVisibility(int visibility) {
        refreshButton.setVisibility(visibility);
    }

    /**
     * Changes only the error message. Whether the error layout is visible depends on showState.
     */
    public final void setErrorText(String text) {
        errorText.setText(text);
    }
}
