// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Animation run when a result is shown (results are shown without one here).
package com.bumptech.glidelibx.request.animation;

public interface GlideAnimation<R> {
}
