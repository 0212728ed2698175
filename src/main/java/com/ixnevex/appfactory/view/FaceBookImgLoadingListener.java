/*
 * The two outcomes of a FaceBookImage load; failure also covers cancellation and a null bitmap.
 */
package com.ixnevex.appfactory.view;

/**
 * FaceBookImage 的加载结果
 */
public interface FaceBookImgLoadingListener {

    void onComplete();

    void loadFailed();
}
