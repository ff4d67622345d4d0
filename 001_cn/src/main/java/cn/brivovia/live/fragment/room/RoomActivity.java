/*
 * Hosts one RoomFragment in R.id.container for a room id and a source page, read from the launch
 * intent extras or, after recreation, from the saved state bundle. replaceFragment forces portrait
 * if the screen is landscape and swaps in a new RoomFragment that carries roomId and fromPage as
 * arguments; onNewIntent repeats this only when the room id changes. Back presses go to the
 * fragment first, and when it does not consume them, finishActivity ends the activity, first
 * opening MainActivity when intentPath is "1". The activity stays on the default EventBus from
 * onCreate to onDestroy, so a login event can start the payment SDK on that same path.
 */
package cn.brivovia.live.fragment.room;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.recharge.Recharge;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.fragment.main.MainActivity;

import de.greenrobot.event.EventBus;

public class RoomActivity extends BaseActivityWrapper {

    private String roomId;
    private String fromPage;
    /**
     * Only the value "1" changes behavior, in finishActivity and in the login event handler; every
     * other value acts like the default "0".
     */
    private String intentPath = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so the bus does not keep delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_room);
        // Saved state takes priority over the extras. onNewIntent changes roomId without replacing
        // getIntent(), so reading the extras again after recreation would bring back the first
        // room.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString("roomId");
            fromPage = savedInstanceState.getString("fromPage");
            intentPath = savedInstanceState.getString("intentPath");
        } else {
            Intent startIntent = getIntent();
            Bundle extras = startIntent.getExtras();
            roomId = extras.getString("roomId");
            fromPage = extras.getString("fromPage");
            intentPath = extras.getString("intentPath");
        }

        // A missing or blank extra becomes "0", so the later "1".equals checks always compare
        // against a real value.
        if(TextUtil.isBlank(intentPath)){
            intentPath = "0";
        }

        replaceFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String enterRoomId = intent.getStringExtra("roomId");
        fromPage = intent.getStringExtra("fromPage");
        // If the room id is the same, the current fragment stays. fromPage is still updated but
        // only reaches a fragment on the next replace, and intentPath is never changed here.
        if (!roomId.equals(enterRoomId)) {
            roomId = enterRoomId;
            replaceFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("roomId", roomId);
        outState.putString("fromPage", fromPage);
        outState.putString("intentPath", intentPath);
    }

    @Override
    public void onBackPressed() {


        // The cast relies on replaceFragment being the only code that fills the container. A true
        // result from backPressed means the fragment handled the press itself.
        RoomFragment fragment = (RoomFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (!fragment.backPressed()) {
            finishActivity();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void finishActivity() {
        // Example: a launch with intentPath "1" followed by a back press starts MainActivity and
        // then finishes this activity.
        if ("1".equals(intentPath)) {
            Intent intent = new Intent();
            intent.setClass(RoomActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void replaceFragment() {

        // The orientation is locked to portrait before the new fragment is added.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Begin a transaction to create the room fragment
        FragmentTransaction transaction
                = getSupportFragmentManager().beginTransaction();
        RoomFragment newRoomFragment = new RoomFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("fromPage", fromPage);
        newRoomFragment.setArguments(args);
        // Replace whatever is in the container view with this fragment
        transaction.replace(R.id.container, newRoomFragment);
        transaction.commit();

    }

    @Override
    public Fragment getCurrentFragment() {
        return this.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public String getRoomId() {
        return roomId;
    }


    /**
     * EventBus calls this on the main thread for each AccountLoginEvent. Only the "1" path starts
     * the Recharge SDK, using the logged-in ucid.
     */
    public void onEventMainThread(AccountLoginEvent event) {
        if ("1".equals(intentPath)) {
            Recharge.initPaySdk(this, UserPrefs.getInstance().getLoggedInUcid());
        }
    }
}
