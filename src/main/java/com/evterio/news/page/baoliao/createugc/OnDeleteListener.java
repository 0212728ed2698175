/*
 * Callback that receives the LocalMedia item BaoLiaoMediaAdapter has just removed from its list.
 */
package com.evterio.news.page.baoliao.createugc;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnDeleteListener {
    void onDelete(LocalMedia localMedia);
}
