/*
 * Tests FPBridge tracing under Robolectric, with ShadowLog capturing log output. A trace that is
 * started and then stopped writes exactly one line under the FirebasePerf tag, naming the trace
 * and how long it took. Stopping an id that was never started logs nothing at all.
 */
package com.selrelix.unity.FirebasePerformance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FPBridgeTest
{
    @Test
    public void startThenStopRecordsTheTrace()
    {
        FPBridge bridge = new FPBridge(RuntimeEnvironment.getApplication());
        bridge.startTrace("spin");
        bridge.stopTrace("spin");

        // Only the FirebasePerf tag is read, so other logging during the test cannot change the
        // count.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebasePerf");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("Trace 'spin' took "));
    }

    @Test
    public void stopOfAnIdNeverStartedDoesNothing()
    {
        new FPBridge(RuntimeEnvironment.getApplication()).stopTrace("never");

        assertTrue(ShadowLog.getLogsForTag("FirebasePerf").isEmpty());
    }
}
