/*
 * Checks what TTAnalytics writes through the AppLog stub. Before each test the provider is set up
 * and initialize is called, and the test then reads back the stub's queue file or its preferences.
 * The expected lines are exact strings, so they depend on the key order of the JSON objects and on
 * the header that every event carries.
 */
package com.drateno.ttanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTAnalyticsTest {

    /**
     * Expected tail of a line when no user id is set. The stub puts a null user_unique_id, which
     * org.json drops, so the header ends at device_id.
     */
    private String header;

    @Before
    public void start() {
        Robolectric.setupContentProvider(TTProvider.class);
        TTAnalytics.initialize("1234", "Game", "store", false, false, true);
        // Built after initialize, so device_id is the did the stub has just stored.
        header = ",\"header\":{\"aid\":\"1234\",\"channel\":\"store\",\"device_id\":\"" + TTAnalytics.getDid() + "\"}}";
    }

    static List<String> recordedEvents() throws Exception {
        // Same directory and file name that AppLog.onEventV3 appends to, one JSON object per line.
        File queue = new File(RuntimeEnvironment.getApplication().getFilesDir(), "applog_events");
        // A missing file means nothing was queued, so this gives an empty list instead of failing.
        return queue.exists() ? Files.readAllLines(queue.toPath()) : Collections.emptyList();
    }

    @Test
    public void customEventsAreRecordedWithParamsAndHeaderAndMalformedJsonIsSwallowed() throws Exception {
        TTAnalytics.onEventV3("level_up", "{\"level\":3}");
        // Not valid JSON, so no line is expected for it between the other two.
        TTAnalytics.onEventV3("broken", "{level");
        TTAnalytics.onEventV3("share", new JSONObject().put("to", "friend"));

        assertEquals(Arrays.asList("{\"event\":\"level_up\",\"params\":{\"level\":3}" + header,
                "{\"event\":\"share\",\"params\":{\"to\":\"friend\"}" + header), recordedEvents());
    }

    @Test
    public void deviceIdsAreMadeOnceAndKept() {
        String ids = TTAnalytics.getDid() + " " + TTAnalytics.getUdid() + " " + TTAnalytics.getSsid();
        assertNotEquals(TTAnalytics.getDid(), TTAnalytics.getUdid());
        assertNotEquals(TTAnalytics.getUdid(), TTAnalytics.getSsid());

        // AppLog.init only adds ids that are missing, so a second initialize keeps all three.
        TTAnalytics.initialize("1234", "Game", "store", false, false, true);
        assertEquals(ids, TTAnalytics.getDid() + " " + TTAnalytics.getUdid() + " " + TTAnalytics.getSsid());
    }

    @Test
    public void laterEventsCarryTheUserUniqueId() throws Exception {
        TTAnalytics.setUserUniqueID("player-7");
        TTAnalytics.onEventV3("level_up", "{}");

        assertEquals("player-7", TTAnalytics.getUserUniqueID());
        // user_unique_id is the last key of the header, put after device_id.
        assertTrue(recordedEvents().get(0).endsWith(",\"user_unique_id\":\"player-7\"}}"));
    }

    @Test
    public void gameEventsAreRecordedWithTheirParams() throws Exception {
        TTAnalytics.setRegister("wechat", true);
        TTAnalytics.setLogin("guest", false);
        TTAnalytics.setAccessAcount("phone", true);
        TTAnalytics.setPurchase("gem", "Gem pack", "gem_10", 2, "card", "USD", true, 5);

        // Params appear in the order the helper passed them, because it builds them in a
        // LinkedHashMap.
        assertEquals(Arrays.asList("{\"event\":\"register\",\"params\":{\"method\":\"wechat\",\"is_success\":true}" + header,
                "{\"event\":\"login\",\"params\":{\"method\":\"guest\",\"is_success\":false}" + header,
                "{\"event\":\"access_account\",\"params\":{\"method\":\"phone\",\"is_success\":true}" + header,
                "{\"event\":\"purchase\",\"params\":{\"content_type\":\"gem\",\"content_name\":\"Gem pack\","
                        + "\"content_id\":\"gem_10\",\"content_num\":2,\"payment_channel\":\"card\",\"currency\":\"USD\","
                        + "\"is_success\":true,\"currency_amount\":5}" + header), recordedEvents());
    }

    @Test
    public void abTestConfigIsEmptyUntilOneIsStored() {
        assertEquals("", TTAnalytics.getAbTestConfigs());

        // Writes straight into the stub's preferences. commit is synchronous, so the next read
        // already sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("applog", Context.MODE_PRIVATE).edit().putString("ab_config", "{\"color\":\"red\"}").commit();
        assertEquals("{\"color\":\"red\"}", TTAnalytics.getAbTestConfigs());
    }
}
