/*
 * Adapts an older Apache-based HttpStack to the BaseHttpStack interface. It runs the request
 * through the wrapped stack, turns a connect timeout into a SocketTimeoutException, copies the
 * status and headers into Volley's own types, and passes the body stream on together with its
 * length. The wrapped stack is fixed at construction.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/** {@link BaseHttpStack} implementation wrapping the given {@link HttpStack} instance. */
class AdaptedHttpStack extends BaseHttpStack {
    private final HttpStack httpStack;

    AdaptedHttpStack(final HttpStack stack) {
        this.httpStack = stack;
    }

    /**
     * Converts the Apache response into a Volley HttpResponse. Headers are copied one by one in
     * the order returned, duplicates included.
     */
    @SuppressWarnings("deprecation")
    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        org.apache.http.HttpResponse httpResponse;

        try {
            // The request and the extra headers go to the wrapped stack as given; any exception
            // other than a connect timeout propagates unchanged.
            httpResponse = httpStack.performRequest(request, additionalHeaders);
        }
        // Catch ConnectTimeoutException and throw SocketTimeoutException instead.
        catch (ConnectTimeoutException e) {
            // Only the message carries over; the ConnectTimeoutException is not attached as the
            // cause.
            throw new SocketTimeoutException(e.getMessage());
        }

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        org.apache.http.Header[] responseHeaders = httpResponse.getAllHeaders();
        // Sized to the header count up front, so the list never has to grow.
        List<com.mopub.volley.Header> headers = new ArrayList<>(responseHeaders.length);
        for (org.apache.http.Header responseHeader : responseHeaders) {
            headers.add(new com.mopub.volley.Header(responseHeader.getName(), responseHeader.getValue()));
        }

        // No entity means there is no response body
        if (httpResponse.getEntity() == null) {
            // The two-argument form, which carries no length or stream.
            return new HttpResponse(statusCode, headers);
        }

        // The content length must fit into an int
        long contentLength = httpResponse.getEntity().getContentLength();
        // A cast that changes the value means the length is outside int range, e.g. 3,000,000,000
        // casts to a negative int. An unknown length of -1 fits and passes through.
        if ((int) contentLength != contentLength) {
            // This is thrown before getContent is called, so the body stream is never requested.
            throw new IOException("Response too large: " + contentLength);
        }

        // The body stream is handed on without being read or closed here.
        return new HttpResponse(statusCode, headers,
                (int) httpResponse.getEntity().getContentLength(),
                httpResponse.getEntity().getContent());
    }
}
