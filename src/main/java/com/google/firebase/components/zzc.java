/*
 * Wraps one value as a ComponentFactory whose a(container) ignores the container and returns
 * Component.access$2400 applied to that value.
 */
package com.google.firebase.components;

final class zzc implements ComponentFactory {
  private final Object a;

  private zzc(Object value) {
    this.a = value;
  }

  public static ComponentFactory a(Object value) {
    return new zzc(value);
  }

  @Override
  public final Object a(ComponentContainer container) {
    return Component.access$2400(a);
  }
}
