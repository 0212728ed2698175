package com.ixnevex.cloud.ijkplayersdk.obj;

// SKELETON
public class ShareItem {
}
