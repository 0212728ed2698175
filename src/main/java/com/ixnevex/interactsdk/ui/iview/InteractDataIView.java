package com.ixnevex.interactsdk.ui.iview;

import com.ixnevex.interactsdk.model.AmbushDetail;

/**
 * 互动活动的显示方
 */
public interface InteractDataIView {

    /**
     * 取得了互动活动
     */
    void showInteractData(AmbushDetail ambushDetail);

    /**
     * 没有可参与的互动活动(或请求失败)
     */
    void noInteract();
}
