/*
 * Shows categories in a three-column grid that is filled first from a local cache, then from the
 * network, and pages further with drag-to-refresh. onViewCreated wires up the list, its inset
 * decoration, the adapter and the drag feature, then starts the cache task, which in turn requests
 * the first page. Dragging one way reloads the first page of 24 items, and dragging the other way
 * fetches 12 more from offset, which the callbacks advance. Tapping an item sends its URL, tagged
 * with the source page, to the application.
 */
package cn.brivovia.live.fragment.column;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ddl.CateList.CateItem;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.fragment.main.MainActivity;

import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class ColumnFragment extends BaseFragmentWrapper implements DragToRefreshFeature.OnDragToRefreshListener, TRecyclerView.OnItemClickListener {
    private TRecyclerView mRecyclerView;
    ColumnAdapter adapter;
    DragToRefreshFeature feature;
    /**
     * Start index for the next load-more request. The refresh callback sets it to 24 after a first
     * page, and the load-more callback adds 12 for each non-empty page.
     */
    int offset = 0;

    @Override
    public Class getHostActivity() {
        return MainActivity.class;
    }

    public static ColumnFragment newInstance() {
        ColumnFragment fragment = new ColumnFragment();
        return fragment;
    }

    public ColumnFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.activity_category_live, null, false);

        return view;
    }

    RelativeLayout rlContainer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the refresh callback can place an error view in it when the list is empty.
        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        ((TextView) view.findViewById(R.id.text_top_title)).setText(getString(R.string.title_categroy));
        mRecyclerView = (TRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        // The decoration's insets must match the spacing the adapter subtracts when sizing
        // columns, or cells overflow or leave gaps.
        mRecyclerView.addItemDecoration(new ColumnFragmentGridInsetDecoration(this, mRecyclerView.getContext()));

        // The span count of 3 must agree with the adapter's division by three and the decoration's
        // three column cases.
        GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 3 , GridLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ColumnAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        feature = new DragToRefreshFeature(mRecyclerView.getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        mRecyclerView.addFeature(feature);
        feature.setOnDragToRefreshListener(this);
        mRecyclerView.setOnItemClickListener(this);


        // Cached items appear first, and the task requests fresh data once it finishes, so the
        // network call follows the cache read.
        new ColumnFragmentCacheLoadTask(this, getActivity()).execute("");
    }


    @Override
    public void onDragPositive() {
        // Passes true so the drag indicator is closed when the response arrives.
        getFirstPageData(getActivity(), true);
    }

    @Override
    public void onDragNegative() {

        // The page size of 12 here must match the step the load-more callback adds to offset.
        LiveClientApi.getCategoryList(getVolleyTag(), offset, 12, new ColumnFragmentLoadMoreCallback(this));


    }

    @Override
    public void onItemClick(TRecyclerView recyclerView, View view, int position, long id) {
        CateItem info  = adapter.getItem(position);
        String url = TextUtil.appendQuery(info.getUrl(),"fromPage=cate");

        MyApplication.getInstance().sendMessage(url);
    }

    final void getFirstPageData(Context context, boolean ifComplete) {
        // Always asks for 24 items from offset 0. ifComplete tells the callback whether a drag
        // indicator is open and must be closed.
        LiveClientApi.getCategoryList(getVolleyTag(), 0, 24, new ColumnFragmentRefreshCallback(this, ifComplete, context));

    }
}
