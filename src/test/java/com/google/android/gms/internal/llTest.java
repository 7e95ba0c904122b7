/*
 * Checks that running an ll calls getRewardedVideoAdInstance on the zzle it was given exactly
 * once, passing the very Context it was built with.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class llTest {

    @Test
    public void runAsksOwnerWithStoredContext() {
        // Records each context the stub receives, so both the call count and the identity can be
        // checked.
        List<Context> calls = new ArrayList<>();
        zzle owner = new zzle() {
            @Override
            public Object getRewardedVideoAdInstance(Context context) {
                calls.add(context);
                return null;
            }
        };
        Context context = RuntimeEnvironment.getApplication();

        new ll(owner, context).run();

        assertEquals(1, calls.size());
        assertSame(context, calls.get(0));
    }
}
