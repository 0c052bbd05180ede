// Stand-in for the speed-dial library's view (that library is not served): a main button that
// opens and closes one labelled mini button for each visible item of its menu.
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FabSpeedDial extends LinearLayout {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(FloatingActionButton miniFab, TextView label, int itemId);
    }

    private final List<OnMenuItemClickListener> listeners = new ArrayList<>();
    private final LinearLayout itemsLayout;

    /**
     * The attrs are only passed to LinearLayout, so a menu given in layout XML never appears here.
     * Only setMenu fills the dial.
     */
    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        itemsLayout.setGravity(Gravity.END);
        itemsLayout.setVisibility(GONE);
        addView(itemsLayout);
        FloatingActionButton mainFab = new FloatingActionButton(context);
        mainFab.setContentDescription("Menu");
        mainFab.setOnClickListener(v -> itemsLayout.setVisibility(
                itemsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(mainFab);
    }

    public void setMenu(Menu menu) {
        itemsLayout.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(getContext());
            label.setText(item.getTitle());
            FloatingActionButton miniFab = new FloatingActionButton(getContext());
            miniFab.setSize(FloatingActionButton.SIZE_MINI);
            miniFab.setImageDrawable(item.getIcon());
            miniFab.setContentDescription(item.getTitle());
            int itemId = item.getItemId();
            miniFab.setOnClickListener(v -> {
                itemsLayout.setVisibility(GONE);
                for (OnMenuItemClickListener listener : listeners) {
                    listener.onMenuItemClick(miniFab, label, itemId);
                }
            });
            row.addView(label);
            row.addView(miniFab);
            itemsLayout.addView(row);
        }
    }

    public void addOnMenuItemClickListener(OnMenuItemClickListener listener) {
        listeners.add(listener);
    }
}
