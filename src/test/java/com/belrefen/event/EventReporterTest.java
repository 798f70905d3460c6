/*
 * Sends one event through EventReporter and one through the EventIService that ARouter finds. It
 * then waits for the server log to show each reaching api/event/add with its expected fields.
 */
package com.belrefen.event;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.service.EventIService;
import com.ixberix.tiku.kjzc.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Events reach the server's api/event/add: a tab event, and one sent through the "/event/add" provider. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void eventsReachTheServer() {
        final StubServer server = TestEnv.setUp();
        // Tab 1 is reported under the kjzc_app_event name and carries app_mall in the request.
        EventReporter.sendTabEvent(1);
        assertTrue(TestEnv.waitUntil(() -> server.log().stream().anyMatch(
                l -> l.contains("api/event/add") && l.contains("kjzc_app_event") && l.contains("app_mall"))));

        ARouter.getInstance().navigation(EventIService.class).onEvent("app_bind_phone_success");
        assertTrue(TestEnv.waitUntil(() -> server.log().stream().anyMatch(
                l -> l.contains("api/event/add") && l.contains("event_ename=app_bind_phone_success"))));
    }
}
