/*
 * Concrete BaseListModel of MediaNumPublishInfo, the type that getContentOfficial4Page parses list
 * responses into.
 */
package com.evterio.medianumber.model;

import com.evterio.base.model.BaseListModel;

public class MediaNumPublishListResult extends BaseListModel<MediaNumPublishInfo> {

}
