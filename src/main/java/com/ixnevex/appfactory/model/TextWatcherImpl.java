package com.ixnevex.appfactory.model;

// SKELETON
public class TextWatcherImpl {
}
