package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 禁言列表(queryForbiddenList)的返回, data.results为被禁言的粉丝
 */
public class ForbiddenResult extends BaseBodyDataModel<ListData<ForbiddenInfo>> {
}
