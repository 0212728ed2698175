package com.ixnevex.reslib.interfaces;

/**
 * 登录用户信息(登录状态变化时随广播传递)
 */
public interface IUserInfo {
}
