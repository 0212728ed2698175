package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Response of the app config (queryProductHome): data is the settings plus the bottom menus.
 */
public class ConfigResult extends BaseBodyDataModel<ConfigModel> {

}
