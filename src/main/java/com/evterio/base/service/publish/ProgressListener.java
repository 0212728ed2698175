/*
 * Publish callbacks: a start signal, progress updates carrying a total size, url list and id, then
 * a completion flag.
 */
package com.evterio.base.service.publish;

import java.util.List;

public interface ProgressListener {

    void startPublish();

    void updateProgress(int progress, int allsize, List<String> urls, int id);

    void complete(boolean complete);
}
