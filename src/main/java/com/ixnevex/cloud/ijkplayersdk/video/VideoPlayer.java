package com.ixnevex.cloud.ijkplayersdk.video;

// SKELETON
public class VideoPlayer {
}
