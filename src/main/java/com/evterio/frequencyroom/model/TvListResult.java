/*
 * Response envelope whose code and data the presenter reads; data parses into TvListModel.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseBodyDataModel;

public class TvListResult extends BaseBodyDataModel<TvListModel> {

}
