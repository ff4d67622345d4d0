/*
 * Stateless static helpers that turn text into display strings, checks, pieces and maps; each
 * method works alone. Malformed JSON is logged through Logger2 and yields whatever entries were
 * read, while compareVersion throws on null input.
 */
package cn.brivovia.live.common.util;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.live.common.log.Logger2;

public class TextUtil {

	/**
	 * 格式化，转换人数
	 * @param count
	 * @return 转换后的人数
	 */
    public static String formatCount( Integer count ) {
        if ( count == null ) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // From 10000 up the count is shown in units of 10000 with one decimal and the 万 suffix:
        // 12345 gives 1.2345, printed as "1.2万"; smaller counts print as plain integers.
        if ( count >= 10000 ) {
            float t = count / 10000.0f;
            DecimalFormat df = new DecimalFormat("##0.0");
            sb.append(df.format(t));
            sb.append("万");
        } else {
            sb.append(count.toString());
        }
        return sb.toString();
    }
    
	public static boolean isBlank( String str ) {
		int strLen;
		if ( str == null || ( strLen = str.length() ) == 0 ) {
			return true;
		}
		for ( int i = 0; i < strLen; i++ ) {
			if ( ( Character.isWhitespace( str.charAt( i ) ) == false ) ) {
				return false;
			}
		}
		return true;
	}
	
	 public static boolean isNotBlank(String str) {
	        return !isBlank(str);
	    }
	
	public static boolean isEmpty(String str) {
        // Unlike isBlank this trims, which drops every char up to U+0020, so control characters
        // alone count as empty here, while Unicode spaces such as U+2003 count as blank but not as
        // empty.
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }
   
    public static String appendQuery( String url, String query ) {
        // A null url comes back null; query is added as given, after & if a ? is already present:
        // "a?x=1" plus "y=2" gives "a?x=1&y=2".
        if ( url != null ) {
            if ( url.indexOf( "?" ) >= 0 ) {
                url += "&" + query;
            } else {
                url += "?" + query;
            }
        }
        return url;
    }
    
    /**
     * Drops one leading chr and the empty piece after a trailing chr but keeps empty pieces
     * between adjacent chr: ",a,,b," gives ["a", "", "b"]. A null str throws.
     */
    public static String[] splitByChar( String str, char chr ) {
        String[] result;
        if( str.indexOf( chr ) == -1 ){
            result = new String[]{ str };
        }else{
            char[] cStr = str.toCharArray();
            
            int size = 0;
            // The first and last characters are not counted, because a leading chr is stripped and
            // a trailing one adds no piece: for "a,b," the count is 1, giving two slots.
            for( int i = 1; i < cStr.length - 1; i++ ){
                if( cStr[i] == chr ){
                    size++;
                }
            }
            
            result = new String[ size + 1 ];
            
            // if the string starts with chr, drop it
            int idx;
            if( ( idx = str.indexOf( chr ) ) == 0 ){
                str = str.substring(idx +1);
            }
            
            int num = 0;
            if( str.indexOf( chr ) != -1 ){
                while( ( idx = str.indexOf( chr ) ) != -1 ){
                    result[num++] = str.substring( 0, idx );
                    str = str.substring( idx + 1 );
                    if( str.indexOf( chr ) == -1 ){
                        // has some content behind chr 
                        if( str.length() > 0 ){
                            result[num++] = str;
                        }
                    }
                }
            }else{
                // there is no chr in str
                result = new String[]{ str };
            }
        }
        return result;
    }
    
    /**
     * 比较字符串版本号的大小，v1>v2,则返回正数，相等返回0,否则返回负数
     * @param v1
     * @param v2
     * @return
     */
    public static int compareVersion( String v1, String v2 ) throws Exception {
    	if( v1 == null || v2 == null )
    		throw new Exception("compareVersion error:illegal params.");
    	// split drops trailing empty segments, so "1.2." compares like "1.2".
    	String[] versionArr1 = v1.split( "\\." );
    	String[] versionArr2 = v2.split( "\\." );
    	int result = 0;	
    	int index = Math.min( versionArr1.length, versionArr2.length );
    	//若相同时间段的版本号不相同，则得到比较结果并退出循环
    	for( int i = 0; i < index ; i++ ){		
    		// Segments are compared by length first and then as text, so digit segments order
    		// numerically without parsing: "1.10" against "1.9" gives 2 - 1 = 1.
    		result = versionArr1[i].length() - versionArr2[i].length() ;	
    		if( result != 0)
    			break;
    		result =  versionArr1[i].compareTo(versionArr2[i]) ;	
    		if( result != 0)
    			break;
    	}
    	//若上述循环完成后，result还是等于0，可能是以下两种原因造成
    	/*该设备的版本号长度过长，则认为该版本号大*/
    	/*该设备的版本号长度过短，则认为该版本号小*/
    	if( result == 0)
    		result = versionArr1.length-versionArr2.length;
    	// With an equal common prefix the result is the difference in segment counts, so "1.2"
    	// against "1.2.0" gives -1; callers get a difference, not only -1, 0 or 1.
    	return result;
    }

    /**
     * json解析字符串
     * @param jsonStr
     * @return
     */
    public static HashMap<String, String> parseJsonToMap(String jsonStr){
        HashMap<String, String> resultMap = new HashMap<String, String>();
        try {
			// Only top-level keys become entries, and a JSONException at any point keeps the
			// entries already added.
			JSONObject jsonArray = new JSONObject(jsonStr);
			// names() is null for an empty object
			for(int i = 0;jsonArray.names() != null && i < jsonArray.names().length(); i ++){
				String key = (String)jsonArray.names().get(i);
				resultMap.put(key, jsonArray.getString(key));
			}
		} catch (JSONException e) { 
			Logger2.error(e);
		}
		
		return resultMap;
    }
    /**
     * 解析Header字段格式，处理方案：每行起始为空格或tab键时，被认为是上一个字段的延续
     * 用例:["Content-Type: video/quicktime", "Last-Modified: Thrur,30 Nov 1976 ****..."]
     * 结果：["content-type":"video/quicktime", "last-modified":"Thrur,30 Nov 1976 ****..."]
     * @param headers
     * @return
     */
    public static HashMap<String, String> parseHeaders(String headers){
    	HashMap<String, String> res = new HashMap<String, String>();
    	int p;
    	if (headers == null || headers.length() < 1 ) {
			return res;
		}
        String key=null;
        StringBuffer val=null;
        String[] lines = headers.split("\n");
    	for (String line : lines) {
    		if (line == null || line.length()<1) {
				continue;
			}
    		// 是额外行吗?
			if (!(line.charAt(0) == ' ' || line.charAt(0) == '\t')) {
	    		//新的项
				if (key != null) {
					// A new header line stores the previous entry under its lowercased key, so
					// names differing only in case collide and the later value wins.
					res.put(key.toLowerCase(), val.toString());
				}
				if((p = line.indexOf(":")) >= 0){
					key = line.substring(0, p).trim();
					val = new StringBuffer(line.substring(p + 1).trim());
				}
			}else if(val != null){
				// 拼接
				val.append(' ');
				// A continuation line is trimmed and joined with one space, so "A: x" then "\ty"
				// gives "a" mapped to "x y"; continuation lines before any header are skipped.
				val.append(line.trim());
			}
		}
    	if (key != null) {// 处理最后一个
    		res.put(key.toLowerCase(), val.toString());
    	}
    	return res;
    }
}
