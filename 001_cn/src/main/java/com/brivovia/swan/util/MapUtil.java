/*
 * Reflection and map helpers: entity2Map reads each declared field through its matching getter,
 * and valueToStringSp turns map values into strings.
 */
package com.brivovia.swan.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {

	public static Map<String,String> valueToStringSp(Map<String,Object> map){
		Map<String,String> sMap=new HashMap<String,String>();
		for (String key : map.keySet()) {
			Object obj=map.get(key);
			// Null values are dropped, so {a=1, b=null} becomes {a="1"}.
			if (obj!=null) {
				sMap.put(key, obj.toString());
			}
		}
		return sMap;
	}
	
	public static Method getFieldGetMethod(Class<?> zz,String getName ){
		StringBuilder sb1 = new StringBuilder();
		  // Capitalises the first letter, so "count" gives "getCount"; getDeclaredMethod searches
		  // only this class, and a missing getter yields null.
		  sb1.append("get")
		          .append(getName.substring(0, 1).toUpperCase())
		          .append(getName.substring(1));
		  Method method=null;
		  try {
			method=zz.getDeclaredMethod(sb1.toString());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		  return method;
	}
	
	public static HashMap<String,Object> entity2Map(Object model){
		Class<?> class1 = model.getClass();
		Field[] fields = class1.getDeclaredFields();
		HashMap<String,Object> values = new HashMap<String, Object>();
		if (fields==null||fields.length<=0) {
			return values;
		}
		Method method=null;
		String name=null;
		// Only fields declared on the runtime class are read. A field without a matching get
		// getter, such as a boolean read through an is getter, gets a null method, so the invoke
		// fails and its key is left out.
		for (Field field : fields) {
			name=field.getName();
			method=getFieldGetMethod(class1, name);
			try {
				values.put(name, method.invoke(model));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return values;
	}
}
