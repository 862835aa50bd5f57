package com.example.theessenceof.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments a KJFragmentActivity switches between.
 */
public abstract class BaseFragment extends Fragment {
}
