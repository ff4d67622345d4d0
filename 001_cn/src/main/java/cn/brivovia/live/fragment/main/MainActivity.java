package cn.brivovia.live.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.adapter.ViewPagerAdapter;
import cn.brivovia.live.app.MyApplication;

/**
 * The main screen: the tabs whose fragments name it as their host, as pages of one pager.
 */
public class MainActivity extends BaseActivityWrapper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Tabs in order: home.HomeFragment, onair.OnAirFragment, column.ColumnFragment,
        // personal.PersonalFragment, each by its newInstance() once it builds.
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (Fragment fragment : fragments) {
            ((BaseFragment) fragment).setEnvironment(MyApplication.getInstance().getEnvironment());
        }
        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
    }
}
