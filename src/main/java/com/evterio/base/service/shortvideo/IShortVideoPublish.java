/*
 * Contract for publishing a short video: register a compression-progress listener, stop
 * compression, or publish from a ShortVideoPublishInfo.
 */
package com.evterio.base.service.shortvideo;

import com.evterio.base.service.publish.CompressProgress;

public interface IShortVideoPublish {
    void setCopressProgressListener(CompressProgress compressProgress);

    void setCopressStop();

    void publish(ShortVideoPublishInfo shortVideoPublishInfo);

}
