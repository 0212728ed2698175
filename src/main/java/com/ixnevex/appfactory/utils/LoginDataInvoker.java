package com.ixnevex.appfactory.utils;

// SKELETON
public class LoginDataInvoker {
}
