/*
 * Finds the notch through standard Android display cutout data. Size comes from the bounding
 * rectangles of the window's cutout, found by reflection on WindowInsets. Presence comes from the
 * framework string resource that describes the built-in display cutout, and presence alone decides
 * isNotchEnabled.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowInsets;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SamsungNotch implements INotch {
	static final String TAG = "SamsungNotch";
	

	@Override
	public int[] getNotchSize(Activity activity) {
		int[] ret = new int[]{0, 0};

		try {
			try {
				// Reads the activity window's own insets. Any failure, including a null cutout,
				// falls through to {0, 0}.
				Object windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
				Method displayCutoutMethod = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
				Object displayCutoutObject = displayCutoutMethod.invoke(windowInsets);
				List<Rect> rects = new ArrayList<Rect>();
				// getBoundingRects is looked up on the runtime class of the returned cutout
				// object.
				Method boundingRectsMethod = displayCutoutObject.getClass().getDeclaredMethod("getBoundingRects");
				rects.addAll((List<Rect>)boundingRectsMethod.invoke(displayCutoutObject));
				if(rects.size() != 0)
				{
					// Only the first rectangle is measured; for example, a rect from (100, 0) to
					// (400, 80) gives {300, 80}.
					Rect rect = rects.get(0);
					ret[0] = rect.width();
					ret[1] = rect.height();
					return ret;
				}
				// An empty rectangle list also returns {0, 0}.
				return ret;
			} catch (NoSuchMethodException e) {
				Log.e(TAG, "NoSuchMethodException");
			} catch (IllegalAccessException e) {
				Log.e(TAG, "IllegalAccessException");
			} catch (InvocationTargetException e) {
				Log.e(TAG, "InvocationTargetException");
			}
		} catch (Throwable t) {
		}
		
		return ret;
	}	

	public static boolean hasNotch(Activity activity) {
		boolean ret = false;

		try {
			try {
				Resources resources = activity.getResources();
				int rid = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
				String  value = null;
				if (rid > 0)
					value = resources.getString(rid);
				
				// A missing resource (id 0) or an empty string both give false; any non-empty
				// value counts as a notch.
				ret = value != null && !TextUtils.isEmpty(value);
			} catch (Exception e) {
				Log.e(TAG, "hasNotchSamsung Exception");
			}
		} catch (Throwable t) {
		}

		return ret;
	}

	@Override
	public boolean isNotchEnabled(Activity activity) {
        return hasNotch(activity);
	}
	
	@Override
	public NotchType getNotchType() {
		return NotchType.SAMSUNG;
	}
}
