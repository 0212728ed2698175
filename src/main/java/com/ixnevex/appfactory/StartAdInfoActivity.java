package com.ixnevex.appfactory;

// SKELETON
public class StartAdInfoActivity {
}
