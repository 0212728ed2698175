package com.ixnevex.model.interfaces;

// SKELETON
public interface InterfaceLayout {
}
