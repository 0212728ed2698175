package com.ixnevex.cloud.ijkplayersdk.video.view;

// SKELETON
public class BGSurfaceView {
}
