/*
 * Tests AdaptedHttpStack by wrapping a lambda HttpStack that returns a fixed Apache response, then
 * checking the volley HttpResponse that comes out. The checks cover status, headers kept in order
 * with duplicates, content length, the same unread body stream, and a null body when there is no
 * entity. They also cover an IOException for a length past int range, and a
 * ConnectTimeoutException rethrown as SocketTimeoutException with its message kept.
 */
package com.mopub.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;

public class AdaptedHttpStackTest {

    private static HttpResponse through(final org.apache.http.HttpResponse response) throws Exception {
        // The lambda ignores both arguments and returns the given response, so passing a null
        // request and an empty header map is enough here.
        return new AdaptedHttpStack((request, headers) -> response).executeRequest(null, Collections.emptyMap());
    }

    @Test
    public void legacyResponseComesThroughWithHeadersInOrderAndUnreadBody() throws Exception {
        BasicHttpResponse legacy = new BasicHttpResponse(HttpVersion.HTTP_1_1, 201, "Created");
        legacy.addHeader("Set-Cookie", "a=1");
        legacy.addHeader("X-Id", "7");
        // A second Set-Cookie after X-Id checks that duplicate names stay separate entries in
        // insertion order, so index 2 must be b=2.
        legacy.addHeader("Set-Cookie", "b=2");
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream body = new ByteArrayInputStream(new byte[]{1, 2, 3});
        entity.setContent(body);
        entity.setContentLength(3);
        legacy.setEntity(entity);

        HttpResponse response = through(legacy);
        assertEquals(201, response.getStatusCode());
        assertEquals(3, response.getHeaders().size());
        assertEquals("Set-Cookie", response.getHeaders().get(2).getName());
        assertEquals("b=2", response.getHeaders().get(2).getValue());
        assertEquals(3, response.getContentLength());
        // assertSame together with available() still being 3 shows the stream is handed over as
        // the same object, with none of its bytes read.
        assertSame(body, response.getContent());
        assertEquals(3, body.available());
    }

    @Test
    public void noEntityMeansNoBodyAndTooLargeThrows() throws Exception {
        assertNull(through(new BasicHttpResponse(HttpVersion.HTTP_1_1, 204, "No Content")).getContent());

        BasicHttpResponse large = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        BasicHttpEntity entity = new BasicHttpEntity();
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so the length cannot fit an
        // int, and the message carries the long value unchanged.
        entity.setContentLength(3_000_000_000L);
        large.setEntity(entity);
        try {
            through(large);
            fail();
        } catch (IOException e) {
            assertEquals("Response too large: 3000000000", e.getMessage());
        }
    }

    @Test
    public void connectTimeoutBecomesSocketTimeout() throws Exception {
        AdaptedHttpStack stack = new AdaptedHttpStack((request, headers) -> {
            // ConnectTimeoutException is an InterruptedIOException but not a
            // SocketTimeoutException, so reaching the catch below proves the adapter converted it.
            throw new ConnectTimeoutException("slow host");
        });
        try {
            stack.executeRequest(null, Collections.emptyMap());
            fail();
        } catch (SocketTimeoutException e) {
            assertEquals("slow host", e.getMessage());
        }
    }
}
