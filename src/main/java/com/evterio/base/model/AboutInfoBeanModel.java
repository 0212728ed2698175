/*
 * Gives BaseBodyDataModel a concrete body type, AboutInfoBean.
 */
package com.evterio.base.model;

public class AboutInfoBeanModel extends BaseBodyDataModel<AboutInfoBean>{
}
