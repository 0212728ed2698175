package com.ixnevex.reslib.view;

// SKELETON
public class SimpleDialog {
}
