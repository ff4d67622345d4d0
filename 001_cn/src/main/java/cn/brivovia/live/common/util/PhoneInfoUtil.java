/*
 * Static helpers that read device, network, telephony, memory and package details from Android
 * system services, /proc files and hidden system properties, and return them as strings or small
 * int codes. Most helpers fall back to null, an empty string or a fixed default when a lookup
 * fails. getNetworkType builds on getConnectivityType, which builds on getActiveNetworkInfo, and
 * getDetailNetworkType adds getAPN. getClientInfo joins several lookups into one URL-encoded,
 * backtick-separated record. Other helpers post launcher shortcut broadcasts for fixed components,
 * read and write one-line config files at AppPaths locations, and cache the app version in a
 * static field on the first getAppVersion call.
 */
package cn.brivovia.live.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.live.common.util.security.M9EncryptTools;
import cn.brivovia.live.config.AppPaths;
import cn.uc.security.MessageDigest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PhoneInfoUtil
{
    /**
     * Fallback returned by getPhoneIMEI and getPhoneIMSI when the telephony lookup gives null or
     * is denied, and the substitute makeURLEncoder encodes for a null input.
     */
    private static final String                   NULL_STRING                  = "";
    
    private static String UUID,UUID_MD5,IMEI_UUID;

    
    /**
     * Codes returned by getConnectivityType; any network type other than mobile or Wi-Fi maps to
     * PP_NET_CONN_TYPE_UNKNOW.
     */
    public static final int                       PP_NET_CONN_TYPE_MOBILE      = 1;
    
    public static final int                       PP_NET_CONN_TYPE_WIFI        = 2;
    
    public static final int                       PP_NET_CONN_TYPE_UNKNOW      = 0;
    
    /**
     * Codes returned by getSimOperator for its fixed operator code lists; 0 means no match or no
     * operator string.
     */
    public static final int                       UNIONCOM                     = 1;
    
    public static final int                       CMCC                         = 2;
    
    public static final int                       TELECOM                      = 3;
    
    /**
     * Labels returned by getNetworkType; anything it cannot classify is returned as "UNKNOWN"
     * rather than one of these.
     */
    public static final String                    NETWORK_CLASS_2_G            = "2G";
    
    public static final String                    NETWORK_CLASS_3_G            = "3G";
    
    public static final String                    NETWORK_CLASS_4_G            = "4G";
    
    public static final String                    NETWORK_CLASS_WIFI           = "wifi";
    
    public static final String                    DEFAULT_STRING               = "default";
    
    /**
     * Same character that getClientInfo writes literally between its key:value pairs.
     */
    public static final String                    SEPARATION                   = "`";
    
    /**
     * Filled once by getAppVersion under the class lock and then returned on every later call,
     * whatever Context is passed.
     */
    private static String                         APPVERSION;

    /**
     * Maps the type of the connected network. Types other than Wi-Fi and mobile, and no connected
     * network, give PP_NET_CONN_TYPE_UNKNOW (0).
     */
    public static int getConnectivityType(Context context){
        NetworkInfo activityNetwork = getActiveNetworkInfo(context);
        int result = 0;
        if (activityNetwork != null){
            switch (activityNetwork.getType()){
                case ConnectivityManager.TYPE_WIFI:
                    result = PP_NET_CONN_TYPE_WIFI;
                    break;

                case ConnectivityManager.TYPE_MOBILE:
                    result = PP_NET_CONN_TYPE_MOBILE;
                    break;
            }
        }
        return result;
    }

    public static String getNetworkType(Context ctx) {
        // Stays "UNKNOWN" for any telephony type not listed below, including the unknown type.
        String result = "UNKNOWN";
        if (getConnectivityType(ctx) == PP_NET_CONN_TYPE_WIFI) {
            result = NETWORK_CLASS_WIFI;
        } else {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getNetworkType()) {
            case
                    TelephonyManager.NETWORK_TYPE_EVDO_A:

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result = NETWORK_CLASS_3_G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = NETWORK_CLASS_4_G;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = NETWORK_CLASS_2_G;
                break;
            }
        }
        return result;
    }

    /**
     * Prefers the active network only if it is connected, then the first connected entry of
     * getAllNetworkInfo. If neither is connected the result is null. Any exception gives null.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = null;
        NetworkInfo ni = null;
        try {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null)
                return ni;

            ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                return ni;
            }

            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; ++i) {
                    if (networkInfos[i] != null && networkInfos[i].isConnected()) {
                        return networkInfos[i];
                    }
                }
            }
            // Clears the active NetworkInfo kept from above, which may exist but be disconnected,
            // so callers only ever receive a connected network or null.
            ni = null;
        } catch (Exception e) {
            // Any failure, such as a missing system service or a permission error, is reported as
            // no network.
            ni = null;
        }
        return ni;
    }
    
    
    public static String getProxyUrl(Context ctx, int netType) {
        String host = null;
        int port = -1;
        // From API 14 on, the proxy comes from the http.proxyHost and http.proxyPort system
        // properties, and netType is not consulted.
        if (Build.VERSION.SDK_INT >= 14) {
            host = System.getProperty("http.proxyHost"); 
            String portStr = System.getProperty("http.proxyPort"); 
            try {
                // An unparseable port is swallowed and leaves -1, so a host "h" with port text "x"
                // gives "h:-1".
                port = Integer.parseInt((portStr != null ? portStr : "-1")); 
            } catch (Exception e) {
            }
        }else {
            host = Proxy.getHost(ctx);
            port = Proxy.getPort(ctx);
            if(netType == PP_NET_CONN_TYPE_MOBILE && (host != null && host.indexOf("10.0.0") != -1)){
                host = "";
            }
        }
        // A null or empty host gives null, so callers can treat null as no proxy.
        return (!TextUtils.isEmpty(host) ? host + ":" + port : null);
    }
    
    public static boolean isAdbEnabled(Context ctx) {  
        // The setting defaults to 0 when absent, so a device without it reports false.
        return Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) != 0;  
    }
    
    public static void openDeveloperActivity(Context ctx){
        // Starts the developer options settings screen from the given context, with no intent
        // flags added.
        ctx.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)); 
    }
    
    public static List<String[]> getCurAccounts(Context pContext) {
        // Each entry is a two-element array of account name then account type, in the order
        // AccountManager returns them.
        Account[] accounts = AccountManager.get(pContext).getAccounts();
        List<String[]> result = new ArrayList<String[]>(accounts.length);
        for (int i = 0; i < accounts.length; i++) {
             result.add(new String[] {accounts[i].name, accounts[i].type});
        }

        return result;
    }    

    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    public static String[] getCpuInfo() {
        // Both slots start empty so any read or parse failure below still returns a two-element
        // array, possibly only partly filled.
        String cpuInfo[] = { "", "" };

        BufferedReader reader = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fr, 8192);
            String line = reader.readLine();
            // For a first line such as "Processor : ARMv7 rev 0", tokens 0 and 1 are the label and
            // colon. Tokens from index 2 are joined with a trailing space, giving "ARMv7 rev 0 ".
            String[] tokens = line.split("\\s+");
            for (int i = 2; i < tokens.length; i++) {
                cpuInfo[0] = cpuInfo[0] + tokens[i] + " ";
            }
            line = reader.readLine();
            tokens = line.split("\\s+");
            // Takes the third whitespace token of the second line; a missing or short line throws
            // and is swallowed, leaving slot 1 as "".
            cpuInfo[1] += tokens[2];
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return cpuInfo;
    }

    public static String getLocalIpAddress(Context pContext) {
        String ip = null;
        try {
            WifiManager wifiManager = (WifiManager) pContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                    + ((ipAddress >> 16) & 0xFF) + "."
                    + ((ipAddress >> 24) & 0xFF);
        } catch (Exception e) {
        }
        return ip;
    }

    public static String getDhcpIpAddress(Context pContext) {
        String ip = null;
        try {
            WifiManager wifiManager = (WifiManager) pContext
                    .getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // Formatter.formatIpAddress turns the DHCP int into dotted form; any exception leaves
            // null.
            ip = Formatter.formatIpAddress(dhcpInfo.ipAddress);
        } catch (Exception e) {

        }
        return ip;
    }

    public static String getWifiSSID(Context pContext) {
        WifiManager wifiManager = (WifiManager) pContext
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // Returns the SSID exactly as WifiInfo reports it, with no quote stripping.
        return wifiinfo.getSSID();
    }

    public static String getAvailMemoryToString(Context pContext) {
        // Human-readable form of getAvailMemory, sized by Formatter.formatFileSize.
        return Formatter.formatFileSize(pContext, getAvailMemory(pContext));
    }

    public static String getTotalMemoryToString(Context pContext) {
        // Human-readable form of getTotalMemory, sized by Formatter.formatFileSize.
        return Formatter.formatFileSize(pContext, getTotalMemory(pContext));
    }

    public static long getAvailMemory(Context pContext) {
        ActivityManager am = (ActivityManager) pContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Fills the MemoryInfo in place; availMem is in bytes.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getTotalMemory(Context pContext) {
        long size = 0;

        BufferedReader reader = null;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fr, 8192);
            String line = reader.readLine();

            // For a first line "MemTotal: 3882056 kB", token 1 is 3882056, which becomes
            // 3975225344 bytes. A read failure leaves 0.
            String[] tokens = line.split("\\s+");

            // MemTotal is given in kB
            size = Long.valueOf(tokens[1]).longValue() * 1024;

        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return size;
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }
    
    public static String getPhoneIMEI(Context context) {
        String p = null;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A SecurityException, such as a missing phone-state permission, is swallowed and
            // gives the fallback.
            p = tm.getDeviceId();
        } catch (SecurityException se) {
        }
        return (p != null ? p : NULL_STRING);
    }

    public static String getPhoneIMSI(Context context) {
        String p = null;

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Handled the same way as getPhoneIMEI: a null or denied subscriber id becomes
            // NULL_STRING.
            p = tm.getSubscriberId();
        } catch (SecurityException se) {
        }
        return (p != null ? p : NULL_STRING);
    }

    public static boolean isSimExist(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only a ready SIM counts; absent, locked or unknown states all give false.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                return true;

            default:
                return false;
        }

    }

    public static String getSerialNumber() {
        try {
            // Reaches the hidden SystemProperties.get(String) by reflection. The call is static,
            // so the class object passed as receiver is ignored. Any reflection or lookup failure
            // gives null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class[] { String.class });
            String serial = (String) (get.invoke(c, new Object[] { "ro.serialno", }));
            return serial;
        } catch (Exception ignored) {

        }
        return null;
    }

    public static String getCoreVersion() {
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/version");
        } catch (FileNotFoundException e1) {
            return null;
        }
        // Every line is read and joined with no separator, then the kernel version is cut from the
        // joined text.
        BufferedReader reader = new BufferedReader(fr, 8192);
        String text = "";
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                text += line;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }


        // Take the token that follows "version " in /proc/version
        if (text != "") {
            String version = "version ";
            // For text "Linux version 3.4.0-g1 (build@host) ...", the start lands just after
            // "version ". The next space then ends the token, giving "3.4.0-g1".
            int start = text.indexOf(version) + version.length();
            text = text.substring(start);
            int end = text.indexOf(" ");
            text = text.substring(0, end);
            return text;
        }

        return null;
    }

    public static String getBaseBandVersion() {
        String bbVer = null;
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            // Uses the two-argument SystemProperties.get, so an unset property yields the default
            // "no message" instead of an empty value. A null receiver works because the method is
            // static.
            Method m = cl.getMethod("get", new Class[] { String.class,
                    String.class });
            Object result = m.invoke(invoker, new Object[] {
                    "gsm.version.baseband", "no message" });
            bbVer = (String) result;
        } catch (Exception e) {

        }
        return bbVer;
    }

    public static String getPhoneRelease() {
        // For release "9" this gives "AndroidOS9", with no separator.
        return "AndroidOS" + android.os.Build.VERSION.RELEASE;
    }

    public static String getUUID(Context context) {
        // Returns the channel value from DeviceInfo.getChannel, the same source
        // getChannelIdFromAssert uses.
        return DeviceInfo.getChannel(context);
    }

    public static String getPhoneSerialNumber() {
        String ret = getManufacturerSerialNumber();
        // Falls back to the ro.serialno property from getSerialNumber when the ril.serialnumber
        // property is null or empty.
        if(ret == null || (ret != null && ret.length() == 0) ) {
            ret = getSerialNumber();
        }
        return ret;
    }

    public static String getManufacturerSerialNumber() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class[] { String.class });
            // Same reflection route as getSerialNumber but reads the ril.serialnumber property;
            // failures give null.
            String serial = (String) (get.invoke(c,
                    new Object[] { "ril.serialnumber", }));
            return serial;
        } catch (Exception ignored) {

        }
        return null;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or connection info gives null rather than throwing.
            WifiInfo   wifiInfo = (wifiManager==null) ? (null) : (wifiManager.getConnectionInfo());
            if (null != wifiInfo) {
                return wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int getMCC(Configuration cfg) {
        int if_mcc = 0;
        try {
            // Formats the code to three digits and parses it back, so the int value is unchanged.
            // For example, mcc 460 gives 460 and 0 gives 0. A failure leaves 0.
            String str = String.format("%03d", cfg.mcc);
            if_mcc = Integer.parseInt(str);
        } catch (Exception e) {

        }

        return if_mcc;
    }
    
    public static int getMNC(Configuration cfg) {
        int if_mnc = 0;
        try {
            // Same round trip as getMCC, applied to the mnc field.
            String str = String.format("%03d", cfg.mnc);
            if_mnc = Integer.parseInt(str);
        } catch (Exception e) {

        }

        return if_mnc;
    }

    public static String getSimOperatorString(Context context)
    {
        String s = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Compares the SIM operator code against fixed code strings and returns the matching
        // label. A null or unmatched code gives "unknow".
        s = tm.getSimOperator();
        if(s != null) {
            if (s.equals("46000") || s.equals("46002") || s.equals("46007")) {
               return  "中国移动";
            }
            else if (s.equals("46001")) {
                return  "中国联通";
             }
             else if (s.equals("46003")) {
                return "中国电信";
            }
        }
         return "unknow";
    }

    public static int getSimOperator(Context context)
    {
        String s = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the same code lists as getSimOperatorString but returns CMCC, UNIONCOM or TELECOM,
        // and 0 when nothing matches.
        s = tm.getSimOperator();
        if(s != null) {
            if (s.equals("46000") || s.equals("46002") || s.equals("46007")) {
               return  CMCC;
            }
            else if (s.equals("46001")) {
                return UNIONCOM;
             }
             else if (s.equals("46003")) {
                return TELECOM ;
            }
        }
         return 0;
    }
    
    public static String getAppVersion(Context context){
        // Double-checked so the package lookup runs once. If getVersionName returns null, the
        // field stays null and the lookup repeats on the next call.
        if(APPVERSION == null ){
            synchronized (PhoneInfoUtil.class) {
                if(APPVERSION == null){
                    APPVERSION = getVersionName(context);
                }
            }
        }
        
        return APPVERSION;
    }
    
    public static String getVersionName(Context context)
    {
        // Returned unchanged if the package lookup throws. If the package has no versionName, the
        // result is null instead.
        String version = "1.0.0";

        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionName;
        }
        catch (Exception e)
        {

        }

        return version;
    }
    
    
    public static String getPackageName(Context context) {
        String packageName = "";

        try {
            // Returns the name PackageManager reports for this context's own package; on failure
            // the error is logged and "" is returned.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return packageName;
    }

    public static String kbToFormatSize(Context pContext, long size) {
        // Shifting left by 10 multiplies by 1024 to turn kB into bytes, so 2048 becomes 2097152
        // before formatting.
        long bSize = size << 10;
        return Formatter.formatFileSize(pContext, bSize);
    }
    
    public static String byteToFormatSize(Context pContext, long bSize) {
        return Formatter.formatFileSize(pContext, bSize);
    }
    
    public static void createPPShortCut(Context context, int appNameId, int iconId) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        // Together with the name and icon extras, asks the launcher not to add a second copy of a
        // shortcut it already has.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(appNameId));

        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                iconId);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent = new Intent();
        // The launch intent targets a fixed activity in another package by explicit component. The
        // matching removal is deletePPShortCut, which names the same activity.
        ComponentName comp = new ComponentName("com.pp.assistant",
                "com.pp.assistant.PPWelComeActivity");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }
    
    /**
     * Same install broadcast as createPPShortCut but launches a different fixed activity and adds
     * FLAG_ACTIVITY_NO_ANIMATION. It is removed by deletePPCleanShortCut.
     */
    public static void createPPCleanProcessShortCut(Context context, int appNameId, int iconId) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(appNameId));

        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                iconId);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.pp.assistant",
                "com.pp.assistant.activity.PPReleaseProcessActivity");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }

    /**
     * Same install broadcast again, but the launch intent carries the key_start_from_launch flag
     * and uses FLAG_ACTIVITY_CLEAR_TOP instead of new-task flags. It is removed by
     * deleteSearchShortCut.
     */
    public static void createSearchShortCut(Context context, int appNameId, int iconId) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(appNameId));

        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                iconId);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.pp.assistant",
                "com.pp.assistant.activity.PPSearchActivity");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("key_start_from_launch", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }
    
    /**
     * Builds the uninstall broadcast from the shortcut name and a MAIN/LAUNCHER intent for the
     * given activity in the same fixed package. The public delete methods pass the same activity
     * names their create counterparts used.
     */
    private static void deleteShortCut(Context context,int appNameId,String activityName){
        Intent shortcut = new Intent(
        "com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,context.getString(appNameId));
        Intent intent = new Intent();

        ComponentName comp = new ComponentName("com.pp.assistant", activityName);

        intent.setComponent(comp);

        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        context.sendBroadcast(shortcut);
    }
    
    public static void deletePPShortCut(Context context,int appNameId){
        deleteShortCut(context, appNameId, "com.pp.assistant.PPWelComeActivity");
    }

    public static void deleteSearchShortCut(Context context,int appNameId){
        deleteShortCut(context, appNameId, "com.pp.assistant.activity.PPSearchActivity");
    }
    
    public static void deletePPCleanShortCut(Context context,int appNameId){
        deleteShortCut(context, appNameId, "com.pp.assistant.activity.PPReleaseProcessActivity");
    }

    
    /**
     * Unlike deleteSearchShortCut, the target here is a class in the caller's own package, built
     * with Intent(ctx, cls).
     */
    public static void delSearchShortcut(Context ctx, int appNameId, Class<?> cls) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                ctx.getString(appNameId));

        Intent intent = new Intent(ctx, cls);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        ctx.sendBroadcast(shortcut);
    }
    
    @SuppressLint("DefaultLocale")
    public static String downsFormatUnit(Context context, long dowm) {
        String downs = null;
        float d;
        // Counts of 100000000 or more use the 亿 unit, counts of 10000 or more use 万, and smaller
        // counts are printed as plain integers.
        if (dowm >= 100000000) {
            d = dowm / 100000000F;

            // A fractional part selects one decimal place. For example, 123456 gives 12.3456,
            // printed "12.3万", while 20000 gives exactly 2, printed "2万". Rounding can still show
            // ".0": 19999 gives "2.0万".
            if ((d % 1.0f) > 0) {
                downs = String.format("%.1f亿", d);
            } else {
                downs = String.format("%d亿", (int) d);
            }
        } else if (dowm >= 10000) {
            d = dowm / 10000F;

            if ((d % 1.0f) > 0) {
                downs = String.format("%.1f万", d);
            } else {
                downs = String.format("%d万", (int) d);
            }

        } else {
            downs = String.valueOf(dowm);
        }
        return downs;
    }
    
    public static String getIspName( Context pContext) {
    	String ispName = null;
        try {
        TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
        	// Returns the network operator name; any exception gives null.
        	ispName = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return ispName;
    }
    
    public static String getIspSimperator(Context pContext) {
        String ispSimperator = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns the raw operator code string, the same value getSimOperator compares; any
            // exception gives null.
            ispSimperator = telephonyManager.getSimOperator();
        } catch (Exception e) {
        }
        return ispSimperator;
    }
    
    public static String getPhoneType(Context pContext){
        String format = "NONE";
    	try{
            TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = telephonyManager.getPhoneType();
            // Unlisted phone types and any thrown error both leave "NONE".
            switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                format = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                format = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                format = "NONE";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                format = "SIP";
                break;
            }
    	}catch(Throwable t){
    	}
        return format;
    }
    
    public static String getClientInfo(Context ctx){
        StringBuilder builder = new StringBuilder();
        // Produces "ip:..`imei:..`machine:..`app_name:..`os:Android`mac:..`" with a trailing
        // separator. Each value is URL-encoded, so a model "Pixel 3" appears as "Pixel+3", and a
        // null value such as a missing MAC becomes empty.
        builder.append("ip").append(":")
        .append(makeURLEncoder(getLocalIpAddress(ctx)))
        .append("`imei").append(":")
        .append(makeURLEncoder(getPhoneIMEI(ctx)))
        .append("`machine").append(":")
        .append(makeURLEncoder(getPhoneModel()))
        .append("`app_name").append(":")
        .append(makeURLEncoder(getApplicationName(ctx)))
        .append("`os").append(":")
        .append(makeURLEncoder("Android"))
        .append("`mac").append(":")
        .append(makeURLEncoder(getMacAddress(ctx)))
        .append("`");
        
        return builder.toString();
    }
    
    private static String makeURLEncoder(String src) {
        String dest = NULL_STRING;
        try {
            // A null input is encoded as NULL_STRING so every field of getClientInfo is present.
            if (src == null)
                src = NULL_STRING;

            dest = URLEncoder.encode(src, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return dest;
    }
    
    public static String getApplicationName(Context context) {
        String applicationName = "";
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            // The label is cast to String; a package lookup failure is logged and leaves "".
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            StatLogger.error(e);
        }
        return applicationName;
    }
    
    /**
     * This and the following get* wrappers call one lookup each and turn any exception into null,
     * so their callers get null rather than a crash.
     */
    public static String getSN(){
    	String sn = null;
    	try{
    	 sn = getSerialNumber();
    	}catch(Exception e){}
    	return sn;
    }
    
    public static String getModel(){
    	String model = null;
    	try{
    	 model = getPhoneModel();
    	}catch(Exception e){}
    	return model;
    }
    
    public static String getISP(Context pContext){
    	String isp = null;
    	try{
    	 isp = getIspName(pContext);
    	}catch(Exception e){}
    	return isp;
    }
    
    public static String getCC(Context pContext){
    	String cc = null;
    	try{
          // Returns the MCC from the current resource configuration as a decimal string, e.g. 460
          // gives "460". A configuration with mcc 0 gives "0".
          Configuration configuration =  pContext.getResources().getConfiguration();
          int if_mcc = getMCC(configuration);
    	  cc = if_mcc+"";
    	}catch(Exception e){}
    	return cc;
    }
    
    public static String getRom(){
    	String rom = null;
    	try{
         // Gives the SDK level, e.g. "28", not a ROM name.
         rom = Build.VERSION.SDK_INT+"";
    	}catch(Exception e){}
        return rom;
    }
    
    public static String getImsi(Context pContext){
    	String imsi = null;
    	try{
            imsi = getPhoneIMSI(pContext);
            	}catch(Exception e){}
    	return imsi;
    }
    
    public static String getImei(Context pContext) {
    	String imei = null;
    	try{
     		imei = getPhoneIMEI(pContext);
        }catch(Exception e){}
    	return imei;
    }
    
    /**
     * The APN suffix is added only when NetworkUtil reports a network. It comes from the mobile
     * network even on Wi-Fi, e.g. "wifi_UNKONW".
     */
    public static String getDetailNetworkType(Context ctx){
        String result = getNetworkType(ctx);
        // Availability is checked on the application instance from MyApplication, not on ctx.
        boolean isNetworked = NetworkUtil.isNetworkAvailable(MyApplication.getInstance());
        if (isNetworked) {
            result = result + "_" + getAPN(ctx);
        }
        return result;
    }
    
    public static String getAPN(Context ctx){
        String result = null;
        try {
            // Always asks for the mobile network's extra info. A null NetworkInfo or other failure
            // throws, is logged, and falls through to "UNKONW".
            NetworkInfo netInfo = ((ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            result = netInfo.getExtraInfo();
        } catch (Exception e) {
            StatLogger.error(e);
        }

        if(result == null){
            result = "UNKONW";
        }
        
        return result;
    }
    
    public static int getResIdByName(Context context, String vcResID, String vcResType)
    {
        int resid = 0;
        if (null != context && !TextUtils.isEmpty(vcResID) && !TextUtils.isEmpty(vcResType))
        {
            String packageName = context.getPackageName();
            // getIdentifier searches only this context's package; a name not found gives 0, the
            // same as the rejected-input case. For example, ("app_name", "string") looks up a
            // string resource named app_name.
            resid = context.getResources().getIdentifier(vcResID, vcResType, packageName);
        }
        return resid;
    }

    public static String getBuildId(Context context) {
        String buildId = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A null metaData throws before buildId is reassigned, so "" is returned. A missing
            // BUILD_ID key sets buildId to null, and the substring call then throws, so null is
            // returned.
            Object value = applicationInfo.metaData.getString("BUILD_ID");
            buildId = (String) value;
            // Drops the first two characters and removes all spaces, so "b_12 34" becomes "1234".
            buildId = buildId.substring(2);
            buildId = buildId.replace(" ", "");
        } catch (Exception e) {
        }
        return buildId;
    }

    public static String getChannelIdFromAssert(Context context){
       // Returns the channel value from DeviceInfo.getChannel, the same source getUUID uses.
       return DeviceInfo.getChannel(context);
    }
    
    public static String getChannelIdFromSDCard(Context ctx){
        BufferedReader reader = null;
        String channelId = null;
        try {
            String cfgName = AppPaths.getLiveConfigPath();
            // Reads only the first line of the file at AppPaths.getLiveConfigPath, the same path
            // writeChannelConfig writes. A missing file is logged and gives "".
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(cfgName)));
            try{
                String line = reader.readLine();
                if(line != null ){
                    // The record is Base64 text decoded in place; the value follows '='
                    byte[] enc = Base64.decode(line, Base64.DEFAULT);
                    // m9Decode works on the byte array in place with M9EncryptTools.key, so enc
                    // holds decoded bytes afterwards.
                    MessageDigest.m9Decode(enc,M9EncryptTools.key);
                    // Skips 8 leading bytes and leaves out the last 2. For example, a 30-byte
                    // record yields the 20 bytes from index 8 to 27. Fewer than 10 bytes throws,
                    // is logged, and gives "".
                    String txt = new String(enc, 8, enc.length - 10);
                    String param[] = txt.split("=");
                    // Takes the text after the first '='. A record with no '=' throws, is logged,
                    // and gives "".
                    channelId =  param[1];
                }
            }catch(Exception e){
                StatLogger.warn(e);
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    StatLogger.warn(e);
                }
            }
        }
        
        return channelId == null ? "" : channelId;
    }
    
    private static void writeChannelConfig(String fname){
     String cfgName = AppPaths.getLiveConfigPath();
     FileWriter writer = null;
     try {
            writer = new FileWriter(cfgName);
            // Writes the given text as is to the live config path, replacing its content.
            // getChannelIdFromSDCard expects that file's first line to be a Base64 record.
            writer.write(fname);            
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    StatLogger.error(e);
                }   
            }
        }
    }
    
    public static String getLastVersion(){
        BufferedReader reader = null;
        String version = null;
        try {
            String cfgName = AppPaths.getVersionConfigPath();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    cfgName)));
            try{
                String line = reader.readLine();
                // Only the first line counts. An empty line, a missing file or a read error all
                // make the method return "", never null.
                if (line != null && line.length() > 0) {
                    version = line;
                }
            }catch(Exception e){
                StatLogger.warn(e);
            }
            
        } catch (Exception e) {
            StatLogger.warn(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    StatLogger.warn(e);
                }
            }
        }

        return version == null ? "" : version;
    }
    
    public static void writeVersionConfig(String version){
     String cfgName = AppPaths.getVersionConfigPath();
     FileWriter versionWriter = null;
     try {
         File file = new File(cfgName);
         // Removes any existing file before rewriting, so the file ends up holding exactly the
         // given version. A delete failure is logged and writing still proceeds.
         if (file.exists()) {
             try {
                 file.delete();
            } catch (Exception e) {
                StatLogger.error(e);
            }
         }

         versionWriter = new FileWriter(cfgName);
         // Writes the version with no newline, so getLastVersion reads it back as one whole line.
         versionWriter.write(version);            
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            if (versionWriter != null) {
                try {
                    versionWriter.close();
                } catch (Exception e) {
                    StatLogger.error(e);
                }  
            }
        }
    }
}
