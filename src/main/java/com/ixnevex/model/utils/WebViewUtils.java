package com.ixnevex.model.utils;

// SKELETON
public class WebViewUtils {
}
