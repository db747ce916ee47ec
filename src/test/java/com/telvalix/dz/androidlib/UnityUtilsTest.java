/*
 * Checks that UnityUtils reports the default time zone's ID and the default locale as language,
 * underscore and country. The zone is JVM-wide, so it is put back in finally; Locale.GERMAN has no
 * country, which leaves a trailing underscore in "de_".
 */
package com.telvalix.dz.androidlib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UnityUtilsTest {

    @Test
    public void tellsLanguageCountryAndTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            assertEquals("Europe/Berlin", UnityUtils.GetTimeZone());
        } finally {
            TimeZone.setDefault(zone);
        }
        Locale.setDefault(Locale.US);
        assertEquals("en_US", UnityUtils.GetLanguageAndCountry());
        Locale.setDefault(Locale.GERMAN);
        assertEquals("de_", UnityUtils.GetLanguageAndCountry());
    }
}
