// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// What a request keeps in the disk cache: NONE keeps nothing; the others keep the source bytes.
package com.bumptech.glidelibx.load.engine;

public enum DiskCacheStrategy {
    ALL, NONE, SOURCE, RESULT
}
