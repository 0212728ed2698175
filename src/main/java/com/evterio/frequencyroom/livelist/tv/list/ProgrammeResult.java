/*
 * BaseListModel typed to ProgrammeInfo; it adds no members of its own.
 */
package com.evterio.frequencyroom.livelist.tv.list;

import com.evterio.base.model.BaseListModel;

public class ProgrammeResult extends BaseListModel<ProgrammeInfo> {
}
