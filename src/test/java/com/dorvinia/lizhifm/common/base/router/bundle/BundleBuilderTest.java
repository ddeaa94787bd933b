/*
 * Checks that BundleBuilder leaves out an empty string and a null serializable, so readers of the
 * bundle find no key and use their own defaults, while a non-empty string and a long are stored.
 */
package com.dorvinia.lizhifm.common.base.router.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleBuilderTest {

    @Test
    public void emptyStringsAndNullValuesAreLeftOutSoReadersGetTheirDefaults() {
        Bundle bundle = new BundleBuilder().putString("name", "").putString("id", "42")
                .putSerializable("list", null).putLong("time", 7L).getBundle();
        // An empty string is dropped, not stored as an empty value.
        assertFalse(bundle.containsKey("name"));
        assertFalse(bundle.containsKey("list"));
        assertEquals("42", bundle.getString("id"));
        assertEquals(7L, bundle.getLong("time"));
    }
}
