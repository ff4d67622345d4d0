/*
 * Hosts a two-tab pager of star anchor rankings, with day at position 0 and week at position 1,
 * above a bottom bar showing the signed-in user's rank and worth. createRootView wraps the pager
 * root in a RelativeLayout together with the bar and keeps the bar's two TextViews. initBottomView
 * then fills them for the selected tab. The bar is rebuilt when the view is created, when a tab is
 * selected, after login succeeds, and on a logged-in account event while no worth data has
 * arrived. A sequence counter lets only the newest worth response write to the bar.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.startup.init.loader.UserInfoLoader;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.account.common.AccountConstants;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.R;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.RoomMyWorth;
import cn.brivovia.live.model.request.StarWorthRequest;
import cn.brivovia.live.view.ColorClickableSpan;

import com.alibaba.fastjson.JSON;

/**
 * The subscribed event name is the one onNotify checks for.
 */
@StatPage(value = "直播星主播")
@NotifySubscribe(value = "base_biz_account_status_change")
public class StarAnchorListFragment extends LiveBaseViewPagerFragment {

    public static final String LIVE_ROOM_CONTRIBUTION = "live_room_contribution";

    /**
     * Index of the selected tab; 0 makes the bar ask for day data, and any other value asks for
     * week data.
     */
    private int mCurrentPosition;

    /**
     * Both are assigned in createRootView; until then initBottomView does nothing.
     */
    TextView mTvMyRank;
    TextView mTvMyContribution;

    /**
     * Becomes true once a worth response has been parsed and is only ever set to true in this
     * class, so later logged-in events stop rebuilding the bar.
     */
    boolean mHasContributionInfo = false;

    /** Counts bar rebuilds, so only the newest worth response is applied. */
    private int mWorthRequestSeq = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Titles are read in tab order, matching positions 0 and 1 in getFragmentByPosition.
        mTabTitles = new String[]{getContext().getString(2131560261), getContext().getString(2131560262)};

        LiveStats.reportVisitOther();
    }

    protected void initSearchView(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the bar for whichever tab is current once the view is ready.
        initBottomView(mCurrentPosition == 0);
    }

    /**
     * 初始化底部我的排名及贡献
     */
    private void initBottomView(final boolean isThisDay) {
        if (mTvMyRank != null) {
            // Each rebuild takes a new number, and its callback checks whether a newer rebuild has
            // started since. For example, the day tab takes 1 and switching to week takes 2, so a
            // late day response carrying 1 is ignored.
            final int requestSeq = ++mWorthRequestSeq;
            SpannableStringBuilder ssbRank = new SpannableStringBuilder();
            ssbRank.append(getContext().getString(2131560132));

            SpannableStringBuilder ssbWorth = new SpannableStringBuilder();
            final String worth = getContext().getString(R.string.live_star_worth);
            // A placeholder worth is shown until a response replaces it.
            ssbWorth.append(worth).append("--");

            if (LoginHelper.isLoggedIn()) {

                //登录后显示  未登录不显示
                UserInfoLoader.getInstance().load();
                long ucid = UserPrefs.getInstance().getUcid();
                // Sets the period for the worth query: the day tab sends 1 and the week tab sends
                // 0.
                int requestWeek = isThisDay ? 1 : 0;

                StarWorthRequest request = new StarWorthRequest(ucid, requestWeek);
                request.execute(new RequestManager.RequestListener() {
                    public void onRequestFinished(Request request, Bundle resultData) {
                        // Besides the lifecycle check, responses from an older rebuild are dropped
                        // here.
                        if (!isAdded() || isDetached() || requestSeq != mWorthRequestSeq) {
                            return;
                        }
                        String json = resultData.getString("key_bundle_result");
                        if (!TextUtils.isEmpty(json)) {
                            RoomMyWorth roomMyWorth = JSON.parseObject(json, RoomMyWorth.class);

                            // For an anchor, the rank and worth values are appended and coloured
                            // orange, and each span covers only the appended part. For example, a
                            // 5-character label plus sort "12" gets a span from index 5 to 7.
                            if (roomMyWorth.isAnchor) {
                                SpannableStringBuilder ssbRank = new SpannableStringBuilder();
                                // Starts from the label already shown, dropping any spans on it,
                                // so the value follows whatever prefix initBottomView last set.
                                ssbRank.append(mTvMyRank.getText().toString());
                                int rankPosStart = ssbRank.length();
                                ssbRank.append(roomMyWorth.sort);
                                int rankPosEnd = ssbRank.length();
                                ssbRank.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.live_orange)), rankPosStart, rankPosEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                mTvMyRank.setText(ssbRank);

                                SpannableStringBuilder ssbWorth = new SpannableStringBuilder();
                                ssbWorth.append(worth);
                                int worthPosStart = ssbWorth.length();
                                ssbWorth.append(roomMyWorth.worth + "");
                                int worthPosEnd = ssbWorth.length();
                                ssbWorth.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.live_orange)), worthPosStart, worthPosEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                mTvMyContribution.setText(ssbWorth);
                            } else {
                                // For a non-anchor, the rank line gets a not-anchor note and the
                                // worth line becomes a tappable apply link.
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                ssb.append(mTvMyRank.getText().toString());
                                ssb.append(getContext().getString(R.string.live_not_star_anchor));
                                mTvMyRank.setText(ssb);

                                SpannableStringBuilder ssbWorth = new SpannableStringBuilder();
                                ssbWorth.append(getContext().getString(R.string.live_apply_star_anchor));
                                int worthPosEnd = ssbWorth.length();
                                // This span and the whole-view listener below do the same thing:
                                // open the game detail page with gameId 701739 and log the apply
                                // stat.
                                ssbWorth.setSpan(new ColorClickableSpan(getContext().getResources().getColor(R.color.live_orange), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("gameId", 701739);

                                        EventCenter.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), bundle);

                                        StatTracker.getInstance().addStat("btn_isanchor", null);
                                    }
                                }), 0, worthPosEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                mTvMyContribution.setText(ssbWorth);

                                mTvMyContribution.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("gameId", 701739);

                                        EventCenter.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), bundle);

                                        StatTracker.getInstance().addStat("btn_isanchor", null);
                                    }
                                });
                            }
                            // Set after either branch but only when the body was non-empty; this
                            // stops onNotify from rebuilding the bar again.
                            mHasContributionInfo = true;
                        }
                    }

                    // Errors are ignored, which leaves the placeholder texts in place.
                    public void onRequestError(Request request, Bundle errorData, int errCode, int msgCode, String errMsg) {
                    }
                });
            } else {
                // Signed-out users see a login prompt whose trailing part is a clickable span that
                // calls login.
                ssbRank.append(getContext().getString(R.string.live_star_anchor_need_login));
                int posStart = ssbRank.length();
                ssbRank.append(getContext().getString(R.string.login_now));
                int posEnd = ssbRank.length();
                int color = getContext().getResources().getColor(R.color.live_orange);

                ColorClickableSpan span = new ColorClickableSpan(color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });
                ssbRank.setSpan(span, posStart, posEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // Applied in this call; a later worth response reads this text back as its prefix.
            mTvMyRank.setText(ssbRank);
            // The whole rank label also calls login, whether or not the user is signed in.
            mTvMyRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });

            mTvMyContribution.setText(ssbWorth);
        }
    }

    /**
     * Asks LiveHelper to ensure a login; on success the bar is rebuilt for the current tab, and
     * cancelling changes nothing.
     */
    final void login() {
        LiveHelper.checkLogin(new LiveHelper.OnAccountLoginedListener() {
            @Override
            public void onLogin() {
                initBottomView(mCurrentPosition == 0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Maps tab positions to child fragments and logs a tab stat with the same left or right label
     * the children use; any other position returns null.
     */
    protected BaseFragment getFragmentByPosition(int position) {
        BaseFragment baseFragment =null;
        switch (position) {
            case 0:
                baseFragment = loadFragment(StarAnchorListChildThisDayFragment.class.getName());
                StatTracker.getInstance().addStat("tab_stars", "left");
                break;
            case 1:
                baseFragment = loadFragment(StarAnchorListChildThisWeekFragment.class.getName());
                StatTracker.getInstance().addStat("tab_stars", "right");
                break;
            default:
                break;
        }
        return baseFragment;
    }

    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }


    @Override
    protected void createHeaderView(LinearLayout headLayout) {
        super.createHeaderView(headLayout);
        mHeaderBar.setTitle(getContext().getString(R.string.live_star_anchor_list_title));
        mHeaderBar.showActionButton(true);
        mHeaderBar.showActionButton(false);
        mHeaderBar.showMoreButton(false);
    }

    @Override
    protected View createRootView(LayoutInflater inflater) {

        RelativeLayout rootLayout = new RelativeLayout(getContext());

        View viewStub = super.createRootView(inflater);
        rootLayout.addView(viewStub);

        View view = RelativeLayout.inflate(getContext(), R.layout.live_my_rank_bottom_view, null);

        mTvMyRank = (TextView) view.findViewById(R.id.tv_my_rank);
        mTvMyContribution = (TextView) view.findViewById(R.id.tv_my_contribution);

        rootLayout.addView(view);

        return rootLayout;
    }

    /**
     * Rebuilds the bar only for a logged-in status while no worth data has been shown; other
     * events and statuses are ignored.
     */
    public void onNotify(Event event) {

        if ("base_biz_account_status_change".equals(event.name)) {
            String status = event.bundle.getString("account_status");
            if (AccountConstants.AccountStatus.LOGGED_IN.name().equals(status)) {
                if (!mHasContributionInfo) {
                    initBottomView(mCurrentPosition == 0);
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        mCurrentPosition = tab.position;

        if (tab.position == 0) {
            StatTracker.getInstance().addStat("tab_stars", "left");
        } else if (tab.position == 1) {
            StatTracker.getInstance().addStat("tab_stars", "right");
        }

        initBottomView(mCurrentPosition == 0);
    }
}
