/*
 * Volley calls getBody and getBodyContentType while sending, then parseNetworkResponse turns the
 * raw reply bytes into a T, and only for a successful parse deliverResponse hands that object to
 * the listener. Parse and network failures go to the error listener passed to the constructor.
 */
package com.jalrazo.intruck.connector;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * Volley request that sends a JSON body and parses the reply with Gson into the given class.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Receives the body of an internal server error.
     */
    public interface InternalServerErrorListener {
        void onErrorResponse(String message);
    }

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

    private final Gson gson = new Gson();
    private final Class<T> responseClass;
    private final String body;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> responseClass, String body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.body = body;
        this.listener = listener;
        // Every answer is live data of the session.
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no request body. UTF-8 is supported on every JVM, so the catch
            // exists only because getBytes declares the checked exception.
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to utf-8 when none is
            // named, e.g. "charset=iso-8859-1" decodes the bytes as ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Text that is not valid JSON for responseClass becomes a ParseError. Cache headers
            // are parsed, but setShouldCache(false) keeps them from being stored.
            return Response.success(gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
