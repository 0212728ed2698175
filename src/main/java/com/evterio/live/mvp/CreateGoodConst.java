/*
 * Declares creating a commodity from a request body, with one success callback on the view.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;

public class CreateGoodConst {

    public interface ICreateGoodPresenter {
        void createCommodity(String body);
    }

    public interface CreateGoodView extends BaseView {
        void createCommoditySuccess();
    }
}
