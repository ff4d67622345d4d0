/*
 * Builds the request envelope sent to the server and reads typed parameters back out of its data
 * map. The constructor fills a Client with values taken from SwanManager and the system: app key,
 * channel, alias, push device id, device id, app version code, time, brand and model.
 * AsyncHttpUtil then sets id and data before serialising. Every typed getter goes through
 * getValue, so a missing data map reads like a missing key. Each getter accepts either the natural
 * type or its string form, and it converts the Double values that untyped JSON parsing produces.
 */
package com.brivovia.swan.http.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brivovia.swan.SwanManager;
import com.taobao.agoo.TaobaoRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class BaseRequest {
	    /**
	     * Returns null for a null context; otherwise it asks the telephony service for the device
	     * id.
	     */
	    public static String getIMEI(Context context){
		if(null == context){
		    return null;
		}
		 TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 return telephonyManager.getDeviceId();  
	    }
	
	    public BaseRequest(Context context){
		Client t=new Client();
		t.appKey = SwanManager.getAppkey(context);
		t.os = "android";
		t.ver = "1.0";
		t.dt = TaobaoRegister.getRegistrationId(context);
		t.ttid = SwanManager.getChannelId(context);
		t.userAlias = SwanManager.getAlia(context);
		t.imei = getIMEI(context);
		// If the package is not found, apiVer stays null and the request is still built; the
		// version code is stored as a string, so 12 becomes "12".
		try {
		    t.apiVer = ""+context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		// Records when the envelope was built, not when it is sent.
		t.appTime = System.currentTimeMillis();
		t.brand = Build.BRAND;
		t.model = Build.MODEL;
		this.client = t;
	    }

    /**
     * The constructor leaves caller and ex null.
     */
    public static class Client{
	/**
	 APPKEY，用来标示APP的唯一性。
	 */
	public Long appKey;
	/**
	 APP操作系统
	 */
	public String os;

	/**
	 协议版本号，默认为1.0
	 */
	public String ver;

	/**
	 推送系统设备标识
	 */
	public String dt;

	/**
	 渠道标识
	 */
	public String ttid;

	/**
	 请求创建时的时间戳
	 */
	public Long appTime;

	/**
	 APP所在的操作系统用户标示
	 */
	public String userAlias;
	/**
	 * 设备标志
	 */
	public String imei;
	/**
	 * apk版本
	 */
	public String apiVer;
	public String caller;
	/**
	 * 设备品牌
	 */
	public String brand;
	/**
	 * 设备型号
	 */
	public String model;
	/**
	 * 扩展数据
	 */
	public Map<String,Object> ex;
	
	/**
	 * Prints only caller and ex, so the other client fields never appear in BaseRequest.toString.
	 */
	@Override
	public String toString() {
	    return "Client [caller=" + caller + ", ex=" + ex + "]";
	}
    
    }

    /**
     * Left null by the constructor; AsyncHttpUtil.getJson sets it from IdGenerator and returns it
     * to its caller.
     */
    public String id;

    public String format="json";

    public String v="1.0";

    public Client client;

    //业务数据
    public Map<String, Object> data;

    public String sign;

    public String encrypt;


    /**
     * 获取字符类型的数据
     */
    public String get(String key) {
	// A value that is not a String makes the cast throw ClassCastException rather than converting
	// it, so a number 5 stored under the key fails.
	Object obj = this.getValue(key);
	return (String) (obj == null ? null : obj);
    }

    public Long getLong(String key) {
	return this.getLong(key, null);
    }

    public Long getLong(String key, Long defValue) {
	Object obj = this.getValue(key);
	try {
	    Long ret;
	    if (obj != null) {
		// Double is checked first because numbers parsed into an untyped map arrive as Double;
		// longValue truncates, so 3.9 gives 3, while the string "3.9" goes to Long.valueOf and
		// fails.
		if (obj instanceof Double) {
		    ret = ((Double) obj).longValue();
		} else {
		    ret = Long.valueOf(obj.toString());
		}
	    } else {
		ret = defValue;
	    }
	    return ret;
	} catch (Exception e) {
	    // A failed conversion such as "abc" becomes IllegalArgumentException naming the key; a
	    // missing key never throws and yields defValue.
	    throw new IllegalArgumentException("参数" + key + "应该是长整形");
	}
    }

    public Integer getInteger(String key) {
	return this.getInteger(key, null);
    }

    public Integer getInteger(String key, Integer defValue) {
	Object obj = this.getValue(key);
	try {
	    Integer ret;
	    if (obj != null) {
		// Double.intValue saturates, so 3.0E10 gives Integer.MAX_VALUE instead of failing, whereas
		// the string "2147483648" throws.
		if (obj instanceof Double) {
		    ret = ((Double) obj).intValue();
		} else {
		    ret = Integer.valueOf(obj.toString());
		}
	    } else {
		ret = defValue;
	    }
	    return ret;
	} catch (Exception e) {
	    throw new IllegalArgumentException("参数" + key + "应该是整形");
	}
    }

    public Boolean getBoolean(String key) {
	Object obj = this.getValue(key);
	try {
	    Boolean bool;
	    if (obj != null) {
		if (obj instanceof Boolean) {
		    bool = (Boolean) obj;
		} else {
		    // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or the
		    // number 1 both give false; a missing key gives null, not false.
		    bool = Boolean.valueOf(obj.toString());
		}
	    } else {
		bool = null;
	    }
	    return bool;
	} catch (Exception e) {
	    throw new IllegalArgumentException();
	}
    }

    public List<String> getStringList(String key) {
	Object object = this.getValue(key);
	if (object == null) {
	    // A missing key gives an immutable empty list; a present list is returned as stored, and
	    // its elements keep whatever types the map holds.
	    return Collections.emptyList();
	} else {
	    if (object instanceof List)
		return (List) object;
	    else {
		throw new IllegalArgumentException("参数" + key + "应该是数组格式");
	    }
	}
    }

    public List<Long> getLongList(String key) {
	Object object = this.getValue(key);
	if (object == null) {
	    return Collections.emptyList();
	} else {
	    if (!(object instanceof List)) {
		throw new IllegalArgumentException("参数[" + key + "]必须是数组。");
	    }
	    List list = (List) object;
	    List<Long> longParams = new ArrayList<Long>(list.size());
	    try {
		// Each element is converted into a new list, so [1.0, "2"] gives [1, 2]; a null element or
		// a non-numeric string fails the whole call with IllegalArgumentException.
		for (Object o : list) {
		    if (o instanceof Double) {
			longParams.add(((Double) o).longValue());
		    } else {
			longParams.add(Long.valueOf(o.toString()));
		    }
		}
	    } catch (Exception e) {
		throw new IllegalArgumentException("参数[" + key + "]必须是长整形数组。");
	    }
	    return longParams;
	}
    }

    public List<Integer> getIntList(String key) {
	Object object = this.getValue(key);
	if (object == null) {
	    return Collections.emptyList();
	} else {
	    if (!(object instanceof List)) {
		throw new IllegalArgumentException("参数[" + key + "]必须是数组。");
	    }
	    List list = (List) object;
	    List<Integer> intParams = new ArrayList<Integer>(list.size());
	    try {
		// Same conversion as getLongList, with Double elements truncated through intValue.
		for (Object o : list) {
		    if (o instanceof Double) {
			intParams.add(((Double) o).intValue());
		    } else {
			intParams.add(Integer.valueOf(o.toString()));
		    }
		}
	    } catch (Exception e) {
		throw new IllegalArgumentException("参数[" + key + "]必须是整形数组。");
	    }
	    return intParams;
	}
    }

    /**
     * 以逗号分隔获取参数的数字, 返回长整形列表
     */
    public List<Long> splitLongList(String key) {
	return splitAsLongList(key, ",");
    }

    /**
     * 以正则表达式分隔获取参数的数字, 返回长整形列表
     */
    private List<Long> splitAsLongList(String key, String splitRegex) {
	String str = this.get(key);
	// get casts, so a value that is not a String throws before any splitting; an empty string
	// gives an empty list.
	if (str == null || "".equals(str)) {
	    return Collections.emptyList();
	} else {
	    // split drops trailing empty pieces, so "1,2," gives [1, 2], but ",1" or "1, 2" leave a
	    // piece that parseLong rejects, which becomes IllegalArgumentException.
	    String[] strs = str.split(splitRegex);
	    List<Long> longParams = new ArrayList<Long>(strs.length);
	    try {
		for (String s : strs) {
		    longParams.add(Long.parseLong(s));
		}
	    } catch (NumberFormatException e) {
		throw new IllegalArgumentException("参数[" + key
			+ "]分隔后必须是数字格式, 不应该是：" + str);
	    }
	    return longParams;
	}
    }

    /**
     * Gives null both for a null data map and for an absent key, and every getter treats either
     * case as missing.
     */
    private Object getValue(String key) {
	if (this.data == null)
	    return null;
	return this.data.get(key);
    }

    /**
     * Leaves out format and v, and prints client through Client.toString.
     */
    @Override
    public String toString() {
	return "RequestJson [id=" + id + ", client=" + client + ", data="
		+ data + ", encrypt=" + encrypt + ", sign=" + sign + "]";
    }

}
