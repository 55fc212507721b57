// Part of the stand-in for Firebase Realtime Database (no registry serves firebase-database): turns
// the app's values into the stored form and back. Objects map by field, under the field's
// PropertyName or else its name; numbers are kept as Long or Double and converted to the field's
// type when read; a missing key leaves the field's default.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {
    /** Keys that are 32-bit integers come first, in numeric order, then the others as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) {
            return x.equals(y) ? a.compareTo(b) : x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private ValueMapper() {
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Map<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** The stored form of value; null for nothing, an empty map included. */
    static Object toStore(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Map) {
            Map<String, Object> map = newMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toStore(entry.getValue());
                if (child != null) {
                    // Any key is turned into text here, whereas Firebase refuses maps whose keys
                    // are not strings.
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : Collections.unmodifiableMap(map);
        }
        // Arrays are stored as lists here, whereas Firebase refuses arrays and asks for lists.
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (value instanceof Collection) {
                for (Object element : (Collection<?>) value) {
                    list.add(toStore(element));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    list.add(toStore(Array.get(value, i)));
                }
            }
            return list.isEmpty() ? null : Collections.unmodifiableList(list);
        }
        Map<String, Object> fields = newMap();
        try {
            // Takes every instance field of any visibility, whereas Firebase maps only public
            // fields and public getters and setters.
            for (Field field : fieldsOf(value.getClass())) {
                Object child = toStore(field.get(value));
                if (child != null) {
                    fields.put(keyOf(field), child);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName(), e);
        }
        return fields.isEmpty() ? null : Collections.unmodifiableMap(fields);
    }

    /** The stored value read as type. */
    static Object fromStore(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == Object.class || type.isInstance(value)) {
            return value;
        }
        // Turns any stored value into text, whereas Firebase fails when a non-string value is read
        // as a String.
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == short.class || type == Short.class) return number.shortValue();
        }
        if ((type == boolean.class || type == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        // An enum, stored as its name, lands here and fails, whereas Firebase reads it back by
        // name; errors here are IllegalArgumentException, not Firebase's DatabaseException.
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Cannot read " + value + " as " + type.getName());
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (Field field : fieldsOf(type)) {
                String key = keyOf(field);
                if (map.containsKey(key)) {
                    field.set(object, fromStore(map.get(key), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName(), e);
        }
    }

    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String keyOf(Field field) {
        PropertyName name = field.getAnnotation(PropertyName.class);
        return name != null ? name.value() : field.getName();
    }
}
