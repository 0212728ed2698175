package com.evterio.shortvideo.detailtab;

import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

/**
 * 小视频详情外层(视频页 + 作者主页)的presenter; 外层没有自己的请求
 */
public class ShortVideoDetailTabPresenter extends BasePresenter<BaseModel, ShortVideoDetailTabConstant.ShortVideoDetailTabView>
        implements ShortVideoDetailTabConstant.IShortVideoDetailTabPresenter {
}
