package com.ixnevex.cloud.ijkplayersdk.video.inter;

// SKELETON
public interface AdCliclkListenter {
}
