package cn.brivovia.gamemanager;

import cn.brivovia.genericframework.ui.BaseActivity;

/**
 * Stand-in for the game-manager host app's activity that shows its pages: a framework
 * BaseActivity.
 */
public class BrivoviaBizActivity extends BaseActivity {
}
