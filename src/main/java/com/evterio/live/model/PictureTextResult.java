package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 图文直播列表(getPictureText)的返回, data.results为图文
 */
public class PictureTextResult extends BaseBodyDataModel<ListData<SceneBean>> {
}
