package com.ixnevex.appfactory.view;

// SKELETON
public interface FaceBookImgLoadingListener {
}
