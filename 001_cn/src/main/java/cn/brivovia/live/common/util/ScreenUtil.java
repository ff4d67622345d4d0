/*
 * Reads display density, screen size and status bar height from an Android Context.
 */
package cn.brivovia.live.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
	public static int dpToPx(Context context,float dp){
		float scale = context.getResources().getDisplayMetrics().density;
		  
		  // Adding 0.5 before truncation rounds to nearest, e.g. 3dp at density 1.5 gives 4.5 +
		  // 0.5 = 5 px.
		  return (int) (dp * scale + 0.5f);
	}
	
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context){
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Fills a new DisplayMetrics from the default display; getScreenHeight repeats these steps
		// and returns heightPixels.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context){
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	public static int getStatusBarHeight(Context context){
	     int statusHeight = 0;
	     try {
	          //获取status_bar_height资源的ID
	          Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
	          Object dimenInstance = dimenClass.newInstance();
	          // The field holds the internal resource id, read by reflection and converted through
	          // its string form; any failure leaves the height at 0.
	          int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
	          statusHeight = context.getResources().getDimensionPixelSize(resourceId);
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
	     return statusHeight;
	  }
	
	
	
}
