/*
 * Describes OPPO notches. Presence comes from a package manager system feature, and size is parsed
 * from a system property, with {324, 80} as the width and height used when the property is absent
 * or cannot be read. There is no separate on/off state, so enabled simply means present.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.util.Log;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.utils.SystemProperties;

public class OppoNotch implements INotch {
	static final String TAG = "OppoNotch";
	

	@Override
	public int[] getNotchSize(Activity activity) {
		int[] ret = new int[]{324, 80};
		String heteromorphism = SystemProperties.get("ro.oppo.screen.heteromorphism");
		if(null != heteromorphism)
		{
			try {
				heteromorphism = heteromorphism.replace("[", "");
				heteromorphism = heteromorphism.replace("]", "");
				String[] numbers = heteromorphism.split(":");
				// Expects two corner points as "x1,y1:x2,y2" once the brackets are removed. For
				// example, "[10,0:334,80]" gives width 334 - 10 = 324 and height 80 - 0 = 80. Any
				// other shape or a parse error keeps the defaults.
				if(numbers.length == 2)
				{
					int[] begin = new int[2];
					String[] begins = numbers[0].split(",");
					String[] ends = numbers[1].split(",");
					begin[0] = Integer.parseInt(begins[0]);
					begin[1] = Integer.parseInt(begins[1]);
					
					int[] end = new int[2];
					end[0] = Integer.parseInt(ends[0]);
					end[1] = Integer.parseInt(ends[1]);
					int width = end[0] - begin[0];
					int height = end[1] - begin[1];
					ret[0] = width;
					ret[1] = height;
				}
			} catch (Exception e) {
				Log.e(TAG, "OPPO getNotchSize error");
			}catch (Throwable t) {
			}
		}

		return ret;
	}	

	public static boolean hasNotch(Activity activity) {
    	return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	@Override
	public boolean isNotchEnabled(Activity activity) {
        return hasNotch(activity);
	}
	
	@Override
	public NotchType getNotchType() {
		return NotchType.OPPO;
	}
}
