/*
 * Typed BaseBodyDataModel carrying a HomePageBean; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.news.model.configmodel.HomePageBean;

public class HomePageResult extends BaseBodyDataModel<HomePageBean>{
}
