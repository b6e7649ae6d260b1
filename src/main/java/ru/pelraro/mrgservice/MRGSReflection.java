/*
 * Reflection helpers: one probes whether a class can be loaded by name, the other walks an
 * object's class chain upward to read a named field, whatever its access modifier.
 */
package ru.pelraro.mrgservice;

import java.lang.reflect.Field;

public class MRGSReflection {

    /**
     * Tells whether the class can be loaded, which is how the SDK finds optional libraries.
     */
    public static boolean isClassExists(String className) {
        try {
            // Class.forName also initializes the class, so its static initializers run here;
            // catching Throwable turns linkage errors into false as well.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Reads a field, private ones included, declared by the object's class or a superclass.
     * @return its value, or null when there is no such field.
     */
    public static Object getField(Object object, String name) {
        // Starting at the runtime class means a field redeclared in a subclass shadows the
        // superclass one; a null object throws here.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // A null return cannot be told apart from a field that holds null.
                return null;
            }
        }
        return null;
    }
}
