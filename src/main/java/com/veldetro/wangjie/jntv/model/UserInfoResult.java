/*
 * Response model whose body data is typed as UserInfoModel.
 */
package com.veldetro.wangjie.jntv.model;

import com.evterio.base.model.BaseBodyDataModel;

public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {}
