package com.jalvetra.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers for outgoing UU packets: one process-wide counter, so every packet gets a new,
 * increasing number.
 */
public class UnsUUID {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public static int getSequence() {
        return SEQUENCE.incrementAndGet();
    }
}
