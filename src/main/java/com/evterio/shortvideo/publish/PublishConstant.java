/*
 * Holds the publish screen's view contract, which adds nothing to BaseView.
 */
package com.evterio.shortvideo.publish;

import com.evterio.base.mvp.base.BaseView;

/**
 * 发布小视频页面的约定
 */
public class PublishConstant {

    public interface PublishView extends BaseView {
    }
}
