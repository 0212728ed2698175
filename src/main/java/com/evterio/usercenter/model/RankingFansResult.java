/*
 * List response type bound to RankingFansInfo entries through BaseListModel.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseListModel;

public class RankingFansResult extends BaseListModel<RankingFansInfo> {
}
