/*
 * Callback that receives integer progress updates while media is compressed.
 */
package com.evterio.base.service.publish;

public interface CompressProgress {
    void updateProgress(int progress);
}
