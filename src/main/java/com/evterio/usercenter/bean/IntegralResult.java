/*
 * Fixes the generic body model's payload type to IntegralTask, with no added members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.usercenter.model.IntegralTask;

public class IntegralResult extends BaseBodyDataModel<IntegralTask> {
}
