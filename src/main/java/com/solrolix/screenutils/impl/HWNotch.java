/*
 * Reaches Huawei notch support through reflection, falling back to a zero size, a false answer or
 * a log line when those classes or methods are absent. Size and presence come from methods of a
 * Huawei size utility class. Turning the notch area on or off wraps the window's layout attributes
 * in a Huawei extension class, then adds or clears the FLAG_NOTCH_SUPPORT bit. isNotchEnabled asks
 * three questions in turn: whether the device has a notch, whether the system setting allows it,
 * and whether the window's hwFlags carry that bit.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HWNotch implements INotch {
	static final String TAG = "HWNotch";
	

	@Override
	public int[] getNotchSize(Activity activity) {
		// Returned as {0, 0} whenever the reflective call fails.
		int[] ret = new int[]{0, 0};

		try {
			try {
				ClassLoader cl = activity.getClassLoader();
				Class notchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method get = notchSizeUtil.getMethod("getNotchSize");
				return (int[])get.invoke(notchSizeUtil);
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "getNotchSize ClassNotFoundException");
			} catch (NoSuchMethodException e) {
				Log.e(TAG, "getNotchSize NoSuchMethodException");
			} catch (Exception e) {
				Log.e(TAG, "getNotchSize Exception");
			}
		} catch (Throwable t) {
		}
		
		return ret;
	}	

	public static boolean hasNotch(Activity activity) {
		boolean ret = false;

		try {
			try {
				ClassLoader cl = activity.getClassLoader();
				Class notchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method get = notchSizeUtil.getMethod("hasNotchInScreen");
				// Unboxes the Boolean result; any failure, including a missing class or method,
				// leaves false.
				return (boolean)get.invoke(notchSizeUtil);
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
			} catch (NoSuchMethodException e) {
				Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
			} catch (Exception e) {
				Log.e(TAG, "hasNotchInScreen Exception");
			}
		} catch (Throwable t) {
		}

		return ret;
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
        // Short-circuits left to right, so the setting and the window flags are read only on a
        // device that reports a notch.
        return hasNotch(activity) && isSettingNotchEnable(activity) && isAppNotchEnable(activity);
	}
	
	@Override
	public NotchType getNotchType() {
		return NotchType.HW;
	}	

	/**
	 * Bit 16; enableNotch and disableNotch add or clear it, and isAppNotchEnable tests for it in
	 * hwFlags.
	 */
	public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

	protected void enableNotch(Activity activity) {
		if (null == activity) {
			return;
		}
		try {
			Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
			Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
			// The wrapper is built around the LayoutParams object that the activity's window
			// returns from getAttributes.
			Object layoutParamsExObj = con.newInstance(activity.getWindow().getAttributes());
			Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
			method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);

		} catch (ClassNotFoundException e) {
			Log.e(TAG, "hw add notch screen flag api error");
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "hw add notch screen flag api error");
		} catch (IllegalAccessException e) {
			Log.e(TAG, "hw add notch screen flag api error");
		} catch (InvocationTargetException e) {
			Log.e(TAG, "hw add notch screen flag api error");
		} catch (Exception e) {
			Log.e(TAG, "other Exception");
		}
	}

	protected void disableNotch(Activity activity) {
		if (null == activity) {
			return;
		}
		try {
			Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
			Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
			Object layoutParamsExObj = con.newInstance(activity.getWindow().getAttributes());
			Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
			method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "hw clear notch screen flag api error");
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "hw clear notch screen flag api error");
		} catch (IllegalAccessException e) {
			Log.e(TAG, "hw clear notch screen flag api error");
		} catch (InvocationTargetException e) {
			Log.e(TAG, "hw clear notch screen flag api error");
		} catch (Exception e) {
			Log.e(TAG, "other Exception");
		}
	}
	
	/**is notch setting available
	 **/
	public static boolean isSettingNotchEnable(Activity activity){
		// A missing setting reads as 0, and only 0 counts as enabled; any other value returns
		// false.
		int notchStatus = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
		return notchStatus == 0;
	}	

	/**is notch property available
	 **/
	private boolean isAppNotchEnable(Activity activity) {
		boolean ret = false;
		
		try{			
			int flags = 0;
			try {
				Window win = activity.getWindow();
				Field hwFlagsField = win.getAttributes().getClass().getField("hwFlags");
				hwFlagsField.setAccessible(true);
				// hwFlags is looked up on the runtime class of the window's attributes; when that
				// field is absent the exception is logged and false returned.
				flags = (int) hwFlagsField.get(win.getAttributes());
				
			} catch (Exception e) {
				 Log.i(TAG, "huawei " + e.getMessage());
				 return ret;
			}
			// True only when bit 0x00010000 is set: flags 0x00010004 give true, while 0x00000004
			// give false.
			return (flags & FLAG_NOTCH_SUPPORT) == FLAG_NOTCH_SUPPORT;
		} catch (Throwable t) {
		}
		
		return ret;
	}	
}
