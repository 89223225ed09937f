/**
 * Stand-in for Icepick (frankiesardo:icepick, not served): finds the generated
 * {@code <Class>$$Icepick} injector of the target's class, or of its nearest superclass that has
 * one, and lets it save or restore the @State fields.
 */
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final Injector.Object<java.lang.Object> NONE = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<java.lang.Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injector(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injector(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<java.lang.Object> injector(Class<?> type) {
        Injector.Object<java.lang.Object> injector = INJECTORS.get(type);
        if (injector != null) return injector;
        try {
            injector = (Injector.Object<java.lang.Object>) Class.forName(type.getName() + "$$Icepick", true, type.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Class<?> parent = type.getSuperclass();
            injector = parent == null ? NONE : injector(parent);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create the Icepick injector of " + type.getName(), e);
        }
        INJECTORS.put(type, injector);
        return injector;
    }
}
