/*
 * Response type whose body data is an IntegralDetailModel, through BaseBodyDataModel.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseBodyDataModel;

public class IntegralDetailResult extends BaseBodyDataModel<IntegralDetailModel> {

}
