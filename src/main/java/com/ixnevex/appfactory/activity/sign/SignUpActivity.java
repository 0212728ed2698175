package com.ixnevex.appfactory.activity.sign;

// SKELETON
public class SignUpActivity {
}
