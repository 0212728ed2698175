/*
 * Declares the presenter and view contracts for the UGC detail screen. The presenter loads an item
 * from a parameter map and shields an item or its author by id. The view receives the loaded data
 * and a success flag for each shield call.
 */
package com.evterio.news.page.baoliao.ugcdetail;

import com.evterio.base.model.UgcData;
import com.evterio.base.mvp.base.BaseView;

import java.util.Map;

public class BaoLiaoDetailConstant {
    public interface IBaoLiaoDetailPresenter {

        /**
         * 根据Id查询对应的Ugc数据
         */
        void queryUgcByDocId(Map<String, String> params);


        /**
         * 根据docId屏蔽指定的ugc
         */
        void shieldUgcByDocId(String id);

        /**
         * 根据docId屏蔽对应的用户
         */
        void shieldUserByDocId(String id);
    }

    public interface BaoLiaoDetailView extends BaseView {

        /**
         * 获取详情成功
         */
        void onDetailSuccess(UgcData successData);

        /**
         * 屏蔽ugc回调
         */
        void onShieldUgcCall(boolean success);

        /**
         * 屏蔽用户回调
         */
        void onShieldUserCall(boolean success);
    }
}
