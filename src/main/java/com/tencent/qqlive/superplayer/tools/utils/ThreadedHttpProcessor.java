/*
 * Implements the HTTP client by handing requests to a queue that worker threads serve. The
 * constructor builds the queue over a handler that uses the given logger or a default one. It then
 * stops any workers the queue already holds and starts new ones that share the queue's queued,
 * cache and delivery members. enqueue wraps its arguments in a Request and records it in the
 * queue's pending collection under that collection's lock. It then gives the request the next
 * sequence number and adds it to queued.
 */
package com.tencent.qqlive.superplayer.tools.utils;

import java.util.Map;
import java.util.Objects;

import netstack.ConfigReader;
import netstack.DaemonHandler;
import netstack.LogCore;
import netstack.LogMessage;
import netstack.Request;
import netstack.RequestQueue;

public class ThreadedHttpProcessor implements ITVKHttpProcessor {

    /**
     * Volatile, so a value written by one thread is seen by the others.
     */
    public static volatile ThreadedHttpProcessor instance;

    public final LogCore logger;

    public final RequestQueue dispatcher;

    public ThreadedHttpProcessor(LogCore log) {
        // Use the default logger if no logger is provided
        if (log == null) logger = new ConfigReader("qqlive");
        else logger = log;

        DaemonHandler baseHandler = new DaemonHandler(logger);
        dispatcher = new RequestQueue(baseHandler, 2);

        // Stop all worker threads and start new ones to ensure they are running
        final LogMessage[] threads = dispatcher.workers;
        for (final LogMessage thread : threads) {
            if (thread != null) {
                // Each old worker is flagged to stop and interrupted so it leaves any blocking
                // wait before its slot is replaced.
                thread.stopRequested = true;
                thread.interrupt();
            }
        }
        // Every slot gets a fresh started worker, so the thread count equals the length of the
        // queue's worker array.
        for (int i = 0; i < dispatcher.workers.length; i++) {
            final LogMessage thread = new LogMessage(
                    dispatcher.queued, dispatcher.cache, dispatcher.delivery);
            dispatcher.workers[i] = thread;
            thread.start();
        }
    }
    public final void enqueue(
            final int method,
            final String url,
            final Map<String, String> headers,
            final byte[] body,
            final int timeoutMs,
            final ITVKHttpProcessor.Callback callback) {
        Request req = new Request(method, url, headers, body, timeoutMs,
                new Request.Callback() {});
        RequestQueue q = dispatcher;
        // Throws NullPointerException at once if the dispatcher is missing.
        Objects.requireNonNull(q);
        req.requestQueue = q;
        // The lock keeps concurrent enqueue calls from changing the pending collection at the same
        // time.
        synchronized (q.pending) {
            q.pending.add(req);
        }
        // The atomic counter gives concurrent callers distinct, increasing numbers, and the number
        // is set before the request is added to queued.
        final int seq = q.sequence.incrementAndGet();
        req.sequence = seq;
        q.queued.add(req);
    }
}
