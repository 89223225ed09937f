/*
 * Computes a value once: the first a() runs the factory through a zzk provider under the lock,
 * caches the result in b and drops the provider, and later calls read b without locking.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzj<T> implements Provider<T> {
  /**
   * Sentinel for "not yet computed", so a null result is cached too.
   */
  private static final Object a = new Object();
  private volatile Provider<T> c;
  private volatile Object b;

  zzj(ComponentFactory<T> factory, ComponentContainer container) {
    this.b = a;
    this.c = zzk.a(factory, container);
  }

  @Override
  public final T a() {
    Object result = this.b;
    if (result == a) {
      synchronized (this) {
        result = this.b;
        if (result == a) {
          result = this.c.a();
          this.b = result;
          this.c = null;
        }
      }
    }
    return (T) result;
  }
}
