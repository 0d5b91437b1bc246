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
        assertEquals("fragment_home", context.getResources().getResourceEntryName(2131492968));
        assertEquals("category_names", context.getResources().getResourceEntryName(2130903040));
        assertEquals(context.getResources().getStringArray(R.array.language_names).length,
                context.getResources().getStringArray(R.array.language_codes).length);
    }
}
