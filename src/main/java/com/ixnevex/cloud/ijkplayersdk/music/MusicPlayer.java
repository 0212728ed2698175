package com.ixnevex.cloud.ijkplayersdk.music;

// SKELETON
public class MusicPlayer {
}
