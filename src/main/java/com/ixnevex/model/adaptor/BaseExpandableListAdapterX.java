package com.ixnevex.model.adaptor;

// SKELETON
public abstract class BaseExpandableListAdapterX<A,B,C,D> {
}
