/*
 * Activity base that hides the title bar, makes sure the module framework is up, registers itself
 * as the current activity, and on destroy cancels with its class name as the tag.
 */
package cn.brivovia.live.adapter;

import android.os.Bundle;
import android.view.Window;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.live.app.MyApplication;

public class SimpleActivityWrapper extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, which subclasses call after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         
        MyApplication.getInstance().startFramework();
        MyApplication.getInstance().getEnvironment().setCurrentActivity(this);
    }


    public String getVolleyTag() {
        return this.getClass().getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.android.http.a.a().b().cancelAll(getVolleyTag());
    }
}
