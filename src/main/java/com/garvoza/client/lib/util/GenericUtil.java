package com.garvoza.client.lib.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the objects named by the type arguments of a generic superclass, e.g. the presenter
 * and model of MVPActivity&lt;P, M&gt;.
 */
public class GenericUtil {

    /**
     * A new instance (no-argument constructor) of the index-th type argument of the nearest
     * generic superclass of owner's class. Throws when that argument is not a concrete class.
     */
    public static Object getGenericArgument(Object owner, int index) {
        Class<?> type = owner.getClass();
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                if (index < arguments.length && arguments[index] instanceof Class) {
                    try {
                        return ((Class<?>) arguments[index]).newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException("cannot create " + arguments[index], e);
                    }
                }
            }
            type = type.getSuperclass();
        }
        throw new IllegalStateException(owner.getClass().getName() + " has no type argument " + index);
    }
}
