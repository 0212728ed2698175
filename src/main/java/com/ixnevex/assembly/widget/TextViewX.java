package com.ixnevex.assembly.widget;

// SKELETON
public class TextViewX {
}
