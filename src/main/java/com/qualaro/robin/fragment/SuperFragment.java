package com.qualaro.robin.fragment;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens' fragments.
 */
public class SuperFragment extends Fragment {
}
