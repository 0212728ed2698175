package com.ixnevex.assembly.util;

// SKELETON
public class NetWorkUtil {
}
