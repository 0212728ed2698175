/*
 * Typed BaseBodyDataModel carrying DocDetailsInfo; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.model.DocDetailsInfo;

public class DocDetailsModel extends BaseBodyDataModel<DocDetailsInfo> {

}
