package com.jalvetra.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Thread-safe FIFO buffer for data passed between a socket's read thread and its consumers.
 */
public class DataBuffer<T> extends LinkedBlockingQueue<T> {
    private static final long serialVersionUID = 1L;
}
