package com.ixnevex.appfactory.activity.home;

// SKELETON
public class GuideActivity {
}
