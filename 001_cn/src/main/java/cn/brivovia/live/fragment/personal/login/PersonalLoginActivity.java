/*
 * Activity that stores each newly created instance in a public static field, readable by any class
 * after onCreate runs.
 */
package cn.brivovia.live.fragment.personal.login;

import android.os.Bundle;

import cn.brivovia.live.adapter.BaseActivityWrapper;

public class PersonalLoginActivity extends BaseActivityWrapper{
    
    public static PersonalLoginActivity instance = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        
    }

}
