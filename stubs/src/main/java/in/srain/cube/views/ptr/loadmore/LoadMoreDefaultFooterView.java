package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the cube views library's default load-more footer: one line telling the load state.
 */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        onWaitToLoadMore(null);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setText("Loading…");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With more pages to come this stub only blanks the text and leaves the footer showing,
        // while the library's default footer hides itself in that case.
        setText(hasMore ? "" : empty ? "No data" : "No more");
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setText("More");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setText(errorMessage);
    }
}
