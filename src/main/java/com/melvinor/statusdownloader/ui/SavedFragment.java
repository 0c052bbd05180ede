/*
 * Shows the files of the download folder in a grid and lets the user open one in PagerActivity,
 * delete one from its row, or check several with a long press and delete them together. All list
 * state is static. loadStatuses refills statusList and notifies whatever adapter exists, onResume
 * then builds a fresh adapter over the same list, and the listeners set selectedPosition before
 * showAdThenOpenPager reads it. Opening and deleting both go through the shared interstitial in
 * MainActivity, and both reload it with MainActivity.adRequest when none is ready.
 */
package com.melvinor.statusdownloader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melvinor.statusdownloader.MainActivity;
import com.melvinor.statusdownloader.NetworkUtils;
import com.melvinor.statusdownloader.PagerActivity;
import com.melvinor.statusdownloader.R;
import com.melvinor.statusdownloader.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the downloaded statuses. Items can be opened, deleted or multi-selected for deletion.
 * Its state is static because the Latest tab and the row listeners reload and read it.
 */
public class SavedFragment extends Fragment {

    /**
     * Set by the row and grid listeners before showAdThenOpenPager, which reads it.
     */
    public static int selectedPosition;
    /**
     * Cleared and refilled in place on each reload, so the adapter built over it and callers that
     * read it see the new contents.
     */
    static ArrayList<StatusItem> statusList = new ArrayList<>();
    static GridView gridView;
    /**
     * The hosting activity, kept from onCreateView; openPager starts activities from it.
     */
    static Context context;
    static CustomList adapter;

    LinearLayout bannerContainer;
    AdView adView;

    @Override
    public void onResume() {
        super.onResume();
        // The list is refilled before the adapter is built, so files downloaded or deleted while
        // the tab was away show up on return.
        loadStatuses();
        // A new adapter on each resume; the earlier one, if any, is the one loadStatuses just
        // notified.
        adapter = new CustomList(context, statusList);
        gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        context = getActivity();
        View rootView = layoutInflater.inflate(R.layout.fragment_saved, viewGroup, false);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        // Inflated without a parent and then added to the root by hand, since the grid only
        // toggles the empty view's visibility and the view must sit in the hierarchy to be seen.
        View emptyView = layoutInflater.inflate(R.layout.nulldata, null, false);
        ((ViewGroup) rootView).addView(emptyView);
        gridView.setEmptyView(emptyView);
        // In modal multiple choice, a long press checks the first row and starts the action mode
        // that MultiChoiceModeListener drives.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new MultiChoiceModeListener());
        gridView.setOnItemClickListener(new SavedItemClickListener(this));
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        // The banner is only built while online; offline the container is made INVISIBLE, which
        // hides it but keeps its space.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit));
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new SavedBannerAdListener(this));
        } else {
            bannerContainer.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    /**
     * Refills statusList from the download folder, skipping empty files. Safe before the tab has
     * a view, since the Latest tab calls it after every download.
     */
    public static void loadStatuses() {
        statusList.clear();
        // listFiles gives null when the folder does not exist or cannot be read, which leaves the
        // list empty; otherwise the order is whatever the file system returns.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Status Downloder/").listFiles();
        if (files != null) {
            for (File file : files) {
                // Zero-length files are left out, e.g. a 0-byte file beside a 10-byte one gives a
                // single item.
                if (file.length() != 0) {
                    StatusItem statusItem = new StatusItem();
                    statusItem.setPath(file.getAbsolutePath());
                    statusItem.setName(file.getName());
                    statusList.add(statusItem);
                }
            }
        }
        // adapter is null before the first onResume, e.g. when the Latest tab reloads after a
        // download before this tab was ever shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the pager on selectedPosition, after the shared interstitial when one is ready.
     */
    public static void showAdThenOpenPager() {
        // The type comes from the name only: v1.mp4 gives video, and s.jpg or any other name gives
        // image. selectedPosition must be a valid index into statusList, or get throws.
        String fileType = statusList.get(selectedPosition).getName().endsWith(".mp4") ? "video" : "image";
        Intent intent = new Intent(context, PagerActivity.class);
        intent.putExtra("fragment", "saved");
        intent.putExtra("file_type", fileType);
        intent.putExtra("position", selectedPosition);
        Bundle args = new Bundle();
        // The whole list goes in the bundle so the viewer can page through it, starting at
        // position.
        args.putSerializable("ARRAYLIST", statusList);
        intent.putExtra("BUNDLE", args);
        // With an ad ready, the intent is handed to the ad's listener instead of being started
        // here; otherwise the pager opens at once.
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.setAdListener(new PagerIntentAdListener(intent));
            MainActivity.interstitialAd.show();
        } else {
            // A new load is asked for only when none is in flight. With a null ad, before
            // MainActivity has run, the pager simply opens.
            if (MainActivity.interstitialAd != null && !MainActivity.interstitialAd.isLoading()) {
                MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
            }
            openPager(intent);
        }
    }

    public static void openPager(Intent intent) {
        // Uses the static context, so onCreateView must have run at least once.
        context.startActivity(intent);
    }

    /**
     * Deletes every selected file and reloads the list.
     */
    void deleteSelected() {
        // Every selected file is deleted first and the list is reloaded only after the loop,
        // because loadStatuses clears statusList and changing it mid-iteration would throw.
        for (StatusItem item : statusList) {
            if (item.isSelected()) {
                new File(item.getPath()).delete();
            }
        }
        loadStatuses();
    }

    void showAdAfterDelete() {
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            // The ad gets this fragment's close listener. Without a ready ad, the delete stands
            // without one and an ad is requested for next time.
            MainActivity.interstitialAd.setAdListener(new SavedInterstitialCloseListener(this));
            MainActivity.interstitialAd.show();
        } else if (MainActivity.interstitialAd != null && !MainActivity.interstitialAd.isLoading()) {
            MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
        }
    }

    public class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete action does anything; any other item id is still reported as
            // handled.
            if (item.getItemId() == R.id.action_delete) {
                deleteSelected();
                // Finishing the mode runs onDestroyActionMode, which clears the selected flags of
                // the freshly reloaded items before the ad shows.
                mode.finish();
                showAdAfterDelete();
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The mode starts on the first checked row, so the title starts at one.
            mode.setTitle("1 selected");
            mode.getMenuInflater().inflate(R.menu.action_menu, menu);
            // action_menu also holds download and reply items; they are hidden here.
            menu.findItem(R.id.action_download).setVisible(false);
            menu.findItem(R.id.action_reply).setVisible(false);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            for (StatusItem item : statusList) {
                // Every flag is reset, so the next action mode starts with nothing selected and
                // the toggling in onItemCheckedStateChanged stays in step with the grid.
                item.selected = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The flag is flipped rather than set from checked, so it matches the grid only while
            // both start out false, which onDestroyActionMode ensures. The row overlay reads this
            // flag.
            adapter.getItem(position).toggleSelected();
            adapter.notifyDataSetChanged();
            // The count comes from the grid, e.g. checking a third row after two gives 3 selected.
            mode.setTitle("" + gridView.getCheckedItemCount() + " selected");
        }
    }

    /**
     * Grid adapter over statusList, with the Latest tab's row look. Rows offer delete and full
     * screen; download and share are hidden.
     */
    class CustomList extends ArrayAdapter<StatusItem> {

        /**
         * The same list object as statusList, so reloads that clear and refill it show up after
         * notifyDataSetChanged.
         */
        private final List<StatusItem> items;

        CustomList(Context context, List<StatusItem> list) {
            super(context, R.layout.list_item, list);
            this.items = list;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A row is inflated anew on each call rather than reusing view, so no visibility or
            // listener from another item carries over.
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, viewGroup, false);
            StatusItem item = items.get(position);
            rowView.findViewById(R.id.iv_download).setVisibility(View.GONE);
            rowView.findViewById(R.id.iv_share).setVisibility(View.GONE);
            LatestFragment.loadThumbnail(getContext(), item, (ImageView) rowView.findViewById(R.id.img));
            // The overlay marks rows flagged selected during an action mode.
            rowView.findViewById(R.id.view_alpha).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            rowView.findViewById(R.id.view_video).setVisibility(item.getName().endsWith(".mp4") ? View.VISIBLE : View.GONE);
            // Both listeners capture the row position, so they act on whatever item sits at that
            // index when tapped.
            rowView.findViewById(R.id.iv_delete).setOnClickListener(new DeleteClickListener(this, position));
            rowView.findViewById(R.id.iv_fullscreen).setOnClickListener(new SavedFullscreenClickListener(this, position));
            return rowView;
        }
    }
}
