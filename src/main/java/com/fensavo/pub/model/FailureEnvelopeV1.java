package com.fensavo.pub.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

/**
 * Error body of a failed request: an error code and a message.
 */
public class FailureEnvelopeV1 {

    // the error code, e.g. "not_found"
    @JsonProperty("error")
    private String error;

    @JsonProperty("message")
    private String message;

    /**
     * Jackson needs this no-argument constructor to build the object when reading JSON.
     */
    public FailureEnvelopeV1() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Convert the instance into URL query string.
     *
     * @param prefix prefix of the query string; null for form style, else deepObject under it
     * @return URL query string
     */
    public String toUrlQueryString(String prefix) {
        String suffix = "";
        // Only null selects form style; an empty prefix still brackets the keys, e.g.
        // [error]=not_found.
        if (prefix == null) {
            // style=form, explode=true, e.g. error=not_found
            prefix = "";
        } else {
            // deepObject style e.g. id[error]=not_found
            prefix = prefix + "[";
            suffix = "]";
        }

        // With both fields null nothing is added and the result is the empty string.
        StringJoiner joiner = new StringJoiner("&");

        // add `error` to the URL query string
        if (getError() != null) {
            // URLEncoder writes spaces as "+", turned here into %20, e.g. "no such post" becomes
            // no%20such%20post; a literal plus is already %2B and stays so.
            joiner.add(String.format("%serror%s=%s", prefix, suffix, URLEncoder.encode(getError(), StandardCharsets.UTF_8).replace("+", "%20")));
        }

        // add `message` to the URL query string
        if (getMessage() != null) {
            joiner.add(String.format("%smessage%s=%s", prefix, suffix, URLEncoder.encode(getMessage(), StandardCharsets.UTF_8).replace("+", "%20")));
        }

        return joiner.toString();
    }
}
