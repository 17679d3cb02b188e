package com.fensavo.pub.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

/**
 * Error body of a request whose body was refused: a message and the field that failed.
 */
public class InvalidBodyEnvelopeV1 {

    @JsonProperty("message")
    private String message;

    // the request body's field that failed
    @JsonProperty("field")
    private String field;

    /**
     * Jackson needs this no-argument constructor to build the object when reading JSON.
     */
    public InvalidBodyEnvelopeV1() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    /**
     * Convert the instance into URL query string.
     *
     * @param prefix prefix of the query string; null for form style, else deepObject under it
     * @return URL query string
     */
    public String toUrlQueryString(String prefix) {
        String suffix = "";
        // Only null selects form style; an empty prefix still gives bracketed keys such as
        // [field]=title.
        if (prefix == null) {
            // style=form, explode=true, e.g. field=title
            prefix = "";
        } else {
            // deepObject style e.g. id[field]=title
            prefix = prefix + "[";
            suffix = "]";
        }

        // When message and field are both null the result is the empty string.
        StringJoiner joiner = new StringJoiner("&");

        // add `message` to the URL query string
        if (getMessage() != null) {
            // Fields are written message first, then field; callers comparing query strings depend
            // on that order.
            joiner.add(String.format("%smessage%s=%s", prefix, suffix, URLEncoder.encode(getMessage(), StandardCharsets.UTF_8).replace("+", "%20")));
        }

        // add `field` to the URL query string
        if (getField() != null) {
            // Spaces become %20 rather than "+", e.g. "too long" gives too%20long, while the key
            // and prefix are written unencoded.
            joiner.add(String.format("%sfield%s=%s", prefix, suffix, URLEncoder.encode(getField(), StandardCharsets.UTF_8).replace("+", "%20")));
        }

        return joiner.toString();
    }
}
