/*
 * Shows a fixed layout as a fragment and has no logic of its own; the inflated view is kept in a
 * field and returned to the framework.
 */
package com.example.android_youth.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.android_youth.R;

public class CenterFragment extends Fragment {
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Passing false leaves attaching the view to the container to the fragment
                // manager, which adds the returned view itself.
                view = inflater.inflate(R.layout.fragment_center, container, false);
        return view;
    }
}
