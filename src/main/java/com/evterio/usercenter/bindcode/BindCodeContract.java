/*
 * Pairs the bind-code screen callbacks with the presenter calls that produce them: a code bind and
 * a record query.
 */
package com.evterio.usercenter.bindcode;

import com.evterio.base.mvp.base.BaseView;

public class BindCodeContract {

    public interface BindCodeView extends BaseView {

        void bindCodeResult(String result);

        void controlResult(String result);
    }

    interface IBindCodePresenter {

        void bindCode(String code);

        void queryFansByid();

    }
}
