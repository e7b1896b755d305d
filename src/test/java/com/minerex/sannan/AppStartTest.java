package com.minerex.sannan;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.minerex.sannan.utils.filesave.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.context);
        // xUtils keeps the first application it is given, and its statics outlive each test's
        // application: only the first test of the JVM sees its own.
        assertTrue(x.app() instanceof MainApplication);
    }
}
