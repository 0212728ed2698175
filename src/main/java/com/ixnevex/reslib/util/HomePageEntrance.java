package com.ixnevex.reslib.util;

// SKELETON
public class HomePageEntrance {
}
