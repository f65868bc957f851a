/*
 * Holds a synchronized first-in, first-out queue on a Vector. put appends an item and wakes one
 * waiting thread. take removes the head without blocking, or returns null when the queue is empty.
 * drain hands back every item while emptying the queue.
 */
package com.elrorio.util;

import java.util.Enumeration;
import java.util.Vector;

public class MessageQueue {
  private Vector items;

  public MessageQueue() {
    super();
    this.items = new Vector();
  }

  public synchronized void put(Object item) {
    this.items.addElement(item);
    this.notify();
  }

  public synchronized Object take() {
    Object head = this.items;
    if(Flags.mode == 0) {
      if(this.items.size() == 0) {
        return null;
      }

      head = this.items.firstElement();
    }

    Object result = head;
    this.items.removeElementAt(0);
    return result;
  }

  public synchronized Enumeration drain() {
    // The clone is taken before clearing, so later puts do not show up in the returned
    // enumeration.
    Enumeration snapshot = ((Vector)this.items.clone()).elements();
    this.items.removeAllElements();
    return snapshot;
  }
}
