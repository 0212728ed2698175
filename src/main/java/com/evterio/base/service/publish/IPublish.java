/*
 * Contract for a publish job: register progress and compression listeners, start from a
 * PublishInfo, query state and type, cancel, or stop compression.
 */
package com.evterio.base.service.publish;

import com.evterio.base.model.PublishInfo;

public interface IPublish {

    void setProgressListener(ProgressListener imagePublishListener);

    void setCopressProgressListener(CompressProgress imagePublishListener);


    boolean isPublishing();

    PublishInfo.PublishType getPublishType();

    void startPublish(PublishInfo publishInfo);

    void setCopressStop();

    void cancelPublish();

}
