package com.fentavia.vcm.vcm_apps.Activity.Helper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Converter;

/**
 * Converter for endpoints typed as String: the body is read as plain text, and text is sent as a
 * plain text body.
 */
public class ToStringConverter implements Converter<String> {
    /**
     * Sent as UTF-8; OkHttp adds that charset to the type, since this one names none.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

    @Override
    public String fromBody(ResponseBody body) throws IOException {
        // Reads the whole body into one string in memory and closes it.
        return body.string();
    }

    @Override
    public RequestBody toBody(String value) {
        return RequestBody.create(MEDIA_TYPE, value);
    }
}
