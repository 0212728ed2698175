/*
 * Binds ZhuanTiInfoBean as BaseBodyDataModel's body type, adding nothing else.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ZhuanTiInfoBeanModel extends BaseBodyDataModel<ZhuanTiInfoBean> {
    
}
