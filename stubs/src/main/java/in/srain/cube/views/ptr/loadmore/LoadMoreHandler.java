package in.srain.cube.views.ptr.loadmore;

/**
 * Stand-in for the cube views library's load-more callback: asked for the next page.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
