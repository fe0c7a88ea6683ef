/*
 * Checks that DHBridgeResult settles only the Start.Result most recently passed to setup: after
 * setup(old) then setup(newer), resolve(1) gives newer the value 1, the later reject leaves
 * newer's error null, and old is never settled.
 */
package com.lzy.app.reactnative.modules;

import com.cynevo.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DHBridgeResultTest {

    @Test
    public void aNewerPromiseReplacesTheOldAndIsSettledOnce() {
        DHBridgeResult collector = new DHBridgeResult();
        Start.Result old = new Start.Result();
        Start.Result newer = new Start.Result();
        collector.setup(old);
        collector.setup(newer);
        collector.resolve(1);
        collector.reject("late", "ignored");
        assertFalse(old.settled);
        assertEquals(1, newer.value);
        assertEquals(null, newer.error);
    }
}
