package com.melvinor.statusdownloader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinor.statusdownloader.R;

/**
 * Static help page. It only inflates fragment_how_to_use and keeps no state or listeners.
 */
public class HowToUseFragment extends b.j.a.h {
    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_how_to_use, viewGroup, false);
        return inflate;
    }
}
