/*
 * Payload type is InvitaionModel, so its data nests a results list of InvitaionBean.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

public class InvitaionResult extends BaseBodyDataModel<InvitaionModel> {
}
