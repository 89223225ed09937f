/*
 * Runnable that calls the handler held as the entry's key with the stored event; zzh builds one
 * per matching handler and runs it on that entry's executor.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

final class zzi implements Runnable {
  private final Map.Entry a;
  private final Event b;

  private zzi(Map.Entry entry, Event event) {
    this.a = entry;
    this.b = event;
  }

  public static Runnable a(Map.Entry entry, Event event) {
    return new zzi(entry, event);
  }

  @Override
  public final void run() {
    ((EventHandler) a.getKey()).a(b);
  }
}
