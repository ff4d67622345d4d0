package in.srain.cube.views.ptr.loadmore;

import android.view.View;

/**
 * Stand-in for the load-more part of the cube views library (not served; ultra-ptr has no
 * loadmore package): a list container that asks its handler for the next page when the list is
 * scrolled to its end.
 */
public interface LoadMoreContainer {

    void setLoadMoreView(View view);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** the page asked for has come: whether it was empty and whether more follow */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
