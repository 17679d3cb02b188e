package com.fensavo.pub.model;

import com.fensavo.pub.invoker.JSON;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper for a oneOf of FailureEnvelopeV1 and InvalidBodyEnvelopeV1; it serializes as the wrapped
 * value itself, with no extra envelope field.
 */
@JsonDeserialize(using = InlineObject.InlineObjectDeserializer.class)
@JsonSerialize(using = InlineObject.InlineObjectSerializer.class)
public class InlineObject extends AbstractOpenApiSchema {

    private static final Logger log = Logger.getLogger(InlineObject.class.getName());

    public static class InlineObjectSerializer extends StdSerializer<InlineObject> {
        public InlineObjectSerializer(Class<InlineObject> t) {
            super(t);
        }

        public InlineObjectSerializer() {
            this(null);
        }

        @Override
        public void serialize(InlineObject value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
          // Writes the wrapped instance directly, so the output shape is that of the chosen
          // envelope.
          jgen.writeObject(value.getActualInstance());
        }
    }

    public static class InlineObjectDeserializer extends StdDeserializer<InlineObject> {
        public InlineObjectDeserializer() {
            this(InlineObject.class);
        }

        public InlineObjectDeserializer(Class<?> vc) {
            super(vc);
        }

        @Override
        public InlineObject deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            // deserialize InlineObject
            JsonNode tree = jp.readValueAsTree();            
            Object deserialized = null;
            boolean typeCoercion = ctxt.isEnabled(MapperFeature.ALLOW_COERCION_OF_SCALARS);
            int match = 0;
            // The token is read from a fresh traversal of the buffered tree, so jp itself is not
            // advanced; each branch below re-traverses the same tree.
            JsonToken token = tree.traverse(jp.getCodec()).nextToken();
            // deserialize FailureEnvelopeV1
            try {
                boolean attemptParsing = true;
                // ensure that we respect type coercion as set on the client ObjectMapper
                if (FailureEnvelopeV1.class.equals(Integer.class) || FailureEnvelopeV1.class.equals(Long.class) || FailureEnvelopeV1.class.equals(Float.class) || FailureEnvelopeV1.class.equals(Double.class) || FailureEnvelopeV1.class.equals(Boolean.class) || FailureEnvelopeV1.class.equals(String.class)) {
                    // With coercion off, a scalar target is tried only when the JSON token already
                    // has that type, e.g. VALUE_NUMBER_INT for Integer or Long.
                    attemptParsing = typeCoercion;
                    if (!attemptParsing) {
                        attemptParsing |= ((FailureEnvelopeV1.class.equals(Integer.class) || FailureEnvelopeV1.class.equals(Long.class)) && token == JsonToken.VALUE_NUMBER_INT);
                        attemptParsing |= ((FailureEnvelopeV1.class.equals(Float.class) || FailureEnvelopeV1.class.equals(Double.class)) && token == JsonToken.VALUE_NUMBER_FLOAT);
                        attemptParsing |= (FailureEnvelopeV1.class.equals(Boolean.class) && (token == JsonToken.VALUE_FALSE || token == JsonToken.VALUE_TRUE));
                        attemptParsing |= (FailureEnvelopeV1.class.equals(String.class) && token == JsonToken.VALUE_STRING);
                    }
                }
                if (attemptParsing) {
                    // If both branches parse, this value is overwritten by the later one; that
                    // never escapes because match would be 2 and the method throws.
                    deserialized = tree.traverse(jp.getCodec()).readValueAs(FailureEnvelopeV1.class);
                    // This approach attempts to parse the JSON into each schema.
                    match++;
                    log.log(Level.FINER, "Input data matches schema 'FailureEnvelopeV1'");
                }
            } catch (Exception e) {
                // deserialization failed, continue
                log.log(Level.FINER, "Input data does not match schema 'FailureEnvelopeV1'", e);
            }
            // deserialize InvalidBodyEnvelopeV1
            try {
                boolean attemptParsing = true;
                // ensure that we respect type coercion as set on the client ObjectMapper
                if (InvalidBodyEnvelopeV1.class.equals(Integer.class) || InvalidBodyEnvelopeV1.class.equals(Long.class) || InvalidBodyEnvelopeV1.class.equals(Float.class) || InvalidBodyEnvelopeV1.class.equals(Double.class) || InvalidBodyEnvelopeV1.class.equals(Boolean.class) || InvalidBodyEnvelopeV1.class.equals(String.class)) {
                    attemptParsing = typeCoercion;
                    if (!attemptParsing) {
                        attemptParsing |= ((InvalidBodyEnvelopeV1.class.equals(Integer.class) || InvalidBodyEnvelopeV1.class.equals(Long.class)) && token == JsonToken.VALUE_NUMBER_INT);
                        attemptParsing |= ((InvalidBodyEnvelopeV1.class.equals(Float.class) || InvalidBodyEnvelopeV1.class.equals(Double.class)) && token == JsonToken.VALUE_NUMBER_FLOAT);
                        attemptParsing |= (InvalidBodyEnvelopeV1.class.equals(Boolean.class) && (token == JsonToken.VALUE_FALSE || token == JsonToken.VALUE_TRUE));
                        attemptParsing |= (InvalidBodyEnvelopeV1.class.equals(String.class) && token == JsonToken.VALUE_STRING);
                    }
                }
                if (attemptParsing) {
                    deserialized = tree.traverse(jp.getCodec()).readValueAs(InvalidBodyEnvelopeV1.class);
                    // This approach attempts to parse the JSON into each schema.
                    match++;
                    log.log(Level.FINER, "Input data matches schema 'InvalidBodyEnvelopeV1'");
                }
            } catch (Exception e) {
                // deserialization failed, continue
                log.log(Level.FINER, "Input data does not match schema 'InvalidBodyEnvelopeV1'", e);
            }

            if (match == 1) {
                InlineObject ret = new InlineObject();
                ret.setActualInstance(deserialized);
                return ret;
            }
            // Exactly one branch must succeed. Zero matches, or a body that parses as both
            // envelopes (match == 2), both fail here, so an input valid under both schemas is
            // rejected rather than resolved by order.
            throw new IOException(String.format("Failed deserialization for InlineObject: %d classes match result, expected 1", match));
        }

        /**
         * Handle deserialization of the 'null' value.
         */
        @Override
        public InlineObject getNullValue(DeserializationContext ctxt) throws JsonMappingException {
            // A JSON null is rejected outright instead of yielding an InlineObject with no
            // instance.
            throw new JsonMappingException(ctxt.getParser(), "InlineObject cannot be null");
        }
    }

     // store a list of schema names defined in oneOf
    public static final Map<String, Class<?>> schemas = new HashMap<String, Class<?>>();

    public InlineObject() {
        // Starts with no actual instance; getActualInstance returns whatever the superclass holds
        // until setActualInstance is called.
        super("oneOf", Boolean.FALSE);
    }
    
    public InlineObject(FailureEnvelopeV1 o) {
        super("oneOf", Boolean.FALSE);
        setActualInstance(o);
    }

    public InlineObject(InvalidBodyEnvelopeV1 o) {
        super("oneOf", Boolean.FALSE);
        setActualInstance(o);
    }

    static {
        schemas.put("FailureEnvelopeV1", FailureEnvelopeV1.class);
        schemas.put("InvalidBodyEnvelopeV1", InvalidBodyEnvelopeV1.class);
        // Registers the two member types with JSON under InlineObject, passing a read-only view;
        // the public schemas map itself stays mutable.
        JSON.registerDescendants(InlineObject.class, Collections.unmodifiableMap(schemas));
    }

    @Override
    public Map<String, Class<?>> getSchemas() {
        return InlineObject.schemas;
    }

    /**
     * Set the instance that matches the oneOf child schema, check
     * the instance parameter is valid against the oneOf child schemas:
     * FailureEnvelopeV1, InvalidBodyEnvelopeV1
     *
     * It could be an instance of the 'oneOf' schemas.
     * The oneOf child schemas may themselves be a composed schema (allOf, anyOf, oneOf).
     */
    @Override
    public void setActualInstance(Object instance) {
        // A fresh visited set is passed to each check; JSON.isInstanceOf uses it while walking
        // nested composed schemas.
        if (JSON.isInstanceOf(FailureEnvelopeV1.class, instance, new HashSet<Class<?>>())) {
            super.setActualInstance(instance);
            return;
        }

        if (JSON.isInstanceOf(InvalidBodyEnvelopeV1.class, instance, new HashSet<Class<?>>())) {
            super.setActualInstance(instance);
            return;
        }

        // Any other type, including values of neither member class, is rejected with an unchecked
        // exception rather than stored.
        throw new RuntimeException("Invalid instance type. Must be FailureEnvelopeV1, InvalidBodyEnvelopeV1");
    }

    /**
     * Get the actual instance, which can be the following:
     * FailureEnvelopeV1, InvalidBodyEnvelopeV1
     *
     * @return The actual instance (FailureEnvelopeV1, InvalidBodyEnvelopeV1)
     */
    @Override
    public Object getActualInstance() {
        return super.getActualInstance();
    }

    /**
     * Get the actual instance of `FailureEnvelopeV1`. If the actual instance is not `FailureEnvelopeV1`,
     * the ClassCastException will be thrown.
     *
     * @return The actual instance of `FailureEnvelopeV1`
     * @throws ClassCastException if the instance is not `FailureEnvelopeV1`
     */
    public FailureEnvelopeV1 getFailureEnvelopeV1() throws ClassCastException {
        // Casts without checking, so callers should test the type via getActualInstance first.
        return (FailureEnvelopeV1)super.getActualInstance();
    }

    /**
     * Get the actual instance of `InvalidBodyEnvelopeV1`. If the actual instance is not `InvalidBodyEnvelopeV1`,
     * the ClassCastException will be thrown.
     *
     * @return The actual instance of `InvalidBodyEnvelopeV1`
     * @throws ClassCastException if the instance is not `InvalidBodyEnvelopeV1`
     */
    public InvalidBodyEnvelopeV1 getInvalidBodyEnvelopeV1() throws ClassCastException {
        return (InvalidBodyEnvelopeV1)super.getActualInstance();
    }

    public String toUrlQueryString() {
        return toUrlQueryString(null);
    }

    public String toUrlQueryString(String prefix) {
        String suffix = "";
        String containerSuffix = "";
        String containerPrefix = "";
        // A null prefix yields form style keys like one_of_0...; a prefix such as "id" yields
        // deepObject keys like id[one_of_0]....
        if (prefix == null) {
            // style=form, explode=true, e.g. /pet?name=cat&type=manx
            prefix = "";
        } else {
            // deepObject style e.g. /pet?id[name]=cat&id[type]=manx
            prefix = prefix + "[";
            suffix = "]";
            containerSuffix = "]";
            containerPrefix = "[";
        }

        StringJoiner joiner = new StringJoiner("&");

        // delegate to the query string of whichever oneOf schema the actual instance is
        if (getActualInstance() instanceof FailureEnvelopeV1) {
            if (getActualInstance() != null) {
                // The member index follows oneOf order: one_of_0 for FailureEnvelopeV1, one_of_1
                // for InvalidBodyEnvelopeV1.
                joiner.add(((FailureEnvelopeV1)getActualInstance()).toUrlQueryString(prefix + "one_of_0" + suffix));
            }
            return joiner.toString();
        } else if (getActualInstance() instanceof InvalidBodyEnvelopeV1) {
            if (getActualInstance() != null) {
                joiner.add(((InvalidBodyEnvelopeV1)getActualInstance()).toUrlQueryString(prefix + "one_of_1" + suffix));
            }
            return joiner.toString();
        }
        // Returns null, not an empty string, when no instance is set.
        return null;
    }
}
