/*
 * Builds a vertical tile in code: a container holding a fixed-size cover image with an inflated
 * overlay for the subscribe and view-count texts, then a one-line title below it. Every
 * constructor runs init, so all child views exist before setData is called. setData loads the
 * image, sets the three texts and can remove the view-count icon.
 */
package cn.brivovia.live.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.options.DisplayOptions;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.R;

public class LiveBannerView extends LinearLayout {

    TextView titleView;
    TextView viewCountView;
    NGImageView image;
    TextView subscribeView;
    DisplayOptions imageOptions;

    int titlePaddingSide;
    int titlePaddingTop;

    public LiveBannerView(Context context) {
        super(context);
        init(context);
    }

    public LiveBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LiveBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        titlePaddingSide = (int) (getResources().getDimension(2131100263));
        titlePaddingTop = (int) (getResources().getDimension(2131100312));

        // A single options object, created once per tile in init, is reused for every image load
        // through setData.
        imageOptions = ImageOptionsFactory.create(2130838030, 2130838030,
                2130838030, 4);

        setOrientation(VERTICAL);

        RelativeLayout imageContainer = new RelativeLayout(context);

        image = new NGImageView(context);
        // 屏幕宽度减去三倍边距后平分成两列
        int width = (int) ((ScreenUtil.getScreenWidth(context) - getContext().getResources().getDimension(2131100117) * 3) / 2);

        // Height is a fixed dimension, not derived from the width. FIT_XY stretches the image to
        // exactly width by height whatever its aspect ratio.
        int height = context.getResources().getDimensionPixelSize(2131100102);
        LayoutParams params = new LayoutParams(width, height);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        imageContainer.addView(image);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing imageContainer as root attaches the overlay to it and returns the container
        // itself, so the two findViewById calls search inside that container.
        View imageButtomView = inflater.inflate(R.layout.live_home_recommend_layout, imageContainer);
        subscribeView = (TextView) imageButtomView.findViewById(R.id.live_tv_recommend_subscribe);
        viewCountView = (TextView) imageButtomView.findViewById(R.id.live_tv_recommend_view_count);

        addView(imageContainer);

        titleView = new TextView(context);
        LayoutParams into = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        into.bottomMargin = context.getResources().getDimensionPixelSize(2131100127);
        titleView.setLayoutParams(into);
        titleView.setTextSize(12);
        titleView.setTextColor(getResources().getColor(2131361873));
        // Only the top padding is applied. setMaxEms(9), single-line mode and END ellipsizing cut
        // longer titles with a trailing ellipsis.
        titleView.setPadding(0, titlePaddingTop, 0, 0);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxEms(9);
        titleView.setSingleLine();
        addView(titleView);

        imageContainer.setBackgroundColor(0x00000000);
    }

    /**
     * @param imageUrl   图片链接
     * @param title      标题
     * @param viewCount  观看人数
     * @param subscribe  订阅信息
     */
    public final void setData(String imageUrl, String title, String viewCount, String subscribe) {
        // Delegates with hasIcon false, so the view-count icon is left as it is.
        this.setData(imageUrl, title, viewCount, subscribe, false);
    }

    /**
     * 数据填充
     *
     * @param imageUrl   图片链接
     * @param title      标题
     * @param viewCount  观看人数
     * @param subscribe  订阅信息
     * @param hasIcon    为 true 时去掉观看人数旁的图标
     */
    public final void setData(String imageUrl, String title, String viewCount, String subscribe,
                       boolean hasIcon) {
        image.setImageURL(imageUrl, imageOptions);
        titleView.setText(title);

        // The drawables are only ever removed, never restored, so a reused tile keeps the icon
        // hidden after a single call with hasIcon true.
        if (hasIcon) {
            viewCountView.setCompoundDrawables(null, null, null, null);
        }
        subscribeView.setText(subscribe);
        viewCountView.setText(viewCount);
    }
}
