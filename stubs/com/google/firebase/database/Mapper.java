// Stand-in for Firebase Realtime Database: turns the app's values into tree nodes and tree nodes
// into the app's classes (public fields and bean properties, @PropertyName, @Exclude).
// A node is null, String, Long, Double, Boolean or a key-ordered Map of nodes; nodes are never changed.
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.*;

/**
 * toNode turns the app's values into tree nodes, toPlain turns nodes into the HashMaps and
 * ArrayLists the SDK hands out, and convert maps those plain values onto the target classes
 * through setters or fields.
 */
final class Mapper {
    /** Firebase key order: 32-bit integer keys first (numerically), then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private Mapper() {
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long v = Long.parseLong(key);
        return v == (int) v ? (int) v : null;
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** A copy of {@code node} with {@code value} at {@code path}; empty maps vanish. */
    static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) m.putAll(cast(node));
        Object child = put(m.get(path.get(i)), path, i + 1, value);
        if (child == null) m.remove(path.get(i));
        else m.put(path.get(i), child);
        return m.isEmpty() ? null : m;
    }

    /** Java value (JSON-parsed, map, list, array, bean, primitive) to a tree node. */
    static Object toNode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            if (!(v instanceof Double || v instanceof Float || v instanceof java.math.BigDecimal)) return ((Number) v).longValue();
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        if (v instanceof Character) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        Map<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            // Keys go through String.valueOf, so maps with any key type are written here; the real
            // SDK rejects maps whose keys are not Strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putNode(m, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection || v.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (v instanceof Collection) list.addAll((Collection<?>) v);
            else for (int i = 0; i < Array.getLength(v); i++) list.add(Array.get(v, i));
            for (int i = 0; i < list.size(); i++) putNode(m, String.valueOf(i), list.get(i));
        } else {
            try {
                for (Method g : v.getClass().getMethods()) {
                    String n = g.getName();
                    boolean getter = (n.startsWith("get") && n.length() > 3 || n.startsWith("is") && n.length() > 2)
                            && g.getParameterCount() == 0 && g.getReturnType() != void.class && !n.equals("getClass");
                    if (getter && usable(g)) putNode(m, name(g), g.invoke(v));
                }
                for (Field f : v.getClass().getFields()) if (usable(f)) putNode(m, name(f), f.get(v));
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to serialize " + v.getClass().getName(), e);
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static void putNode(Map<String, Object> m, String key, Object value) {
        Object node = toNode(value);
        if (node != null) m.put(key, node);
    }

    /** Tree node to plain values as the real SDK hands them out: HashMap, ArrayList, Long, Double, String, Boolean. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = cast(node);
        int max = -1;
        for (String k : m.keySet()) {
            Integer i = intKey(k);
            if (i == null || i < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, i);
        }
        if (max < 2 * m.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : m.entrySet()) list.set(Integer.parseInt(e.getKey()), toPlain(e.getValue()));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
        return out;
    }

    /** Plain value to {@code type}; type variables are looked up in {@code env}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object v, Type type, Map<TypeVariable<?>, Type> env) {
        if (type instanceof TypeVariable) {
            Type bound = env.get(type);
            return convert(v, bound != null ? bound : ((TypeVariable<?>) type).getBounds()[0], env);
        }
        if (type instanceof WildcardType) return convert(v, ((WildcardType) type).getUpperBounds()[0], env);
        if (v == null) return null;
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (c == Object.class || c == String.class && v instanceof String) return v;
        if ((c == Boolean.class || c == boolean.class) && v instanceof Boolean) return v;
        if (v instanceof Number && (c.isPrimitive() || Number.class.isAssignableFrom(c))) {
            Number n = (Number) v;
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            if (c == Number.class) return n;
            if ((c == int.class || c == Integer.class) && n.doubleValue() >= Integer.MIN_VALUE && n.doubleValue() <= Integer.MAX_VALUE) return n.intValue();
        }
        if (c.isEnum() && v instanceof String) return Enum.valueOf((Class) c, (String) v);
        // Sets and other non-List collections are filled here: a HashSet for abstract Set types,
        // an ArrayList for other abstract types, else the class's no-argument constructor. The
        // real SDK reads only Lists and rejects other Collection types.
        if (Collection.class.isAssignableFrom(c) && (v instanceof List || v instanceof Map)) {
            Collection<Object> out = c.isInterface() || Modifier.isAbstract(c.getModifiers())
                    ? (Set.class.isAssignableFrom(c) ? new HashSet<>() : new ArrayList<>()) : (Collection<Object>) construct(c);
            Collection<?> items = v instanceof List ? (List<?>) v : byIntKey((Map<String, Object>) v);
            for (Object item : items) out.add(convert(item, args.length > 0 ? args[0] : Object.class, env));
            return out;
        }
        if (Map.class.isAssignableFrom(c) && (v instanceof List || v instanceof Map)) {
            Map<Object, Object> out = c.isInterface() || Modifier.isAbstract(c.getModifiers()) ? new HashMap<>() : (Map<Object, Object>) construct(c);
            Map<String, Object> in = v instanceof Map ? (Map<String, Object>) v : new HashMap<>();
            if (v instanceof List) for (int i = 0; i < ((List<?>) v).size(); i++) if (((List<?>) v).get(i) != null) in.put(String.valueOf(i), ((List<?>) v).get(i));
            for (Map.Entry<String, Object> e : in.entrySet()) out.put(e.getKey(), convert(e.getValue(), args.length > 1 ? args[1] : Object.class, env));
            return out;
        }
        if (v instanceof Map && !c.isPrimitive() && !c.isInterface() && !c.getName().startsWith("java.")) {
            Map<TypeVariable<?>, Type> local = new HashMap<>(env);
            TypeVariable<?>[] params = c.getTypeParameters();
            for (int i = 0; i < args.length; i++) local.put(params[i], args[i] instanceof TypeVariable && env.containsKey(args[i]) ? env.get(args[i]) : args[i]);
            Object bean = construct(c);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) setProperty(bean, e.getKey(), e.getValue(), local);
            return bean;
        }
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + type.getTypeName());
    }

    private static List<Object> byIntKey(Map<String, Object> m) {
        List<String> keys = new ArrayList<>(m.keySet());
        for (String k : keys) if (intKey(k) == null) throw new DatabaseException("Expected a List, found a Map with key " + k);
        keys.sort(KEY_ORDER);
        List<Object> out = new ArrayList<>();
        for (String k : keys) out.add(m.get(k));
        return out;
    }

    /** Sets the setter (setX or @PropertyName) or else the field that {@code key} names; unknown keys are skipped. */
    private static void setProperty(Object bean, String key, Object value, Map<TypeVariable<?>, Type> env) {
        try {
            for (Class<?> k = bean.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
                for (Method s : k.getDeclaredMethods()) {
                    if (s.getName().startsWith("set") && s.getName().length() > 3 && s.getParameterCount() == 1
                            && !s.isBridge() && usable(s) && name(s).equals(key)) {
                        s.setAccessible(true);
                        s.invoke(bean, convert(value, s.getGenericParameterTypes()[0], env));
                        return;
                    }
                }
            }
            for (Class<?> k = bean.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (usable(f) && name(f).equals(key)) {
                        Object converted = convert(value, f.getGenericType(), env);
                        if (converted == null && f.getType().isPrimitive()) return;
                        f.setAccessible(true);
                        f.set(bean, converted);
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to set " + key + " on " + bean.getClass().getName(), e);
        }
    }

    private static Object construct(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor", e);
        }
    }

    private static boolean usable(AccessibleObject o) {
        int mod = ((Member) o).getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !((Member) o).isSynthetic() && !o.isAnnotationPresent(Exclude.class);
    }

    private static String name(Field f) {
        PropertyName p = f.getAnnotation(PropertyName.class);
        return p != null ? p.value() : f.getName();
    }

    /** @PropertyName, else the accessor name without get/set/is and with its leading capitals lowered. */
    private static String name(Method m) {
        PropertyName p = m.getAnnotation(PropertyName.class);
        if (p != null) return p.value();
        char[] chars = m.getName().substring(m.getName().startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object node) {
        return (Map<String, Object>) node;
    }
}
