package com.evterio.base.model;

/**
 * 活动页(H5)通过 shareOptionFunApp() 返回的分享内容
 */
public class HuoDongShareBean {
}
