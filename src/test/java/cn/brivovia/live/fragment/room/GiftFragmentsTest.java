/*
 * Room gift tests. Each opens room 101 from a brightcast link with UserPrefs set up as viewer
 * 1001, and waits until the room has anchor 2001 and the four-gift config stored. Portrait tests
 * open PortraitGiftFragment from the chat page's gift button. Landscape tests switch qualifiers,
 * push a configuration change and open the dialog fragment from the player. Panel text is checked
 * against the server through LiveClientApi. The checks cover gold after three cakes, silver versus
 * package spending, the recharge prompt, the login prompt, package counts and an over-large count.
 */
package cn.brivovia.live.fragment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.call;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.until;
import static cn.brivovia.live.fragment.room.RoomActivityTest.withText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.R;
import cn.brivovia.live.app.MainModuleManifest;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.db.DaoHelperReset;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.fragment.danmu.ChatFragment;
import cn.brivovia.live.fragment.personal.PersonalActivity;
import cn.brivovia.live.fragment.personal.pay.ConsumSettingFagment;
import cn.brivovia.live.fragment.vedio.PlayFragment;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.LiveServerRule;

/**
 * A fixed screen gives the views real sizes, which tapItem needs to compute its touch points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftFragmentsTest {
    @Rule
    public final DaoHelperReset freshDatabase = new DaoHelperReset();
    @Rule
    public final LiveServerRule servers = new LiveServerRule(true);
    /**
     * openRoom sets controller and closeRoom uses it. Every test here calls openRoom, directly or
     * through openLandscapePanel, so closeRoom always has a controller to shut.
     */
    private ActivityController<RoomActivity> controller;
    private RoomActivity activity;

    @After
    public void closeRoom() {
        // leaving the room logs the chat service out and lets go of the event bus
        controller.pause().stop().destroy();
    }

    /** Opens room 101 from a link as viewer 1001 (500 gold, a package of 5 flowers and a cake) once the gift list is stored. */
    private void openRoom(boolean loggedIn) throws Exception {
        // The navigator is initialised with MainModuleManifest before any message is sent.
        FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(), new ModuleProvider[]{new MainModuleManifest()});
        UserPrefs.getInstance().setUcid(1001);
        UserPrefs.getInstance().setNickname("viewer");
        UserPrefs.getInstance().setTimeout(3600);
        // loggedIn decides whether the gift button opens the panel or asks for a login.
        UserPrefs.getInstance().setLoginStatus(loggedIn);
        UserPrefs.getInstance().setGiftGuideShown(true);
        // the balance as the personal page last read it
        UserPrefs.getInstance().setGold(500);
        UserPrefs.getInstance().setCoin(2000);
        // The link is dispatched through the app. The room intent it starts is taken from the app
        // shadow and built with setup.
        MyApplication.getInstance().sendMessage("brightcast://room?roomId=101&intentPath=1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        activity = controller.get();
        // The stored gift list starts empty because of freshDatabase, so the wait lasts until the
        // room has fetched and saved all four gifts.
        until(() -> room().getAnchorId() == 2001 && GiftConfigDaoUtil.getAllGiftList(activity).size() == 4);
    }

    private RoomFragment room() {
        return (RoomFragment) activity.getCurrentFragment();
    }

    /**
     * Searches the room fragment's child fragments and returns the first of the type. If none
     * matches it throws AssertionError with the class name.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : room().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Looks only inside the most recently shown popup window.
     */
    private static View inPopup(String text) {
        return withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** A finger tap on the row's item at the position. */
    private static void tapItem(RecyclerView list, int position) {
        // Idling 100 ms first lets pending layout run. findViewByPosition gives null for a
        // position not laid out, so the position must be on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = list.getLayoutManager().findViewByPosition(position);
        // The item's centre in the list's coordinates. For example, an item at left 240 with width
        // 120 gives x = 300.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap rather than a scroll. Sending
        // it to the list lets its touch handling pick the item.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PortraitGiftFragment openPortraitPanel() {
        page(ChatFragment.class).getView().findViewById(R.id.btn_send_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the fragment tagged PORTRAIT_GIFT, or null when none was added, which the
        // logged-out test relies on.
        return (PortraitGiftFragment) activity.getSupportFragmentManager().findFragmentByTag("PORTRAIT_GIFT");
    }

    @Test
    public void sendingThreeCakesChargesTheServerAndShowsTheGiftInTheChat() throws Exception {
        openRoom(true);
        PortraitGiftFragment panel = openPortraitPanel();
        View view = panel.getView();
        RecyclerView gifts = (RecyclerView) view.findViewById(R.id.recycler_content);
        assertEquals(4, gifts.getAdapter().getItemCount());
        assertEquals("500", ((TextView) view.findViewById(R.id.text_user_gold)).getText().toString());

        // Position 2 is the cake, priced at 10 gold and 0 silver.
        tapItem(gifts, 2);
        assertEquals("10金钻 / 0银钻", ((TextView) view.findViewById(R.id.text_gift_price)).getText().toString());
        // The count selector's popup row labelled 其它 takes the click on its parent and opens a
        // keypad. btn_key_c clears it, 3 is keyed and OK confirms.
        view.findViewById(R.id.text_select_gift_number).performClick();
        ((View) inPopup("其它").getParent()).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_key_c).performClick();
        inPopup("3").performClick();
        inPopup("OK").performClick();

        TextView gold = (TextView) view.findViewById(R.id.text_user_gold);
        // 500 − 3 × 10 = 470, first on the panel and then in the server account.
        until(() -> "470".contentEquals(gold.getText()));
        assertEquals(470, call(cb -> LiveClientApi.getAccount("test", 1001, cb)).getAsJsonObject().get("goldNum").getAsInt());
        // the cake flies up over the room with its count
        assertNotNull(view.findViewById(R.id.ll_effect_gift_number));

        ListView chat = (ListView) page(ChatFragment.class).getView().findViewById(R.id.list_chat);
        // The newest chat line must show x3 and the sender text beginning with the viewer's
        // nickname.
        until(() -> chat.getAdapter().getCount() > 0
                && withText(chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat), "x3") != null);
        View line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
        assertNotNull(withText(line, "viewer送出了"));
    }

    @Test
    public void theSpendingSettingsChooseWhatAFlowerFromTheGiftsTabCosts() throws Exception {
        openRoom(true);
        // Both flags start at 1. Tapping the package-first switch on the settings page saves it as
        // 0.
        UserPrefs.getInstance().setConsumBagFlag(1);
        UserPrefs.getInstance().setConsumCoinFlag(1);
        MyApplication.getInstance().getEnvironment().startFragment(ConsumSettingFagment.class.getName(), null);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View packageFirst = Robolectric.buildActivity(PersonalActivity.class, settings).setup().get().findViewById(R.id.consum_bag_setting);
        packageFirst.performClick();
        until(() -> UserPrefs.getInstance().getConsumBagFlag() == 0);

        // package first off, silver first on: the flower (1 gold or 10 silver) held in the package costs silver
        PortraitGiftFragment panel = openPortraitPanel();
        View view = panel.getView();
        // Position 3 is the flower, held in the package. With package-first off and silver-first
        // on it costs 10 silver, so 2000 → 1990.
        tapItem((RecyclerView) view.findViewById(R.id.recycler_content), 3);
        view.findViewById(R.id.btn_send_gift).performClick();
        until(() -> "1990".contentEquals(((TextView) view.findViewById(R.id.text_user_silver)).getText()));

        // package first on: the next one comes out of the package
        packageFirst.performClick();
        until(() -> UserPrefs.getInstance().getConsumBagFlag() == 1);
        view.findViewById(R.id.btn_send_gift).performClick();
        // With package-first back on, the next flower comes from the package. The panel's count
        // under key 1 drops from 5 to 4, while the server's gold stays 500 and its silver stays
        // 1990.
        until(() -> Integer.valueOf(4).equals(panel.giftPackageNum.get(1)));
        JsonElement account = call(cb -> LiveClientApi.getAccount("test", 1001, cb));
        assertEquals(500, account.getAsJsonObject().get("goldNum").getAsInt());
        assertEquals(1990, account.getAsJsonObject().get("silverNum").getAsInt());
    }

    @Test
    public void tooSmallABalanceShowsTheRechargePrompt() throws Exception {
        openRoom(true);
        View view = openPortraitPanel().getView();
        // The test relies on ten of item 1 costing more than the 500 gold held, so the recharge
        // prompt appears and nothing is charged.
        tapItem((RecyclerView) view.findViewById(R.id.recycler_content), 1);
        view.findViewById(R.id.text_select_gift_number).performClick();
        ((View) inPopup("10").getParent()).performClick();
        view.findViewById(R.id.btn_send_gift).performClick();

        String prompt = activity.getString(R.string.recharge_tips);
        until(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), prompt) != null);
        assertEquals(500, call(cb -> LiveClientApi.getAccount("test", 1001, cb)).getAsJsonObject().get("goldNum").getAsInt());
    }

    @Test
    public void loggedOutTheGiftButtonAsksForALogin() throws Exception {
        openRoom(false);
        // Logged out, no panel is added, so openPortraitPanel returns null and a dialog with
        // personal_login_tips is shown.
        assertEquals(null, openPortraitPanel());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.personal_login_tips)));
    }

    /** Logged in, turns the room to landscape and opens the gift panel from the player. */
    private View openLandscapePanel() throws Exception {
        openRoom(true);
        // The qualifiers are set first and then passed in as a configuration change, so the
        // activity sees landscape. The panel found afterwards is tagged GIFT_DIALOGFRAGMENT.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        page(PlayFragment.class).getView().findViewById(R.id.btn_send_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("GIFT_DIALOGFRAGMENT").getView();
    }

    @Test
    public void landscapePackageTabShowsTheCountsAndSendingFromItLowersThem() throws Exception {
        View view = openLandscapePanel();
        RecyclerView gifts = (RecyclerView) view.findViewById(R.id.recycler_content);
        assertEquals(4, gifts.getAdapter().getItemCount());

        // The package tab lists the two held gifts. Its first item shows a count of 5, and both
        // the panel and the server's first package entry drop to 4 after one send.
        view.findViewById(R.id.text_gift_package).performClick();
        until(() -> gifts.getAdapter().getItemCount() == 2);
        tapItem(gifts, 0);
        TextView count = (TextView) view.findViewById(R.id.text_gift_price);
        assertEquals("礼物数量: 5", count.getText().toString());
        view.findViewById(R.id.btn_send_gift).performClick();

        until(() -> "礼物数量: 4".contentEquals(count.getText()));
        JsonElement pack = call(cb -> LiveClientApi.getUserPackage("test", 1001, cb));
        assertEquals(4, pack.getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void landscapeCountTooLargeForAnIntIsRefusedWithAHint() throws Exception {
        View view = openLandscapePanel();
        tapItem((RecyclerView) view.findViewById(R.id.recycler_content), 2);
        // 其它 switches to typed entry. Ten nines make 9999999999, above Integer.MAX_VALUE
        // (2147483647), so sending is refused with the hint_input_gift_number toast.
        view.findViewById(R.id.btn_selected_number).performClick();
        withText(view, "其它").performClick();
        for (int i = 0; i < 10; i++) {
            withText(view.findViewById(R.id.ll_container), "9").performClick();
        }
        assertEquals("9999999999", ((TextView) view.findViewById(R.id.btn_selected_number)).getText().toString());
        view.findViewById(R.id.btn_send_gift).performClick();
        assertEquals(activity.getString(R.string.hint_input_gift_number), ShadowToast.getTextOfLatestToast());
    }
}
