/*
 * Demo run that sets up the provider and initialises TTAnalytics. It then fires each kind of event
 * and prints the ids, the user id, the A/B config and every line in the events queue file.
 */
package com.drateno.ttanalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // This runs TTProvider.onCreate, so the context exists before initialize. Without it,
        // every call below does nothing, as the gate test shows.
        Robolectric.setupContentProvider(TTProvider.class);

        TTAnalytics.initialize("1234", "Example game", "example_channel", true, false, true);
        TTAnalytics.onEventV3("level_up", "{\"level\":3}");
        TTAnalytics.onEventV3("share", new JSONObject().put("to", "friend"));
        // Malformed JSON: the tests expect this event to be dropped, so it adds no queue line.
        TTAnalytics.onEventV3("broken", "{level");
        TTAnalytics.setUserUniqueID("player-7");
        TTAnalytics.setRegister("email", true);
        TTAnalytics.setLogin("email", true);
        TTAnalytics.setAccessAcount("phone", false);
        TTAnalytics.setPurchase("gem", "Gem pack", "gem_10", 2, "card", "USD", true, 5);

        System.out.println("did " + TTAnalytics.getDid() + ", udid " + TTAnalytics.getUdid()
                + ", ssid " + TTAnalytics.getSsid() + ", user " + TTAnalytics.getUserUniqueID()
                + ", A/B config \"" + TTAnalytics.getAbTestConfigs() + "\"\napplog_events:");
        TTAnalyticsTest.recordedEvents().forEach(System.out::println);
    }
}
