/*
 * Single-method callback that receives the clicked list item as a Parcelable.
 */
package com.ixnevex.newsmodule.interfaces;

import android.os.Parcelable;

/**
 * 专辑列表的条目点击：p 为被点的文章（ArticleItem）。
 */
public interface AlbumClickCall {
    void clickItem(Parcelable p);
}
