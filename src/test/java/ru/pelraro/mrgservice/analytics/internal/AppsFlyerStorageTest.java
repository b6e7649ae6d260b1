/*
 * Checks that AppsFlyerStorage keeps the customer user id for a second instance built on the same
 * context, and that setting null clears it so the getter returns null.
 */
package ru.pelraro.mrgservice.analytics.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerStorageTest {

    @Test
    public void theCustomerUserIdIsKeptUntilNullRemovesIt() {
        AppsFlyerStorage storage = new AppsFlyerStorage(RuntimeEnvironment.getApplication());
        storage.setCustomerUserId("user-1");
        // A second instance reads the value, so it is stored outside the object.
        assertEquals("user-1", new AppsFlyerStorage(RuntimeEnvironment.getApplication()).getCustomerUserId());
        storage.setCustomerUserId(null);
        assertNull(storage.getCustomerUserId());
    }
}
