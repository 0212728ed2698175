package com.ixnevex.model.view;

// SKELETON
public class WebBrowser {
}
