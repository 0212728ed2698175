/*
 * List response type bound to MediaNumFocusInfo entries through BaseListModel.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseListModel;

public class MediaNumFocusResult extends BaseListModel<MediaNumFocusInfo> {

}
