package com.ixnevex.assembly.views;

// SKELETON
public class EffButton {
}
