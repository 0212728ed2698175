/*
 * Declares the empty MVP view and presenter contracts for the detail tab screen.
 */
package com.evterio.shortvideo.detailtab;

import com.evterio.base.mvp.base.BaseView;

public class ShortVideoDetailTabConstant {
    public interface ShortVideoDetailTabView extends BaseView {
    }

    public interface IShortVideoDetailTabPresenter{

    }
}
