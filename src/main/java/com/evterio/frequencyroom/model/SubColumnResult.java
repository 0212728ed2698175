/*
 * Binds the shared BaseListModel list wrapper to SubColumnModel items.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseListModel;

public class SubColumnResult  extends BaseListModel<SubColumnModel> {
}
