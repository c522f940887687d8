/*
 * Reflection helpers that look up fields and methods by name, including non-public and inherited
 * ones, and read, write or invoke them. Lookups walk from the given class up through its
 * superclasses until Object is reached. Failures are swallowed, so callers get null (or nothing
 * happens) instead of an exception.
 */
package app.util;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Derives parameter types from the runtime classes of args, finds the method with findMethod
     * and invokes it; any failure, such as a null argument, no matching method or an exception
     * from the target, returns null.
     */
    public static Object invokeMethod(Object receiver, Class<?> classType, String methodName, Object... args) {
        try {
            if (args == null) {
                args = new Object[0];
            }
            Class[] paramTypes = new Class[args.length];
            for (int index = 0; index < args.length; index++) {
                // Integer, Long, Boolean and Float are mapped to their primitives and any Context
                // subclass to Context, since getDeclaredMethod matches types exactly; other
                // arguments must match the declared parameter class, so a String passed for a
                // CharSequence parameter finds no method.
                paramTypes[index] = args[index].getClass();
                if (Integer.class.equals(paramTypes[index])) {
                    paramTypes[index] = int.class;
                } else if (Long.class.equals(paramTypes[index])) {
                    paramTypes[index] = long.class;
                } else if (Boolean.class.equals(paramTypes[index])) {
                    paramTypes[index] = boolean.class;
                } else if (Float.class.equals(paramTypes[index])) {
                    paramTypes[index] = float.class;
                } else if (args[index] instanceof Context) {
                    paramTypes[index] = Context.class;
                }
            }
            // When no method matches, findMethod returns null and the invoke call throws, which
            // the catch turns into null.
            Method method = findMethod(classType, methodName, paramTypes);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the declared field on clazz and, on failure, recurses into the superclass; returns
     * null once Object itself lacks the field.
     */
    public static Field findField(Class<?> clazz, String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (Exception e) {
            if (!clazz.equals(Object.class)) {
                field = findField(clazz.getSuperclass(), fieldName);
            }
        }
        return field;
    }

    /**
     * Searches only fields declared directly on the receiver's runtime class, not inherited ones,
     * unlike getFieldValue.
     */
    public static Object getField(Object receiver, String fieldName) {
        if (receiver != null) {
            try {
                Class<?> classType = receiver.getClass();
                Field field = classType.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(receiver);
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * Reads a field through findField, so inherited fields are found; returns null for a null
     * receiver, a missing field or a failed read.
     */
    public static Object getFieldValue(Object receiver, String fieldName) {
        if (receiver != null) {
            Class<?> clazz = receiver.getClass();
            // When the receiver is itself a Class, its own fields are searched, which makes this
            // read static fields of that class.
            if (receiver instanceof Class) {
                clazz = (Class<?>) receiver;
            }
            Field field = findField(clazz, fieldName);
            if (field != null) {
                try {
                    return field.get(receiver);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Like findField, but matches the exact parameter types on each class up the hierarchy and
     * makes the match accessible.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>... types) {
        Method method = null;
        try {
            method = cls.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
        } catch (Exception e) {
            if (!cls.equals(Object.class)) {
                method = findMethod(cls.getSuperclass(), methodName, types);
            }
        }
        return method;
    }

    /**
     * Uses the receiver's runtime class as the starting point for the method search; a null
     * receiver returns null without invoking.
     */
    public static Object invokeMethodByName(Object receiver, String methodName, Object... args) {
        if (receiver != null) {
            return invokeMethod(receiver, receiver.getClass(), methodName, args);
        }
        return null;
    }

    /**
     * Finds the field up the hierarchy and assigns value; a missing field or a failed assignment
     * is silently ignored.
     */
    public static void setField(Object receiver, String fieldName, Object value) {
        if (receiver != null) {
            Field valueField = findField(receiver.getClass(), fieldName);
            if (valueField != null) {
                try {
                    valueField.set(receiver, value);
                } catch (Exception e) {
                }
            }
        }
    }
}
