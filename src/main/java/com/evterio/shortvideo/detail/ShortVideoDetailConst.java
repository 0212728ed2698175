/*
 * Declares package-private MVP contracts for the detail screen: a view with an attentionSuccess
 * callback and a presenter whose attention call takes an id.
 */
package com.evterio.shortvideo.detail;

import com.evterio.base.mvp.base.BaseView;

public class ShortVideoDetailConst {
    interface ShortVideoDetailView extends BaseView {
        void attentionSuccess();

    }

    interface IShortVideoPresenter{

      void attention(String id);

    }
}
