package com.ixnevex.cloud.ijkplayers.listener;

// SKELETON
public interface VideoPlayerEventHandle {
}
