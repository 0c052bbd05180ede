/*
 * Static help page for the third tab; it only inflates its layout.
 */
package com.melvinor.statusdownloader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melvinor.statusdownloader.R;

public class HowToUseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return layoutInflater.inflate(R.layout.fragment_how_to_use, viewGroup, false);
    }
}
