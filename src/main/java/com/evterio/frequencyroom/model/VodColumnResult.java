/*
 * Binds the shared BaseListModel list wrapper to VodColumnModel items.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseListModel;

public class VodColumnResult extends BaseListModel<VodColumnModel> {
}
