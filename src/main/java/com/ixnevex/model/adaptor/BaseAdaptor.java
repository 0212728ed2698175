package com.ixnevex.model.adaptor;

// SKELETON
public abstract class BaseAdaptor<T> {
}
