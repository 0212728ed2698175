// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// A URL to load, with its request headers.
package com.bumptech.glidelibx.load.model;

import java.util.Map;

public class GlideUrl {

    private final String url;
    private final Headers headers;

    public GlideUrl(String url) {
        // Accepts a null or empty URL; Glide 3 throws IllegalArgumentException there.
        this(url, Headers.NONE);
    }

    public GlideUrl(String url, Headers headers) {
        this.url = url;
        this.headers = headers;
    }

    public String toStringUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    @Override
    public String toString() {
        return url;
    }
}
