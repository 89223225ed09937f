/*
 * Routes events to handlers registered per event class, each handler running on the executor it
 * was registered with. Until a() runs, published events wait in queue b. a() takes that queue
 * under the lock, nulls b and republishes each event, so from then on a(Event) dispatches at once.
 * The type map is a plain HashMap guarded by this object's monitor, while each handler set is a
 * ConcurrentHashMap iterated outside it.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzh implements Publisher, Subscriber {
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a;
  private final Executor c;
  // Buffers published events until a() flushes them; null afterwards.
  private Queue<Event<?>> b;

  zzh(Executor executor) {
    this.a = new HashMap<>();
    this.b = new ArrayDeque<>();
    this.c = executor;
  }

  public void a(Event<?> event) {
    Preconditions.a(event);
    // Shares the lock with a(), so an event either joins the queue before a() takes it or finds b
    // null and is dispatched.
    synchronized (this) {
      if (b != null) {
        b.add(event);
        return;
      }
    }
    for (Map.Entry<EventHandler<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(zzi.a(entry, event));
    }
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(Event<?> event) {
    Map<EventHandler<Object>, Executor> handlers = a.get(event.a());
    if (handlers == null) {
      return Collections.emptySet();
    }
    return handlers.entrySet();
  }

  public synchronized <T> void a(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.a(type);
    Preconditions.a(handler);
    Preconditions.a(executor);
    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<>());
    }
    // Re-registering the same handler for a type keeps one entry and replaces its executor.
    a.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public <T> void a(Class<T> type, EventHandler<? super T> handler) {
    a(type, this.c, handler);
  }

  final void a() {
    Queue<Event<?>> events = null;
    synchronized (this) {
      if (this.b != null) {
        events = this.b;
        this.b = null;
      }
    }
    if (events != null) {
      for (Event<?> event : events) {
        a(event);
      }
    }
  }
}
