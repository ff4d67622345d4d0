/*
 * Builds a page header in code as stacked children of a frame: a full-size background view, a
 * fixed-height row, and a one-pixel shadow at the bottom. The row holds the back button, a
 * weighted title and three icon buttons that start hidden. Every tap comes through onClick, which
 * records a statistic when statFrom is set. It then forwards the tap to actionListener by
 * comparing the tapped view with the stored views. Setters toggle the three optional buttons, and
 * some setters are aliases of others.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.R;

/**
 * The header bar of a page: back, title, and the search, download and more buttons, each shown on
 * request. Taps go to actionListener; backgroundView and shadowView can be faded by the page.
 */
public class SubToolBar extends FrameLayout implements View.OnClickListener {

    /**
     * Taps on the bar; the id is the id of the tapped view.
     */
    public static class OnActionListener {
        /**
         * The empty default bodies let a page override only the taps it cares about.
         */
        public void onBackClick(int id) {
        }

        public void onTitleClick(int id) {
        }

        public void onSearchClick(int id) {
        }

        public void onDownloadClick(int id) {
        }

        public void onMoreClick(int id) {
        }
    }

    /**
     * When this is null, taps are still counted (if statFrom is set) but are not forwarded
     * anywhere.
     */
    public OnActionListener actionListener;
    /** origin and area of the page, sent with the bar's tap statistics when set */
    public String statFrom;
    public String statArea;
    /**
     * It is added as the first child, so it draws under the button row and fills the whole frame,
     * including any height beyond the row.
     */
    public View backgroundView;
    /**
     * It is one pixel tall with bottom gravity and is added last, so it draws over the row's lower
     * edge.
     */
    public View shadowView;

    private TextView mTitle;
    private ImageView mBack;
    private ImageView mSearch;
    private ImageView mDownload;
    private ImageView mMore;

    public SubToolBar(Context context) {
        super(context);
        init(context);
    }

    public SubToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        backgroundView = new View(context);
        backgroundView.setBackgroundResource(R.color.sub_toolbar_background);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int height = getResources().getDimensionPixelSize(R.dimen.sub_toolbar_height);
        // The row has a fixed height of sub_toolbar_height, while the background matches the
        // frame, which may be taller.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // Back is the only button visible at first; search, download and more start GONE.
        mBack = addButton(bar, R.id.sub_toolbar_back, R.drawable.nav_icon_back, true);
        mTitle = new TextView(context);
        mTitle.setId(R.id.sub_toolbar_title);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        mTitle.setOnClickListener(this);
        // With width 0 and weight 1, the title takes whatever room the visible buttons leave, so
        // hiding a button widens the title. Long titles are cut with an ellipsis at the end.
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSearch = addButton(bar, R.id.sub_toolbar_search, R.drawable.ic_sub_toolbar_search, false);
        mDownload = addButton(bar, R.id.sub_toolbar_download, R.drawable.tabbar_download, false);
        mMore = addButton(bar, R.id.sub_toolbar_more, R.drawable.home_btn_more, false);

        shadowView = new View(context);
        shadowView.setBackgroundResource(R.color.sub_toolbar_shadow);
        addView(shadowView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private ImageView addButton(LinearLayout bar, int id, int icon, boolean visible) {
        ImageView button = new ImageView(getContext());
        button.setId(id);
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setOnClickListener(this);
        button.setVisibility(visible ? VISIBLE : GONE);
        // Each button is square, with sides equal to the row height.
        int size = getResources().getDimensionPixelSize(R.dimen.sub_toolbar_height);
        bar.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSearchVisible(boolean visible) {
        mSearch.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDownloadVisible(boolean visible) {
        mDownload.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMoreButtonVisible(boolean visible) {
        mMore.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * This is the same as setSearchVisible; both methods change the same view, and so do the
     * paired more/download methods below.
     */
    public void setSearchButtonVisible(boolean visible) {
        setSearchVisible(visible);
    }

    public void showMoreButton(boolean visible) {
        setMoreButtonVisible(visible);
    }

    /** the action button is the download button */
    public void showActionButton(boolean visible) {
        setDownloadVisible(visible);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The statistic is recorded before the listener check, so taps count even with no
        // listener. The tag is the entry name of the view's id, for example "sub_toolbar_back" for
        // the back button; statArea may be null.
        if (statFrom != null) {
            StatTracker.getInstance().addStat("btn_toolbar", statFrom, statArea, getResources().getResourceEntryName(id));
        }
        if (actionListener == null) {
            return;
        }
        // Dispatch is by view identity, not by id. A view other than the five stored ones falls
        // through with no callback.
        if (v == mBack) {
            actionListener.onBackClick(id);
        } else if (v == mTitle) {
            actionListener.onTitleClick(id);
        } else if (v == mSearch) {
            actionListener.onSearchClick(id);
        } else if (v == mDownload) {
            actionListener.onDownloadClick(id);
        } else if (v == mMore) {
            actionListener.onMoreClick(id);
        }
    }
}
