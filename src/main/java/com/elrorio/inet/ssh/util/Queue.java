/*
 * Shared between producer and consumer threads under the object's monitor. put and close both call
 * notifyAll so that every waiting get rechecks, and the while loop also covers spurious wakeups.
 */
package com.elrorio.inet.ssh.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.LinkedList;

/** A first-in first-out queue whose get waits for an element; once closed and empty, get gives null. */
public class Queue {

    private final LinkedList elements = new LinkedList();
    private boolean closed;

    public synchronized void put(Object element) {
        elements.addLast(element);
        notifyAll();
    }

    public synchronized Object get() throws IOException {
        try {
            while (elements.isEmpty() && !closed) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        // After close, any queued elements still come out in order before get returns null, and a
        // put after close still adds its element.
        return elements.isEmpty() ? null : elements.removeFirst();
    }

    public synchronized void close() {
        closed = true;
        notifyAll();
    }
}
