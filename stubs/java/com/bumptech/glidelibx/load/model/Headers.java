// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Request headers of a GlideUrl.
package com.bumptech.glidelibx.load.model;

import java.util.Map;

public interface Headers {

    Headers NONE = new LazyHeaders.Builder().build();

    Map<String, String> getHeaders();
}
