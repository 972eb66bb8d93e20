/*
 * Checks that TTAnalytics does nothing until the provider context is set and the code runs in the
 * app's main process. Test a runs with no provider, and test b runs with a faked process list. The
 * name prefixes fix that order, because b leaves the gate open for any test after it.
 */
package com.drateno.ttanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The gate is static and never closes: these run in order, in a JVM of their own. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TTAnalyticsGateTest {

    @Test
    public void a_withoutContextInitializeStaysClosedAndEveryCallDoesNothing() throws Exception {
        // No setupContentProvider has run yet, so TTProvider.getApplication is still null here.
        TTAnalytics.initialize("1234", "Game", "store", false, false, true);

        TTAnalytics.onEventV3("level_up", "{\"level\":3}");
        TTAnalytics.onEventV3("share", new JSONObject());
        TTAnalytics.setUserUniqueID("player-7");
        TTAnalytics.setRegister("wechat", true);
        TTAnalytics.setLogin("guest", true);
        TTAnalytics.setAccessAcount("phone", true);
        TTAnalytics.setPurchase("gem", "Gem pack", "gem_10", 2, "card", "USD", true, 5);
        assertNull(TTAnalytics.getDid());
        assertNull(TTAnalytics.getUdid());
        assertNull(TTAnalytics.getSsid());
        assertNull(TTAnalytics.getUserUniqueID());
        // While the gate is closed, the A/B config getter gives an empty string, not null.
        assertEquals("", TTAnalytics.getAbTestConfigs());
        assertTrue(TTAnalyticsTest.recordedEvents().isEmpty());
    }

    @Test
    public void b_inAnotherProcessInitializeStaysClosedAndInTheMainProcessItOpens() {
        Robolectric.setupContentProvider(TTProvider.class);
        var app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        // The current pid is reported under the package name plus a suffix, as a secondary process
        // would be.
        remote.processName = app.getPackageName() + ":remote";
        remote.pid = Process.myPid();
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(remote));

        TTAnalytics.initialize("1234", "Game", "store", false, false, true);
        assertNull(TTAnalytics.getDid());

        // Renaming the process to the bare package name makes it the main process. The repeated
        // initialize now opens the gate, and AppLog.init creates a did.
        remote.processName = app.getPackageName();
        TTAnalytics.initialize("1234", "Game", "store", false, false, true);
        assertNotNull(TTAnalytics.getDid());
    }
}
