package com.evterio.live.model;

/**
 * 订单信息(OrderResult的data); 目前没有地方读取它的内容
 */
public class OrderInfo {
}
