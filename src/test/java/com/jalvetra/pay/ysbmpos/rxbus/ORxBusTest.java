/*
 * Checks that the bus hands a posted event only to a subscriber of the event's type, on the main
 * looper, and stops after that subscription is unregistered.
 */
package com.jalvetra.pay.ysbmpos.rxbus;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/** LocationService posts its fix on the bus and the registration screen takes it on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ORxBusTest {

    @Test
    public void postedEventReachesMainThreadSubscriberOfItsTypeUntilUnregistered() {
        List<String> got = new ArrayList<>();
        Subscription s = ORxBus.getInstance().toObserverable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(got::add);
        // The Integer is posted first, so the test shows the String-typed stream drops it rather
        // than just receiving nothing.
        ORxBus.getInstance().post(42);
        ORxBus.getInstance().post("fix");
        // Idling the main looper runs the deliveries that observeOn queued there, so the list is
        // complete before it is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fix"), got);

        ORxBus.getInstance().unregister(s);
        ORxBus.getInstance().post("late");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The size stays at one because "late" is not added after unregister.
        assertEquals(1, got.size());
    }
}
