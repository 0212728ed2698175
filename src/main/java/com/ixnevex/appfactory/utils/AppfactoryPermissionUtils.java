package com.ixnevex.appfactory.utils;

// SKELETON
public class AppfactoryPermissionUtils {
}
