/*
 * Tests the vendor notch classes and NotchProperty under Robolectric, where no vendor firmware is
 * present. Each test starts from a fresh resumed Activity made in startActivity(). Vendor state is
 * set through Robolectric hooks, namely ShadowSystemProperties overrides, Settings values,
 * package-manager features and insets written by putCutout(), and each class's answers are checked
 * before and after the change.
 */
package com.solrolix.screenutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchProperty;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.impl.HWNotch;
import com.solrolix.screenutils.impl.MINotch;
import com.solrolix.screenutils.impl.OppoNotch;
import com.solrolix.screenutils.impl.SamsungNotch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotchTest {
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Gives the window a display cutout whose top bounding rect is top and whose top safe inset is
     * top.bottom, written straight into the view root's mLastWindowInsets field. For Rect(380, 0,
     * 700, 80) the Samsung size comes out as 320 by 80, the rect's width and height.
     */
    private void putCutout(Rect top) {
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, top.bottom, 0, 0), null, top, null, null)).build();
        ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets", insets);
    }

    @Test
    public void oppoReadsItsScreenProperty() {
        OppoNotch oppo = new OppoNotch();
        // With the property unset the Oppo size is the 324 by 80 default; "[100,0:420,80]" gives
        // 320 by 80, that is 420 - 100 and 80 - 0.
        assertArrayEquals(new int[]{324, 80}, oppo.getNotchSize(activity));
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "[100,0:420,80]");
        assertArrayEquals(new int[]{320, 80}, oppo.getNotchSize(activity));
        assertEquals(80, oppo.getNotchHeight(activity));
        // Each malformed value (a single pair, a non-number, a pair missing its comma) must fall
        // back to the default rather than throw.
        for (String malformed : new String[]{"[100,0]", "[a,0:420,80]", "[100:420,80]"}) {
            ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", malformed);
            assertArrayEquals(malformed, new int[]{324, 80}, oppo.getNotchSize(activity));
        }
        // isNotchEnabled and hasNotch follow the package-manager feature, false until it is
        // declared.
        assertFalse(oppo.isNotchEnabled(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(OppoNotch.hasNotch(activity));
        assertTrue(oppo.isNotchEnabled(activity));
    }

    @Test
    public void xiaomiNeedsThePropertyTheSettingAndTheWindowFlags() {
        MINotch mi = new MINotch();
        assertFalse(MINotch.hasNotch(activity));
        // Only "1" counts as a notch; "2" later reads as none.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(MINotch.hasNotch(activity));
        assertTrue(MINotch.isSettingNotchEnable(activity));
        // force_black set to 1 turns the Xiaomi setting off.
        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        assertFalse(MINotch.isSettingNotchEnable(activity));
        // Flags are captured first to show setNotchEnabled leaves the window untouched here; the
        // notch still reads as disabled with a zero size although the property says it exists.
        int flags = activity.getWindow().getAttributes().flags;
        mi.setNotchEnabled(activity, true);
        assertEquals(flags, activity.getWindow().getAttributes().flags);
        assertFalse(mi.isNotchEnabled(activity));
        assertArrayEquals(new int[]{0, 0}, mi.getNotchSize(activity));
        ShadowSystemProperties.override("ro.miui.notch", "2");
        assertFalse(MINotch.hasNotch(activity));
    }

    @Test
    public void huaweiFallsBackWithoutItsFirmware() {
        HWNotch hw = new HWNotch();
        // The Huawei setting reads as enabled while display_notch_status is unset and disabled
        // once it is 1.
        assertTrue(HWNotch.isSettingNotchEnable(activity));
        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 1);
        assertFalse(HWNotch.isSettingNotchEnable(activity));
        // Without the vendor's own classes the size is zero, there is no notch, and enabling or
        // disabling changes no window flags.
        assertArrayEquals(new int[]{0, 0}, hw.getNotchSize(activity));
        assertEquals(0, hw.getNotchWidth(activity));
        assertFalse(HWNotch.hasNotch(activity));
        int flags = activity.getWindow().getAttributes().flags;
        hw.setNotchEnabled(activity, true);
        hw.setNotchEnabled(activity, false);
        assertEquals(flags, activity.getWindow().getAttributes().flags);
        assertFalse(hw.isNotchEnabled(activity));
    }

    @Test
    public void samsungReadsTheWindowsCutout() {
        SamsungNotch samsung = new SamsungNotch();
        // No cutout in the insets means 0 by 0 and not enabled.
        assertArrayEquals(new int[]{0, 0}, samsung.getNotchSize(activity));
        assertFalse(samsung.isNotchEnabled(activity));
        putCutout(new Rect(380, 0, 700, 80));
        assertArrayEquals(new int[]{320, 80}, samsung.getNotchSize(activity));
        assertEquals(320, samsung.getNotchWidth(activity));
        assertEquals(80, samsung.getNotchHeight(activity));
    }

    @Test
    public void eachVendorAnswersThroughINotch() {
        // The two arrays pair up by index, so each class must report its own NotchType.
        INotch[] notches = {new HWNotch(), new MINotch(), new OppoNotch(), new SamsungNotch()};
        NotchType[] types = {NotchType.HW, NotchType.MI, NotchType.OPPO, NotchType.SAMSUNG};
        for (int i = 0; i < notches.length; i++) {
            assertEquals(types[i], notches[i].getNotchType());
        }
        int flags = activity.getWindow().getAttributes().flags;
        // The Oppo and Samsung switches leave the window flags as they were.
        notches[2].setNotchEnabled(activity, true);
        notches[3].setNotchEnabled(activity, true);
        assertEquals(flags, activity.getWindow().getAttributes().flags);
        assertEquals(324, notches[2].getNotchWidth(activity));
    }

    @Test
    public void notchPropertyWritesBothJsonForms() {
        NotchProperty property = new NotchProperty();
        // Before any setter both forms give zeros and false; toJsonString leaves notchType out
        // while the C# form writes 0.
        assertEquals("{\"height\":0,\"width\":0,\"enabled\":false}", property.toJsonString());
        assertEquals("{\"height\":0,\"width\":0,\"notchType\":0,\"enabled\":false}", property.toCSharpJsonString());
        property.setNotchWidth(320);
        property.setNotchHeight(80);
        property.setNotchEnable(true);
        property.setNotchType(NotchType.OPPO);
        assertEquals("enable: true width: 320 height: 80 notchType: OPPO", property.toString());
        // Once set, toJsonString writes the type by name, with keys in height, width, notchType,
        // enabled order.
        assertEquals("{\"height\":80,\"width\":320,\"notchType\":\"OPPO\",\"enabled\":true}", property.toJsonString());
        NotchType[] types = NotchType.values();
        // The C# form numbers each type from 1 in declaration order, ANDROID 1 through SAMSUNG 6,
        // so reordering NotchType changes these numbers.
        for (int code = 1; code <= types.length; code++) {
            property.setNotchType(types[code - 1]);
            assertEquals("{\"height\":80,\"width\":320,\"notchType\":" + code + ",\"enabled\":true}",
                    property.toCSharpJsonString());
        }
    }
}
