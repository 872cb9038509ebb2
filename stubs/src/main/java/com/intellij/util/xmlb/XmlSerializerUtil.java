/*
 * Stand-in for IntelliJ's XmlSerializerUtil: copyBean copies the saved state of one bean into
 * another of its class (every instance field that is neither `transient` nor marked @Transient).
 */
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class XmlSerializerUtil {
    private XmlSerializerUtil() {
    }

    public static <T> void copyBean(T from, T to) {
        for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(to)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || Modifier.isFinal(modifiers)
                        || field.isAnnotationPresent(Transient.class) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException | RuntimeException e) {
                    throw new IllegalStateException("Cannot copy " + field + ": " + e, e);
                }
            }
        }
    }
}
