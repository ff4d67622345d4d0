/*
 * Shows a live room's contribution ranking in a pull-to-refresh list, with a footer for the
 * current user's own rank and contribution. refreshData drives both parts. requestListData fetches
 * the ranking and rebuilds the list, which always starts with a header row and, after a non-empty
 * response, ends in either the fetched entries or an empty placeholder row. initBottomView fills
 * the two footer texts: a signed-in user's standing is requested from the server, while a
 * signed-out user sees a clickable login prompt whose success reruns initBottomView. Account
 * status notifications let a later login fill the footer if it is still unfilled.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.common.AccountConstants;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.ContributionHeaderHolder;
import cn.brivovia.live.adapter.holder.ContributionHolder;
import cn.brivovia.live.common.util.NetworkUtil;
import cn.brivovia.live.model.ContributionListModel;
import cn.brivovia.live.model.pojo.Contribution;
import cn.brivovia.live.model.pojo.RoomMyWorth;
import cn.brivovia.live.model.request.GetContributionListRequest;
import cn.brivovia.live.model.request.MyContributionRequest;
import cn.brivovia.live.view.ColorClickableSpan;

import com.alibaba.fastjson.JSON;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间风云榜
 */
@NotifySubscribe(value = "base_biz_account_status_change")

public class RoomContributionListFragment extends LiveBaseFragment {

    public static final String LIVE_ROOM_CONTRIBUTION = "live_room_contribution";

    NGStateView mNGStateView;
    PtrFrameLayout mPtrFrameLayout;
    RecyclerView mRecyclerView;
    TextView mTvMyRank;
    TextView mTvMyContribution;

    private String mRoomId;
    /**
     * Replaced by a new header-only list on every getContributionList call.
     */
    private List<Contribution> mContributionList;

    /**
     * Becomes true only once a my-worth response has been parsed; onNotify reads it so that a
     * login notification does not refetch a footer that is already filled.
     */
    boolean mHasContributionInfo = false;

    /**
     * Holds the rows the RecyclerView adapter renders; the row layouts are registered on it in
     * onCreateView.
     */
    ContributionListModel mModel = new ContributionListModel();

    public RoomContributionListFragment() {
    }

    /**
     * Set this before the view is created, because onCreateView sends requests that use mRoomId
     * straight away.
     */
    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built only once; if the view is created again, mRootView is reused and
        // the setup and initial requests are skipped.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_room_contribution_list, container, false);
            mNGStateView = (NGStateView) mRootView.findViewById(R.id.ng_state_view);
            mNGStateView.setState(NGStateView.State.LOADING);
            // Retrying shows the loading state again and reloads both the list and the footer.
            mNGStateView.setOnRetryListener(new NGStateView.OnRetryListener() {
                @Override
                public void onRetry() {
                    mNGStateView.setState(NGStateView.State.LOADING);
                    refreshData();
                }
            });

            mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Keys 0, 1 and 2 link row types to layouts; the header and empty rows built in this
            // class set type 1 and type 2 to match.
            mModel.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.live_room_contribution_list_item, ContributionHolder.class, this));
            mModel.addItemViewHolderBean(1, new ItemViewHolderBean(R.layout.live_room_contribution_header, ContributionHeaderHolder.class, this));
            mModel.addItemViewHolderBean(2, new ItemViewHolderBean(R.layout.live_room_contribution_empty, ItemViewHolder.class, this));
            mRecyclerView.setAdapter(new RecyclerViewAdapter(getContext(), mModel));
            // Seeds the list with the header row alone, so something renders before the first
            // response arrives.
            mModel.setDataList(getContributionList());

            // The footer views and pull-to-refresh layout must be found before initBottomView and
            // refreshData run, because both use them.
            mTvMyRank = (TextView) mRootView.findViewById(R.id.tv_my_rank);
            mTvMyContribution = (TextView) mRootView.findViewById(R.id.tv_my_contribution);
            setupPtr();
            initBottomView();
            refreshData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initBottomView() {
        // If either footer view is missing, nothing is drawn.
        if (mTvMyRank != null && mTvMyContribution != null) {
            SpannableStringBuilder rankSpan = new SpannableStringBuilder();
            rankSpan.append(getContext().getString(R.string.my_contribution));

            // Final because the asynchronous callback appends the value to this same builder,
            // which holds only the label at this point.
            final SpannableStringBuilder contributionSpan = new SpannableStringBuilder();
            contributionSpan.append(getContext().getString(R.string.my_contribution_worth));
            if (LoginHelper.isLoggedIn()) {
                // The request is asynchronous. Until it answers, the footer shows the label-only
                // texts set at the end of this method. An error leaves those texts unchanged.
                new MyContributionRequest(mRoomId, UserPrefs.getInstance().getUcid()).execute(new RequestManager.RequestListener() {
                    @Override
                    public void onRequestError(Request request, Bundle resultData, int actCode, int errCode, String errMsg) {

                    }

                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        // Drops the response if the fragment is no longer added, since the context
                        // and views are needed below.
                        if (isAdded()) {
                            String response = resultData.getString("key_bundle_result");
                            if (!TextUtils.isEmpty(response)) {
                                RoomMyWorth worth = JSON.parseObject(response, RoomMyWorth.class);
                                SpannableStringBuilder rankSpan = new SpannableStringBuilder();
                                rankSpan.append(getContext().getString(R.string.my_contribution));
                                // The highlight covers only the appended rank. For example, with a
                                // label of 5 characters and sort "12", start is 5, end is 7, and
                                // only "12" is coloured.
                                int start = rankSpan.length();
                                rankSpan.append(worth.sort);
                                int end = rankSpan.length();
                                int highlightColor = getContext().getResources().getColor(R.color.color_ff6600);
                                rankSpan.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                mTvMyRank.setText(rankSpan);

                                start = contributionSpan.length();
                                // Appends to the builder captured from the enclosing call, so the
                                // worth lands right after the contribution label.
                                contributionSpan.append(worth.worth + "");
                                end = contributionSpan.length();
                                contributionSpan.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                mTvMyContribution.setText(contributionSpan);
                                mHasContributionInfo = true;
                            }
                        }
                    }
                });
            } else {
                // While signed out, the rank line becomes a prompt whose second part is a login
                // link.
                rankSpan.append(getContext().getString(R.string.watch_vip_login));
                int start = rankSpan.length();
                rankSpan.append(getContext().getString(R.string.login_show_immediately));
                int end = rankSpan.length();
                int highlightColor = getContext().getResources().getColor(R.color.color_ff6600);
                // Only the appended login text is clickable; tapping it starts the login flow.
                rankSpan.setSpan(new ColorClickableSpan(highlightColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        login();
                    }
                }), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                start = contributionSpan.length();
                // A highlighted dash stands in for the worth until the user signs in.
                contributionSpan.append("--");
                end = contributionSpan.length();
                highlightColor = getContext().getResources().getColor(R.color.color_ff6600);
                contributionSpan.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            mTvMyRank.setText(rankSpan);
            // The whole rank line is tappable as well, but it only acts while the user is signed
            // out.
            mTvMyRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginHelper.isLoggedIn()) {
                        login();
                    }
                }
            });
            mTvMyContribution.setText(contributionSpan);
        }
    }

    /**
     * Asks the app to sign the user in. The callback reruns initBottomView, so the footer switches
     * from the prompt to the fetched rank.
     */
    final void login() {
        LiveHelper.requireLogin(new LiveHelper.LoginCallback() {
            @Override
            public void login() {
                initBottomView();
            }
        });
    }

    private void setupPtr() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        // Pulling down reloads both the ranking and the footer.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    /**
     * Called by the first view setup, by pull-to-refresh and by the retry button.
     */
    public void refreshData() {
        requestListData();
        initBottomView();
    }

    private void requestListData() {
        if (mModel == null) {
            return;
        }

        // With no network, the state view shows the error screen, whose retry reruns refreshData,
        // and any running pull-to-refresh is stopped.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            mNGStateView.setState(NGStateView.State.ERROR);
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.refreshComplete();
            }
            return;
        }

        new GetContributionListRequest(mRoomId).execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestError(Request request, Bundle resultData, int actCode, int errCode, String errMsg) {
                // A count of 1 or less means only the header row is present, so the error screen
                // replaces an otherwise empty list. A ranking already on screen stays visible.
                if (mModel.getCount() <= 1 && mNGStateView != null) {
                    mNGStateView.setState(NGStateView.State.ERROR);
                }
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // Ignores responses that arrive after the fragment has left its activity.
                if (isAdded() && !isDetached()) {
                    mNGStateView.setState(NGStateView.State.CONTENT);
                    String response = resultData.getString("key_bundle_result");
                    if (!TextUtils.isEmpty(response)) {
                        // The ranking entries are read from the "list" array of the JSON response.
                        List<Contribution> list = JSON.parseArray(ScreenUtil.getJSONArray(ScreenUtil.toJSONObject(response), "list").toString(), Contribution.class);
                        if (list != null && list.size() > 0) {
                            // A fresh header-only list is taken each time, so a refresh replaces
                            // the old entries instead of appending to them.
                            List<Contribution> contributionList = getContributionList();
                            contributionList.addAll(list);
                            mModel.setDataList(contributionList);
                        } else {
                            List<Contribution> contributionList = getContributionList();
                            // type 2: empty placeholder row
                            Contribution data = new Contribution();
                            data.type = 2;
                            contributionList.add(data);
                            mModel.setDataList(contributionList);
                        }
                    }
                    // Stops the refresh indicator. An empty response string also reaches this
                    // point and leaves the list as it was.
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Resets mContributionList and returns it holding just the header row; callers add entries or
     * the placeholder after it.
     */
    final List<Contribution> getContributionList() {
        mContributionList = new ArrayList<>();
        // type 1: header row
        Contribution header = new Contribution();
        header.type = 1;
        mContributionList.add(header);
        return mContributionList;
    }

    @Override
    public void onNotify(Event event) {
        if ("base_biz_account_status_change".equals(event.name)) {
            String accountStatus = event.bundle.getString("account_status");
            // Refills the footer on login only when no my-worth data has been shown yet, which
            // avoids a repeat request.
            if (AccountConstants.AccountStatus.LOGGED_IN.name().equals(accountStatus) && !mHasContributionInfo) {
                initBottomView();
            }
        }
    }
}
