/*
 * Shows the logged-in user's followed accounts as a vertical list, fetched ten at a time.
 * onViewCreated reads the user id, wires the header back button, the list, its adapter and a
 * drag-to-refresh feature, then loads the first page. A positive drag reloads page one through
 * getFirstPageData. A negative drag appends the next page in onDragNegative. Both share the offset
 * field. When the list is empty, a failed load adds a retry view to rlContainer.
 */
package cn.brivovia.live.fragment.personal.fans;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.FollowList;
import cn.brivovia.live.business.liveapi.ddl.FollowList.FollowItem;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.widget.CommonView;
import cn.brivovia.live.fragment.personal.PersonalActivity;

import com.google.gson.JsonElement;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature.OnDragToRefreshListener;
import com.taobao.uikit.feature.view.TRecyclerView;

public class FollowListFragment extends BaseFragmentWrapper implements OnDragToRefreshListener {

    private TRecyclerView mRecyclerView;
    FollowListAdapter mAdapter;

    /**
     * Every request started from a drag must end with onDragRefreshComplete, on success or
     * failure, so the drag indicator is released.
     */
    DragToRefreshFeature feature;

    @Override
    public Class getHostActivity() {
        return PersonalActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_follow_list, null, false);
    }

    /**
     * Parent that receives the empty view and the retry view added by getFirstPageData.
     */
    RelativeLayout rlContainer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ucId = UserPrefs.getInstance().getLoggedInUcid();
        super.onViewCreated(view, savedInstanceState);

        ImageView ivTopLeft = (ImageView) view.findViewById(R.id.btn_back);
        ivTopLeft.setVisibility(View.VISIBLE);
        ivTopLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) view.findViewById(R.id.text_top_title);
        tvTitle.setText((String) getResources().getText(R.string.follow_list));

        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        // header end

        mRecyclerView = (TRecyclerView) view.findViewById(R.id.follow_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);

        // A single span makes the grid behave as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FollowListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        feature = new DragToRefreshFeature(mRecyclerView.getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        mRecyclerView.addFeature(feature);
        feature.setOnDragToRefreshListener(this);

        // The initial load passes false, so it ends no drag and shows no toast on error.
        this.getFirstPageData(getActivity(), false);
    }

    @Override
    public void onDragPositive() {
        this.getFirstPageData(getActivity(), true);
    }

    @Override
    public void onDragNegative() {

        String token = getVolleyTag();

        // Asks for ten items starting at offset; after the first page offset is 10, so this
        // requests items 10 to 19.
        LiveClientApi.getIdols(token, ucId, offset, 10, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                FollowList szbInfo = GeneralUtil.gson.fromJson(data, FollowList.class);
                // An empty or missing list leaves offset unchanged, so the next pull asks for the
                // same position again.
                if (szbInfo != null && szbInfo.getList() != null && szbInfo.getList().size() > 0) {
                    for (FollowItem item : szbInfo.getList()) {
                        mAdapter.add(item);
                    }
                    // Advances by the page size rather than by the items received: a page of 4
                    // still moves offset from 20 to 30.
                    offset += 10;
                }
                feature.onDragRefreshComplete();
            }

            @Override
            public void onError(LiveApiClientException error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                feature.onDragRefreshComplete();
            }
        });
    }

    /**
     * Position of the next page to request; set to 10 by a non-empty first page and raised by 10
     * for each non-empty later page.
     */
    int offset = 0;

    private int ucId;

    /**
     * Loads items 0 to 9; ifComplete is true only when called from a drag, and only then is the
     * drag ended and an error toasted.
     */
    final void getFirstPageData(final Context context, final boolean ifComplete) {

        String token = getVolleyTag();

        LiveClientApi.getIdols(token, ucId, 0, 10, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                FollowList szbInfo = GeneralUtil.gson.fromJson(data, FollowList.class);
                // An empty reply only shows the empty view; the adapter contents and offset stay
                // as they were.
                if (szbInfo == null || szbInfo.getList() == null || szbInfo.getList().size() <= 0) {
                    UiHelper.showEmptyView(context,rlContainer, getString( R.string.no_follow_data));
                } else {
                    // Clearing first makes a reload replace the list, and offset restarts at 10 to
                    // match the single page now shown.
                    mAdapter.clear();
                    offset = 10;
                    for (FollowItem item : szbInfo.getList()) {
                        mAdapter.add(item);
                    }
                }

                if (ifComplete) {
                    feature.onDragRefreshComplete();
                }
            }

            @Override
            public void onError(LiveApiClientException error) {
                if(ifComplete) {
                    feature.onDragRefreshComplete();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The retry view is added only when nothing is listed, so a failed refresh over
                // existing items keeps them visible.
                if(mAdapter.getItemCount() == 0){
                    final CommonView view = new CommonView(context);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    view.config(new CommonView.Config().create()
                            .setSwitchView(0)
                            .setRetryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The old retry view is removed before the reload, so a
                                    // repeated failure does not stack views.
                                    rlContainer.removeView(view);
                                    FollowListFragment.this.getFirstPageData(context, false);
                                }
                            }).build());
                    rlContainer.addView(view, layoutParams);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the header back button is handled; other ids do nothing.
        switch (view.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
