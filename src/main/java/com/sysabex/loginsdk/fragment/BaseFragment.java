/*
 * Common support-library Fragment base that the SDK's screen fragments extend.
 */
package com.sysabex.loginsdk.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
