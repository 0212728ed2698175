// Stand-in for Skeleton (com.ethanhua.skeleton): no registry serves it.
package com.ethanhua.skeleton;

/**
 * Declares only hide(); the library's interface also declares show().
 */
public interface SkeletonScreen {
    void hide();
}
