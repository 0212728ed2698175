package com.ixnevex.assembly.views;

// SKELETON
public class NetImageViewE {
}
