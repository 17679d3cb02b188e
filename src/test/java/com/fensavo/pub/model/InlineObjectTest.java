/*
 * Checks that InlineObject reads a JSON error body into whichever of FailureEnvelopeV1 or
 * InvalidBodyEnvelopeV1 it matches, refuses bodies matching both, neither or null, and writes
 * itself back as the bare envelope. Also checks that only those two member types can be wrapped,
 * through setActualInstance and JSON.isInstanceOf, and how the query string nests each member
 * under a one_of_N key.
 */
package com.fensavo.pub.model;

import com.fensavo.pub.invoker.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

import java.util.HashSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InlineObjectTest {

    private final ObjectMapper mapper = new ObjectMapper();

    private static FailureEnvelopeV1 failure(String error, String message) {
        FailureEnvelopeV1 envelope = new FailureEnvelopeV1();
        envelope.setError(error);
        envelope.setMessage(message);
        return envelope;
    }

    @Test
    void readsTheEnvelopeTheBodyMatches() throws Exception {
        InlineObject failure = mapper.readValue("{\"error\":\"not_found\",\"message\":\"no such post\"}", InlineObject.class);
        assertEquals("not_found", failure.getFailureEnvelopeV1().getError());
        assertEquals("no such post", failure.getFailureEnvelopeV1().getMessage());

        InlineObject invalid = mapper.readValue("{\"message\":\"too long\",\"field\":\"title\"}", InlineObject.class);
        assertEquals("too long", invalid.getInvalidBodyEnvelopeV1().getMessage());
        assertEquals("title", invalid.getInvalidBodyEnvelopeV1().getField());
    }

    @Test
    void refusesBodiesMatchingBothNeitherOrNull() {
        // Each body must fail: the first has only message, which both envelopes declare, so it
        // fits both; the second fits neither; "null" fits none.
        for (String body : new String[] {"{\"message\":\"x\"}", "{\"other\":1}", "null"}) {
            assertThrows(Exception.class, () -> mapper.readValue(body, InlineObject.class), body);
        }
    }

    @Test
    void writesBackAsTheEnvelopeAlone() throws Exception {
        FailureEnvelopeV1 envelope = failure("not_found", "no such post");
        assertEquals(mapper.writeValueAsString(envelope), mapper.writeValueAsString(new InlineObject(envelope)));
    }

    @Test
    void wrapsOnlyTheOneOfMembers() {
        FailureEnvelopeV1 envelope = failure("not_found", "gone");
        InlineObject wrapped = new InlineObject(envelope);
        assertSame(envelope, wrapped.getFailureEnvelopeV1());
        assertThrows(RuntimeException.class, () -> wrapped.setActualInstance("not an envelope"));

        // InvalidBodyEnvelopeV1 is not an InlineObject, so this passes only through the member
        // types registered for InlineObject in JSON.
        assertTrue(JSON.isInstanceOf(InlineObject.class, new InvalidBodyEnvelopeV1(), new HashSet<>()));
        assertFalse(JSON.isInstanceOf(InlineObject.class, "not an envelope", new HashSet<>()));
    }

    @Test
    void rendersQueryStringFormOrDeepObject() {
        // Spaces come out as %20 because each envelope turns URLEncoder's + into %20, and the
        // failure envelope sits under one_of_0.
        assertEquals("one_of_0[error]=not_found&one_of_0[message]=no%20such%20post",
                new InlineObject(failure("not_found", "no such post")).toUrlQueryString());

        InvalidBodyEnvelopeV1 invalid = new InvalidBodyEnvelopeV1();
        invalid.setMessage("too long");
        invalid.setField("title");
        assertEquals("id[one_of_1][message]=too%20long&id[one_of_1][field]=title", new InlineObject(invalid).toUrlQueryString("id"));

        // An empty wrapper gives null, not an empty string.
        assertNull(new InlineObject().toUrlQueryString());
    }
}
