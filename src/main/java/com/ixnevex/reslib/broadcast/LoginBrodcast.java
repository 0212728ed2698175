package com.ixnevex.reslib.broadcast;

// SKELETON
public class LoginBrodcast {
}
