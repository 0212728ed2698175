/*
 * Typed BaseBodyDataModel carrying a PageDataModel; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class PageDataResult extends BaseBodyDataModel<PageDataModel> {

}
