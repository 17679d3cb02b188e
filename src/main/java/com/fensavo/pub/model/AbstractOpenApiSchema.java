package com.fensavo.pub.model;

import java.util.Map;

/**
 * Base of the composed-schema (oneOf) wrappers: holds the one instance that the wrapper stands for.
 */
public abstract class AbstractOpenApiSchema {

    // the instance that the composed schema wraps
    private Object instance;

    // whether the schema accepts null
    private final Boolean isNullable;

    // the composed schema's kind, e.g. "oneOf"
    private final String schemaType;

    /**
     * The schema kind and nullability are fixed here; only the wrapped instance changes later.
     */
    public AbstractOpenApiSchema(String schemaType, Boolean isNullable) {
        this.schemaType = schemaType;
        this.isNullable = isNullable;
    }

    /**
     * Get the member schemas of the composed schema, by name.
     *
     * @return the member classes, keyed by schema name
     */
    public abstract Map<String, Class<?>> getSchemas();

    /**
     * Null until an instance is set.
     */
    public Object getActualInstance() {
        return instance;
    }

    /**
     * This base setter takes any object, null included, with no check against getSchemas().
     */
    public void setActualInstance(Object instance) {
        this.instance = instance;
    }
}
