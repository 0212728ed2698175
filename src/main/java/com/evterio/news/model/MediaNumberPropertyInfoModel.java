/*
 * Typed BaseListModel of MediaNumberPropertyInfo items; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseListModel;
import com.evterio.base.model.MediaNumberPropertyInfo;

public class MediaNumberPropertyInfoModel extends BaseListModel<MediaNumberPropertyInfo>{
}
