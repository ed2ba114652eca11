/*
 * Checks under Robolectric that TargetStore.get reads the store id resource of the test
 * application and returns "google".
 */
package com.selrelix.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TargetStoreTest
{
    @Test
    public void readsTheStoreIdResource()
    {
        assertEquals("google", new TargetStore().get(RuntimeEnvironment.getApplication()));
    }
}
