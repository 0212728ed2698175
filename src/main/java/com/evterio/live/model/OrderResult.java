/*
 * Response model binding BaseBodyDataModel to an OrderInfo payload; it adds no members.
 */
package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

public class OrderResult extends BaseBodyDataModel<OrderInfo> {
}
