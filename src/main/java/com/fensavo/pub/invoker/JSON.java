package com.fensavo.pub.invoker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the member types of composed schemas, so that an instance can be checked against a
 * oneOf wrapper's members.
 */
public class JSON {

    /**
     * Each composed class maps to its member classes by schema name; a class with no entry has no
     * descendants.
     */
    private static final Map<Class<?>, Map<String, Class<?>>> modelDescendants = new HashMap<Class<?>, Map<String, Class<?>>>();

    /**
     * Register the member types of a composed schema.
     *
     * @param modelClass the composed schema's class
     * @param descendants its member classes, keyed by schema name
     */
    public static void registerDescendants(Class<?> modelClass, Map<String, Class<?>> descendants) {
        // A second registration for the same class replaces the first map rather than merging with
        // it.
        modelDescendants.put(modelClass, descendants);
    }

    /**
     * Check whether an object is an instance of a model class or of any of its registered
     * descendants, walked recursively.
     *
     * @param modelClass the model class
     * @param inst the object to check; null is never an instance
     * @param visitedClasses the classes already walked, so that a cycle ends
     * @return true when inst is an instance of modelClass or of one of its descendants
     */
    public static boolean isInstanceOf(Class<?> modelClass, Object inst, Set<Class<?>> visitedClasses) {
        // Class.isInstance is false for null, so a null inst never matches at any depth.
        if (modelClass.isInstance(inst)) {
            return true;
        }
        // Set.add is false for a class already walked, so cycles end and a class reached along two
        // paths is expanded only once.
        if (!visitedClasses.add(modelClass)) {
            return false;
        }
        Map<String, Class<?>> descendants = modelDescendants.get(modelClass);
        if (descendants != null) {
            for (Class<?> childType : descendants.values()) {
                // The first matching descendant ends the walk; map order changes only how soon
                // true is returned.
                if (isInstanceOf(childType, inst, visitedClasses)) {
                    return true;
                }
            }
        }
        return false;
    }
}
