/*
 * Collects text and file parameters for a request and renders them three ways: as a UTF-8 query
 * string, as a URL-encoded form, or as a multipart body once any file has been put.
 */
package com.dorrarix.sdk.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of a request: a query string for GET, a form for POST, multipart once a file is
 * put.
 */
public class RequestParams {
    /**
     * LinkedHashMap keeps insertion order, so parameters go out in the order first put; putting a
     * key again replaces its value but keeps its place.
     */
    private final Map<String, String> strings = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        // A null key or value is dropped without notice, so the parameter is simply absent from
        // the request.
        if (key != null && value != null) {
            strings.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            // For a null file the message is the text "null".
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    public String getParamString() {
        // Only text parameters are formatted; files never appear in the query string.
        return URLEncodedUtils.format(getParamsList(), "UTF-8");
    }

    public HttpEntity getEntity() throws UnsupportedEncodingException {
        if (files.isEmpty()) {
            return new UrlEncodedFormEntity(getParamsList(), "UTF-8");
        }
        // Text parts are added before file parts, each in insertion order.
        MultipartEntity entity = new MultipartEntity();
        for (Map.Entry<String, String> e : strings.entrySet()) {
            entity.addPart(e.getKey(), new StringBody(e.getValue(), Charset.forName("UTF-8")));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            entity.addPart(e.getKey(), new FileBody(e.getValue()));
        }
        return entity;
    }

    private List<NameValuePair> getParamsList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : strings.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return list;
    }
}
