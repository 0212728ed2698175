/*
 * Concrete BaseBodyDataModel of MediaFansInfo; queryDetail parses the detail response into it.
 */
package com.evterio.medianumber.model;

import com.evterio.base.model.BaseBodyDataModel;

public class MediaNumberDetailResult extends BaseBodyDataModel<MediaFansInfo> {

}
