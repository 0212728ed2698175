// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Frame progress of a playing GIF (a fork addition): frame current of total; onComplete at the end.
package com.bumptech.glidelibx.load.resource.gif;

public interface FrameProgressListener {

    void onFarmes(int totle, int current);

    void onComplete();
}
