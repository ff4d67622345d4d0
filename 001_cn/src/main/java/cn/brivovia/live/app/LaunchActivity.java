/*
 * Entry screen that decides where a launch goes. A launch carrying a url, as the "url" extra or as
 * intent data, is handed on to MyApplication.sendMessage and the screen closes at once. Otherwise,
 * after 1.5 seconds, it either shows a four-page guide once per guide version or goes straight to
 * MainActivity. In both cases the push extras JobTag and swanMsgId are reported. The delayed step
 * runs on uiHandler, which onDestroy clears.
 */
package cn.brivovia.live.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.SimpleActivityWrapper;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.CirclePageIndicator;
import cn.brivovia.live.fragment.main.MainActivity;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class LaunchActivity extends SimpleActivityWrapper
{
    /**
     * Splash delay in milliseconds before the guide or the main screen.
     */
    private final int TIME_START = 1500;
    /**
     * Guide page count; instantiateItem sets a drawable only for positions 0 to 3, and the last
     * page shows the enter button.
     */
    private final int GUID_PAGE_NUM = 4;
    private RelativeLayout rlContainer;
    /**
     * Used only for postDelayed; the callback handles no messages itself.
     */
    private Handler uiHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            return false;
        }
    });
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        start();
    }
    
    @Override
    protected void onDestroy()
    {
        // Drops the pending launch runnable, so closing the splash early neither opens
        // MainActivity nor adds the guide to a dead activity.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    final void launchMainActivity()
    {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps back from returning to the splash.
        finish();
    }
    
    private void start()
    {
        Intent intent = getIntent();
        String liveUrl = intent.getStringExtra("url");
        // Deep links arrive as intent data rather than as the extra.
        if(TextUtils.isEmpty(liveUrl)) {
            liveUrl = intent.getDataString();
        }

        String jobTag = intent.getStringExtra("JobTag");
        String msgId = intent.getStringExtra("swanMsgId");

        if (TextUtils.isEmpty(liveUrl))
        {
            uiHandler.postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // The new guide version is saved before showing, so the guide appears only on
                    // the first launch after it changes.
                    if(LoginHelper.isGuideVersionChanged(LaunchActivity.this))
                    {
                        UserPrefs.getInstance().setGuideVersion(LaunchActivity.this);
                        showGuidePage();
                    } else {
                        launchMainActivity();
                    }
                }
            }, TIME_START);
        }
        else 
        {
            // The marker travels as a query parameter, so sendMessage puts intentPath "1" into the
            // bundle for the action.
            liveUrl = TextUtil.appendQuery(liveUrl, "intentPath=1");
            MyApplication.getInstance().sendMessage(liveUrl);
            finish();
        }

        // Runs in both branches; MyApplication reports only when both values are non-empty.
        MyApplication.getInstance().reportSwan(jobTag, msgId);
    }
    
    final void showGuidePage()
    {
        
        // Inflated without a parent; it is added over the splash content in rlContainer further
        // down.
        View guideView = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        final Button guideBt = (Button)guideView.findViewById(R.id.enter_home_btn);
        guideBt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchMainActivity();
            }
        });
        
        ViewPager viewGuidePage = (ViewPager) guideView.findViewById(R.id.StartViewPager);
        PagerAdapter guidePageAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return GUID_PAGE_NUM;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object) {
                // The cast holds because every page object is the ImageView made below.
                container.removeView((ImageView)object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(LaunchActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                if (position == 0) {
                    view.setBackgroundResource(R.drawable.guide_page1);
                } else if (position == 1) {
                    view.setBackgroundResource(R.drawable.guide_page2);
                } else if (position == 2) {
                    view.setBackgroundResource(R.drawable.guide_page3);
                } else if (position == 3) {
                    view.setBackgroundResource(R.drawable.guide_page4);
                }

                container.addView(view, layoutParams);
                return view;

            }
        };
        
        viewGuidePage.setAdapter(guidePageAdapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator) guideView.findViewById(R.id.indicator_guide);
        mIndicator.setViewPager(viewGuidePage);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // With 4 pages only position 3 shows the button, and scrolling back hides it
                // again.
                if (GUID_PAGE_NUM - 1 == position) {
                    guideBt.setVisibility(View.VISIBLE);
                } else {
                    guideBt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        rlContainer.addView(guideView);
        
        AnimatorSet animSet = new AnimatorSet();  
        animSet.setDuration(4000); 
        // Over 4000 ms the guide fades from transparent to opaque while sliding down from one
        // screen height above to its place.
        animSet.playTogether(ObjectAnimator.ofFloat(guideView, "alpha", 0f,1f), 
        ObjectAnimator.ofFloat(guideView, "translationY", -ScreenUtil.getScreenHeight(this), 0f));
        animSet.start();
    }
        
}
