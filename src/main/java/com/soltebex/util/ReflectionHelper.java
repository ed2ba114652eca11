package com.soltebex.util;

import java.lang.reflect.Constructor;

/**
 * Finds constructors of optional network classes, which are built by name.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Constructor<?> getConstructor(Class<?> cls, Class<?>... parameterTypes) throws NoSuchMethodException {
        // Public constructors only; throws NoSuchMethodException when none takes exactly these
        // types.
        return cls.getConstructor(parameterTypes);
    }
}
