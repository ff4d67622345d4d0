/*
 * Shows one of three placeholder states (error, loading or empty) inside a white LinearLayout that
 * inflates common_view and keeps a ViewStub for each state. A caller builds a Config through
 * Config.create() and its Builder, then passes it to config(). config() inflates only the stub
 * named by switchView and fills in that state's texts, image and retry listener. Each stub can be
 * inflated once, so each state can be shown once per view.
 */
package cn.brivovia.live.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.util.TextUtil;

/**
 * description: 错误提示view <br>
 */
public class CommonView extends LinearLayout {

    private ViewStub stubLoadingView;
    private ViewStub stubEmptyView;
    private ViewStub stubErrorView;

    public CommonView(Context context) {
        super(context);
        init(context);
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating into this attaches common_view's children directly to this layout, so the three
     * stub lookups must come after the inflate or findViewById finds nothing.
     */
    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.white));
        LayoutInflater.from(context).inflate(R.layout.common_view, this);
        stubErrorView = (ViewStub) findViewById(R.id.stub_common_error);
        stubEmptyView = (ViewStub) findViewById(R.id.stub_common_empty);
        stubLoadingView = (ViewStub) findViewById(R.id.stub_common_loading);
    }

    /**
     * Inflates the chosen stub, then finds the text and image views inside it by id; those views
     * exist only after inflation. A ViewStub leaves its parent when inflated, so a second call
     * that picks the same state throws IllegalStateException. A switchView value matching none of
     * the constants does nothing.
     */
    public void config(Config config) {
        if (config.switchView == Config.VIEW_ERROR) {
            stubErrorView.inflate();
            // Blank error or retry text keeps whatever the layout defines, and the retry listener
            // is attached to the retry text view itself.
            if(TextUtil.isNotBlank(config.errorContent)){
                ((TextView)findViewById(R.id.text_tip_error)).setText(config.errorContent);
            }
            if(TextUtil.isNotBlank(config.retryText)){
                ((TextView)findViewById(R.id.text_tip_retry)).setText(config.retryText);
            }
            if(config.retryClickListener != null){
                ((TextView)findViewById(R.id.text_tip_retry)).setOnClickListener(config.retryClickListener);
            }
        }else if(config.switchView == Config.VIEW_LOADING){
            stubLoadingView.inflate();
        }else if(config.switchView == Config.VIEW_EMPTY){
            // Unlike the error texts, emptyContent is set even when it is blank.
            stubEmptyView.inflate();
            ((TextView)findViewById(R.id.text_tip_empty)).setText(config.emptyContent);
            // -1 is the unset marker, so the empty image keeps its layout background unless a
            // drawable resource id was given.
            if(config.backgroundDrawable != -1){
                ((ImageView) findViewById(R.id.bg_empty_view)).setBackgroundResource(config.backgroundDrawable);
            }

        }
    }

    public  static class  Config{

        public static final int VIEW_ERROR = 0;
        public static final int VIEW_LOADING = 1;
        public static final int VIEW_EMPTY = 2;

        /**
         * Defaults to 0, which equals VIEW_ERROR, when setSwitchView is never called.
         */
        public int switchView;

        public String emptyContent;

        public String errorContent;

        public int backgroundDrawable = -1;
        public String retryText;
        public View.OnClickListener retryClickListener = null;

        public static Builder create() {
            return new Builder();
        }

        public static class Builder {
            private Config config;


            Builder() {
                config = new Config();
            }

            /**
             * Returns the builder's own Config instead of a copy, so later builder calls still
             * change a config that was already built.
             */
            public Config build() {
                return config;
            }

            public Builder errorContent(String errorContent) {
                config.errorContent = errorContent;
                return this;
            }

            public Builder emptyContent(String emptyContent) {
                config.emptyContent = emptyContent;
                return this;
            }

            public Builder emptyBackgroundDrawable(int backgroundDrawable) {
                config.backgroundDrawable = backgroundDrawable;
                return this;
            }

            public Builder retryText(String retryText) {
                config.retryText = retryText;
                return this;
            }
            public Builder setRetryClickListener(View.OnClickListener retryClickListener) {
                config.retryClickListener = retryClickListener;
                return this;
            }
            public Builder setSwitchView(int switchView) {
                config.switchView = switchView;
                return this;
            }


        }
    }
}
