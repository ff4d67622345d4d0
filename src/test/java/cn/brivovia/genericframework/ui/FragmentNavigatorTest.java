/*
 * Checks how the environment opens fragments by class name and how BaseActivity.showFragment
 * stacks them. A fragment names its host through getHostActivity; if another activity is in front,
 * the fragment is parked and an intent carrying its class name under "ftag" starts the host, which
 * can take it only once. The last test walks modes 0, 1 and 2 and back navigation.
 */
package cn.brivovia.genericframework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.core.AppEnvironment;
import cn.brivovia.genericframework.module.ModuleProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentNavigatorTest {

	public static class HostActivity extends BaseActivity {
	}

	public static class OtherActivity extends BaseActivity {
	}

	public static class PageFragment extends BaseFragment {
		@Override
		public Class getHostActivity() {
			return HostActivity.class;
		}
	}

	/**
	 * Reports the same host, so it differs from PageFragment only by class, which mode 1 compares.
	 */
	public static class OtherPageFragment extends PageFragment {
	}

	private AppEnvironment env;

	@Before
	public void setUp() {
		// No module providers, so no controller claims the class names given to startFragment.
		cn.brivovia.genericframework.core.FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(),
				new ModuleProvider[0]);
		env = cn.brivovia.genericframework.core.FragmentNavigator.getInstance().getEnvironment();
	}

	@Test
	public void fragmentIsParkedAndHandedToItsHostActivity() {
		// OtherActivity is in front, so the host must be started as a new activity.
		OtherActivity current = Robolectric.buildActivity(OtherActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putString("roomId", "7");

		env.startFragment(PageFragment.class.getName(), args);

		Intent started = shadowOf(current).getNextStartedActivity();
		assertEquals(HostActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(PageFragment.class.getName(), started.getStringExtra("ftag"));
		// Building the host from that intent lets it take the parked fragment by its tag.
		HostActivity host = Robolectric.buildActivity(HostActivity.class, started).setup().get();
		PageFragment shown = (PageFragment) host.getCurrentFragment();
		assertEquals("7", shown.getBundleArguments().getString("roomId"));
		// The shown fragment shares the environment, and the started host became the current
		// activity.
		assertSame(env, shown.getEnvironment());
		assertSame(host, env.getCurrentActivity());
		// taken once: a second host started with the same tag shows nothing
		assertNull(Robolectric.buildActivity(HostActivity.class, started).setup().get().getCurrentFragment());
	}

	@Test
	public void hostInForegroundShowsFragmentInPlace() {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

		// The host is already in front, so the fragment goes straight in; null args are accepted.
		env.startFragment(PageFragment.class.getName(), null);

		assertNull(shadowOf(host).getNextStartedActivity());
		assertTrue(host.getCurrentFragment() instanceof PageFragment);
	}

	@Test
	public void launcherModesAndBack() {
		ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		HostActivity host = controller.get();
		host.showFragment(new PageFragment(), 0);
		host.showFragment(new OtherPageFragment(), 0);
		// Mode 0 stacks: the first fragment is the root without a back entry, and the second adds
		// one.
		assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());

		// single top: a top of the same class is replaced, not stacked
		OtherPageFragment again = new OtherPageFragment();
		host.showFragment(again, 1);
		assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
		assertSame(again, host.getCurrentFragment());
		// a top of another class is stacked as in mode 0
		host.showFragment(new PageFragment(), 1);
		assertEquals(2, host.getSupportFragmentManager().getBackStackEntryCount());

		// clear: the fragment becomes the only one
		PageFragment root = new PageFragment();
		host.showFragment(root, 2);
		// Mode 2 empties the back stack, here from 2 to 0, leaving root on top.
		assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
		assertSame(root, host.getCurrentFragment());

		host.showFragment(new OtherPageFragment(), 0);
		host.onBackPressed();
		// Back pops asynchronously, so pending transactions run before checking that root is on
		// top again.
		host.getSupportFragmentManager().executePendingTransactions();
		assertSame(root, host.getCurrentFragment());
		host.onBackPressed();
		// With only the root left, back finishes the activity.
		assertTrue(host.isFinishing());
	}
}
