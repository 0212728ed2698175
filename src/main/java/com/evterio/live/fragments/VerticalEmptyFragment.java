/*
 * Declares a Fragment subclass with no views, state or behaviour of its own.
 */
package com.evterio.live.fragments;

import androidx.fragment.app.Fragment;

public class VerticalEmptyFragment extends Fragment {
}
