/*
 * Provider that calls the factory's a with the stored container on every a() call and caches
 * nothing; zzj wraps it so the factory runs only once.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzk implements Provider {
  private final ComponentFactory a;
  private final ComponentContainer b;

  private zzk(ComponentFactory factory, ComponentContainer container) {
    this.a = factory;
    this.b = container;
  }

  public static Provider a(ComponentFactory factory, ComponentContainer container) {
    return new zzk(factory, container);
  }

  @Override
  public final Object a() {
    return a.a(b);
  }
}
