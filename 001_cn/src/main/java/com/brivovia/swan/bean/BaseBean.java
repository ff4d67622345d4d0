/*
 * Private client fields with os preset to "android" and ver to "1.0"; the class declares no
 * methods.
 */
package com.brivovia.swan.bean;

public class BaseBean {
   private long appKey;
    
    private String os="android";
    
    private String ver="1.0";
    
    private String dt;
    
    private String ttid;
    
    private long appTime;
    
    private String userAlias;
    
    private String imei;
    
    private String apiVer;
}
