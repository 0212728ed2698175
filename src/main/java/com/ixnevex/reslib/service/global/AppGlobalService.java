package com.ixnevex.reslib.service.global;

// SKELETON
public class AppGlobalService {
}
