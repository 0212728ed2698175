package com.ixnevex.assembly.util;

// SKELETON
public abstract class CountDownTimerUtil {
}
