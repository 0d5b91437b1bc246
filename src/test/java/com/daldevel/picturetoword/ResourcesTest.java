/*
 * Pins raw resource IDs and entry names that the code refers to by number, so a build that
 * renumbers them fails here. Also checks that the language name and code arrays have equal length,
 * since they pair by index.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code names many resources by raw number: the build must keep those numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void rawNumbersInTheCodeResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f090000, R.id.ALT);
        assertEquals(0x7f090366, R.id.zhifubao);
        assertEquals("activity_vip_test2", context.getResources().getResourceEntryName(2131492920));
        assertEquals("vip_banner_coupon", context.getResources().getResourceEntryName(2131624224));
        assertEquals(context.getResources().getStringArray(R.array.language_names).length,
                context.getResources().getStringArray(R.array.language_codes).length);
    }
}
