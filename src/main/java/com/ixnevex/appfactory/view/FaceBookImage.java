package com.ixnevex.appfactory.view;

// SKELETON
public class FaceBookImage {
}
