/*
 * Checks under Robolectric how the environment routes messages to controllers and notifications to
 * fragments. setUp initialises FragmentNavigator with one module provider naming RoomController,
 * then takes the environment from EventCenter; the assertions expect it to route through that
 * provider. A controller claims ids through @ControllerIds, and a fragment picks its events
 * through @NotifySubscribe.
 */
package cn.brivovia.genericframework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.genericframework.module.BaseModuleProvider;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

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
public class AppEnvironmentTest {

	/**
	 * Static so the assertions can read what a RoomController instance the test never holds has
	 * received; setUp clears it.
	 */
	static final List<String> received = new ArrayList<String>();

	@ControllerIds({"open_room", "open_list"})
	public static class RoomController extends Controller {
		@Override
		public void onMessage(String messageId, Bundle args) {
			received.add(messageId + ":" + args.getString("roomId"));
			startActivity("cn.example.RoomActivity", args);
		}
	}

	public static class Modules extends BaseModuleProvider {
		@Override
		public String[] getControllerIDs() {
			// The provider names controller classes; the ids each one handles come from its
			// @ControllerIds.
			return new String[] {RoomController.class.getName()};
		}
	}

	@NotifySubscribe({"currency_change"})
	public static class ObservingFragment extends BaseFragment {
		final List<String> seen = new ArrayList<String>();

		@Override
		public void onNotify(Event event) {
			// Records name and gold so the assertions see which events arrived, and in what order.
			seen.add(event.name + ":" + event.bundle.getInt("gold"));
		}
	}

	private AppEnvironment env;

	@Before
	public void setUp() {
		received.clear();
		// Re-initialised before each test so every test starts from the same module list.
		FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(), new ModuleProvider[] {new Modules()});
		env = EventCenter.getInstance().getEnvironment();
	}

	@Test
	public void messageGoesToTheControllerThatListsIt() {
		Bundle args = new Bundle();
		args.putString("roomId", "12");
		env.sendMessage("open_room", args);
		// an id a controller lists is its to open, also through startFragment
		env.startFragment("open_list", args);

		// Both ids reached the controller with the same args, in call order.
		assertEquals("[open_room:12, open_list:12]", received.toString());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("cn.example.RoomActivity", started.getComponent().getClassName());
		assertEquals("12", started.getStringExtra("roomId"));
		// Started from the application rather than an activity, the intent carries NEW_TASK; the
		// mask tests that bit alone.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void unknownMessageIsDropped() {
		env.sendMessage("no_such_message", new Bundle());

		// An id that no controller lists neither reaches onMessage nor starts an activity.
		assertEquals(0, received.size());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void notificationsReachSubscribedFragmentsWhileTheyLive() {
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		ObservingFragment fragment = new ObservingFragment();
		controller.get().showFragment(fragment, 0);
		Bundle data = new Bundle();
		data.putInt("gold", 5);

		env.sendNotification(Event.create("currency_change", data));
		env.sendNotification(Event.create("other"));
		controller.destroy();
		env.sendNotification(Event.create("currency_change"));

		// Only the first event counts: "other" is outside the subscription, and the last one
		// arrives after destroy ended the fragment.
		assertEquals("[currency_change:5]", fragment.seen.toString());
		// Destroying the only activity leaves the environment with no current one.
		assertSame(null, env.getCurrentActivity());
	}
}
