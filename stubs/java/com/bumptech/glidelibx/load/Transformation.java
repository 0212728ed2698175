// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// A transformation of a decoded resource (bitmapTransform applies them to still images).
package com.bumptech.glidelibx.load;

public interface Transformation<T> {

    /**
     * @return the transformed resource (may be the same object)
     */
    T transform(T toTransform, int outWidth, int outHeight);

    /**
     * @return a stable id of the transformation and its settings
     */
    String getId();
}
