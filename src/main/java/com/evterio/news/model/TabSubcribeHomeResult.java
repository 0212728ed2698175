/*
 * Typed BaseBodyDataModel carrying a TabSubcribeModel; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class TabSubcribeHomeResult  extends BaseBodyDataModel<TabSubcribeModel> {
}
