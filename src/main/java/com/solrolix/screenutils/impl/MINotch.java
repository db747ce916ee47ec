/*
 * Answers notch questions for MIUI devices from three sources: dimension resources in the android
 * package for size, a system property for presence, and window flags for whether the app draws
 * into the notch area. enableNotch and disableNotch toggle all NOTCH_FLAG bits through Window
 * methods found by reflection. isSoftAppNotchEnable reads those bits back from the extraFlags of
 * the window attributes.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.utils.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MINotch implements INotch {
	static final String TAG = "MINotch";
	/**
	 * Three bits combined into 0x00000700; they are added, cleared and tested together.
	 */
	static int NOTCH_FLAG = 0x00000100 | 0x00000200 | 0x00000400;  
			
	@Override
	public int getNotchHeight(Activity activity) {
		// getIdentifier returns 0 when the resource does not exist, which makes the method return
		// 0 pixels.
		int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
		if (resourceId > 0) {
			return activity.getResources().getDimensionPixelSize(resourceId);
		}
		
		return 0;
	}

	@Override
	public int getNotchWidth(Activity activity) {
		int resourceId = activity.getResources().getIdentifier("notch_width", "dimen", "android");
		if (resourceId > 0) {
			return activity.getResources().getDimensionPixelSize(resourceId);
		}
		
		return 0;
	}	

	@Override
	public int[] getNotchSize(Activity activity) {
		// Ordered {width, height}.
		return new int[]{getNotchWidth(activity), getNotchHeight(activity)};
	}

	public static boolean hasNotch(Activity activity) {
		// Only the value 1 means a notch; any other value, including the default 0 passed here,
		// gives false.
		int ret = SystemProperties.getInt("ro.miui.notch", 0);
		return ret == 1;
	}

	@Override
	public void setNotchEnabled(Activity activity, boolean enabled) {
		if(enabled)
			enableNotch(activity);
		else
			disableNotch(activity);
	}

	@Override
	public boolean isNotchEnabled(Activity activity) {
		return hasNotch(activity) && isSettingNotchEnable(activity) && isSoftAppNotchEnable(activity);		
	}

	@Override
	public NotchType getNotchType() {
		return NotchType.MI;
	}	

	private void enableNotch(Activity activity) {
		if (null == activity) {
			return;
		}
		 try {
	         Method method = Window.class.getMethod("addExtraFlags", int.class);
	         method.invoke(activity.getWindow(), NOTCH_FLAG);
	     } catch (Exception e) {
	         Log.i(TAG, "xiaomi addExtraFlags not found.");
	     }	
	}

	private void disableNotch(Activity activity) {
		if (null == activity) {
			return;
		}
		 try {
			 Method method = Window.class.getMethod("clearExtraFlags", int.class);
	         method.invoke(activity.getWindow(), NOTCH_FLAG);
	     } catch (Exception e) {
	         Log.i(TAG, "xiaomi clearExtraFlags not found.");
	     }	
	}
	
	/**was notch setting available
	 **/
	public static boolean isSettingNotchEnable(Activity activity) {
		// A missing setting reads as 0. Only 0 counts as enabled; 1 means the user has blacked out
		// the notch area. The HWNotch check reads its setting the same way.
		return Settings.Global.getInt(activity.getContentResolver(), "force_black", 0) == 0;
	}	

	/**was notch soft property available 
	 **/
	private boolean isSoftAppNotchEnable(Activity activity) {
		try {			
			Field extraFlagsField = activity.getWindow().getAttributes().getClass().getField("extraFlags");
			extraFlagsField.setAccessible(true);
			int flags = (int) extraFlagsField.get(activity.getWindow().getAttributes());
			
			// All three bits must be set: extraFlags 0x00000700 give true, while 0x00000300 miss
			// 0x400 and give false.
			return (flags & NOTCH_FLAG) == NOTCH_FLAG;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			// A missing or inaccessible extraFlags field counts as not enabled.
			return false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return false;
		}
	}	
}
