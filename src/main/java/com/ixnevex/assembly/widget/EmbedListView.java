package com.ixnevex.assembly.widget;

// SKELETON
public class EmbedListView {
}
