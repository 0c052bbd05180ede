/*
 * Builds the Latest tab. It lists the non-empty files from up to three status folders on external
 * storage, each read only when its matching package is installed, and shows them in a grid with
 * Glide thumbnails. onResume clears statusList, refills it through loadStatuses() and binds a
 * fresh CustomList, so the grid matches the folders as of the last resume. Taps pass through the
 * static selectedPosition to showAdThenOpenPager() and openPager(), which sends the whole list to
 * PagerActivity. The row download icon and the multi-select action bar both end in copyFile() into
 * downloadDir, followed by the shared interstitial from MainActivity.
 */
package com.melvinor.statusdownloader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.melvinor.statusdownloader.MainActivity;
import com.melvinor.statusdownloader.NetworkUtils;
import com.melvinor.statusdownloader.PagerActivity;
import com.melvinor.statusdownloader.R;
import com.melvinor.statusdownloader.StatusItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class LatestFragment extends Fragment {

    /**
     * Resolved against the external storage root when the fragment is constructed. loadStatuses()
     * reads whatsappStatusDir, then businessStatusDir, then gbStatusDir, each only if its package
     * is installed.
     */
    File businessStatusDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses/");
    File gbStatusDir = new File(Environment.getExternalStorageDirectory() + "/GBWhatsApp/Media/.Statuses/");
    File whatsappStatusDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Scratch state for loadStatuses(). files, currentDir, fileName and filePath are overwritten
     * for each folder and file, so afterwards they hold only the last values seen.
     */
    File[] files;
    GridView gridView;
    Context context;
    File currentDir;
    String fileName;
    /**
     * Destination for every copyFile() call. copyFile creates the folder through mkdirs() the
     * first time it is missing.
     */
    File downloadDir = new File(Environment.getExternalStorageDirectory() + "/Status Downloder/");
    /**
     * Static, so every LatestFragment instance shares it. The click listeners write it just before
     * showAdThenOpenPager(), and openPager() reads it, possibly only after an interstitial has
     * been shown and closed.
     */
    public static int selectedPosition;
    /**
     * loadStatuses() only appends and onResume() is the only place that clears it. CustomList
     * wraps this same list object, and openPager() puts it into the intent.
     */
    ArrayList<StatusItem> statusList = new ArrayList<>();
    String filePath;
    /**
     * Replaced by a new CustomList on every onResume(), so it is null until the first resume.
     */
    CustomList adapter;

    /**
     * adView stays null when onCreateView() finds no network. BannerAdListener moves it into
     * bannerContainer once an ad loads.
     */
    LinearLayout bannerContainer;
    AdView adView;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first is required because loadStatuses() only appends; without it, each resume
        // would list every status again. gridView already exists here, since onCreateView() runs
        // before onResume().
        statusList.clear();
        loadStatuses();
        adapter = new CustomList(context, statusList);
        gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Kept for CustomList, which loads the thumbnails with it.
        context = getActivity();
        View rootView = layoutInflater.inflate(R.layout.fragment_saved, viewGroup, false);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        View emptyView = layoutInflater.inflate(R.layout.nulldata, null,
                false);
        // The empty view only shows once it is part of the page.
        ((ViewGroup) rootView).addView(emptyView);
        gridView.setEmptyView(emptyView);
        // Modal multiple choice: a long press starts an action mode handled by
        // MultiChoiceModeListener. While no mode is active, single taps reach
        // GridItemClickListener.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new MultiChoiceModeListener());
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        // With no network, no AdView is created. The container is made INVISIBLE, which keeps its
        // layout space.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit));
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new BannerAdListener(this));
        } else {
            bannerContainer.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    private int checkedCount;

    /**
     * Keeps each StatusItem's selected flag in step with the grid's checked items. CustomList
     * draws the overlay from these flags, downloadSelected() reads them, and they are cleared when
     * the mode ends.
     */
    public class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_download:
                    // downloadSelected() must run before mode.finish(). Finishing leads to
                    // onDestroyActionMode(), which clears every selected flag that
                    // downloadSelected() reads.
                    downloadSelected();
                    mode.finish();
                    return true;
                // Other menu items are reported as handled but leave the mode open.
                default:
                    return true;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // inflate contextual menu
            mode.setTitle("1 selected");
            mode.getMenuInflater().inflate(R.menu.action_menu, menu);
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_reply).setVisible(false);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the flag on every item, checked or not, then redraws so all overlays
            // disappear.
            for (int counter = 0; counter < statusList.size(); counter++) {
                statusList.get(counter).selected = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode,
                                              int position, long id, boolean checked) {
            // Toggling works only if every flag is false when a mode starts, which
            // onDestroyActionMode() restores at the end of each mode. For example, checking
            // position 2 and then unchecking it flips its flag to true, then back to false.
            adapter.getItem(position).toggleSelected();
            adapter.notifyDataSetChanged();
            checkedCount = gridView.getCheckedItemCount();
            // The count comes from the grid, not from the flags. For example, 3 checked items give
            // the title "3 selected".
            switch (checkedCount) {
                case 1:
                    mode.setTitle("1 selected");
                    break;
                default:
                    mode.setTitle("" + checkedCount + " selected");
                    break;
            }
        }
    }

    /**
     * Creates the parent folder and the destination file, then copies through
     * FileChannel.transferFrom. FileOutputStream truncates an existing destination, so downloading
     * the same name again replaces the earlier copy. Both channels are closed in finally even if
     * the transfer throws, and the IOException reaches the caller. SavedFragment.loadStatuses()
     * and the "Download Done." toast run only after a successful copy.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists())
            destFile.createNewFile();

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        SavedFragment.loadStatuses();
        Toast.makeText(getActivity(), "Download Done.", Toast.LENGTH_SHORT).show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that
     * becomes false, and any returned info means true.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the PagerActivity intent for the item at selectedPosition. The extras are "fragment"
     * = "new", "file_type" taken from that one item, "position", and the whole statusList in a
     * Bundle under "ARRAYLIST". selectedPosition must be a valid index into the current adapter,
     * or getItem throws.
     */
    public void openPager() {
        String fileType;
        // The suffix test is case-sensitive: "clip.mp4" gives "video", while "clip.MP4" or
        // "pic.jpg" gives "image".
        fileType = adapter.getItem(selectedPosition).getName().endsWith(".mp4") ? "video" : "image";
        Gson gson = new Gson();
        gson.toJson(statusList);
        Intent intent = new Intent(getActivity(), PagerActivity.class);
        intent.putExtra("fragment", "new");
        intent.putExtra("file_type", fileType);
        intent.putExtra("position", selectedPosition);
        Bundle args = new Bundle();
        // putSerializable stores the ArrayList itself, so its items must also be serializable for
        // startActivity to deliver the extras.
        args.putSerializable("ARRAYLIST", statusList);
        intent.putExtra("BUNDLE", args);
        startActivity(intent);
    }

    /**
     * Grid adapter over statusList. Each row shows a thumbnail, a selection overlay and a video
     * marker, and wires its own fullscreen and download icons.
     */
    class CustomList extends ArrayAdapter<StatusItem> {

        private final Context context;
        private final List<StatusItem> items;
        // Owning fragment, used by the row click listeners
        final LatestFragment fragment = LatestFragment.this;

        public CustomList(Context context, List<StatusItem> list) {
            super(context, R.layout.list_item, list);
            this.context = context;
            this.items = list;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Every call inflates a fresh row rather than reusing the view argument. Each call
            // therefore also creates new icon listeners, and every toggle's visibility is set
            // explicitly below.
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.list_item, null, true);
            StatusItem item = this.items.get(position);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
            RelativeLayout viewAlpha = (RelativeLayout) rowView.findViewById(R.id.view_alpha);
            RelativeLayout viewVideo = (RelativeLayout) rowView.findViewById(R.id.view_video);

            ImageView ivFullscreen = (ImageView) rowView.findViewById(R.id.iv_fullscreen);
            ImageView ivDelete = (ImageView) rowView.findViewById(R.id.iv_delete);
            ImageView ivShare = (ImageView) rowView.findViewById(R.id.iv_share);
            ImageView ivDownload = (ImageView) rowView.findViewById(R.id.iv_download);

            // Delete and share are hidden because rows on this tab offer only fullscreen and
            // download.
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);

            loadThumbnail(context, item, imageView);
            // The overlay follows the item's selected flag. MultiChoiceModeListener toggles that
            // flag and then calls notifyDataSetChanged(), which redraws the overlay.
            if (items.get(position).isSelected()) {
                viewAlpha.setVisibility(View.VISIBLE);
            } else {
                viewAlpha.setVisibility(View.GONE);
            }
            // Uses the same case-sensitive .mp4 test as openPager(), so the marker appears exactly
            // when the pager would be told "video".
            if (item.getName().endsWith(".mp4")) {
                viewVideo.setVisibility(View.VISIBLE);
            } else {
                viewVideo.setVisibility(View.GONE);
            }
            // The fullscreen listener captures the row position for selectedPosition, while the
            // download listener captures the StatusItem itself.
            ivFullscreen.setOnClickListener(new FullscreenClickListener(this, position));
            ivDownload.setOnClickListener(new DownloadClickListener(this, item));
            return rowView;
        }
    }

    /**
     * Loads the item's thumbnail into a grid row. The rows of both tabs share it.
     */
    static void loadThumbnail(Context context, StatusItem item, ImageView imageView) {
        // Items with an empty path get no request, so the ImageView keeps what the inflated layout
        // shows.
        if (!item.getPath().equalsIgnoreCase("")) {
            // Glide.with(context) ties the request to that context's lifecycle; into() at the end
            // starts the load.
            RequestBuilder<Drawable> fullRequest = Glide.with(context).load(new File(item.getPath()));
            fullRequest.apply(RequestOptions.skipMemoryCacheOf(false));
            fullRequest.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL));
            fullRequest.apply(RequestOptions.centerCropTransform());
            // Shows a version at a tenth of the size while the full image loads.
            fullRequest.thumbnail(0.1f);
            fullRequest.apply(RequestOptions.noAnimation());
            fullRequest.apply(RequestOptions.centerInsideTransform());
            fullRequest.into(imageView);
        }
    }

    /**
     * Copies every selected item, then shows one post-download ad and one toast. copyFile also
     * toasts once per file. The first IOException stops the loop, skips the ad and toasts the
     * failure instead, but earlier copies stay.
     */
    public void downloadSelected() {
        try {
            Toast toast;
            if (MainActivity.connectionChecker.isConnected()) {
                // Reads each item's selected flag, not the grid's checked positions. For example,
                // with items 0 and 2 selected, copyFile runs twice and shows two "Download Done."
                // toasts, then one more is shown here.
                for (int counter = 0; counter < adapter.getCount(); counter++) {
                    if (adapter.getItem(counter).isSelected()) {
                        copyFile(new File(adapter.getItem(counter).getPath()),
                                new File(downloadDir, adapter.getItem(counter).getName()));
                    }
                }
                showAdAfterDownload();
                toast = Toast.makeText(getActivity(), "Download Done.", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Download Failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When interstitialAd.isLoaded() is true, the pager opens only from PagerAdCloseListener, never here.
     * If the ad is not shown, a load is requested when isLoading() is false, and the pager opens at once.
     * A null ad also opens the pager directly.
     */
    public void showAdThenOpenPager() {
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            // setAdListener replaces whatever listener the last show used, so this close opens the
            // pager instead of only reloading.
            MainActivity.interstitialAd.setAdListener(new PagerAdCloseListener(this));
            MainActivity.interstitialAd.show();
        } else if (MainActivity.interstitialAd != null && !MainActivity.interstitialAd.isLoading()) {
            MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
            openPager();
        } else {
            openPager();
        }
    }

    /**
     * Same ad handling as showAdThenOpenPager(), but nothing opens afterwards. A loaded ad is
     * shown with InterstitialCloseListener; an ad that is neither loaded nor loading gets a load
     * request. When a load is already running or the ad is null, nothing happens.
     */
    public void showAdAfterDownload() {
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.setAdListener(new InterstitialCloseListener(this));
            MainActivity.interstitialAd.show();
        } else if (MainActivity.interstitialAd != null && !MainActivity.interstitialAd.isLoading()) {
            MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
        }
    }

    /**
     * Adds every non-empty file from each installed package's status folder, in the order of the
     * three checks below. listFiles() gives no defined order within a folder. The returns in the
     * last block all end the method the same way, so the missing-card toast appears only when
     * external storage is not mounted. In that case statusList is left unchanged.
     */
    public void loadStatuses() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (isPackageInstalled("com.whatsapp")) {
                currentDir = new File(whatsappStatusDir + File.separator);
                if (currentDir.isDirectory()) {
                    files = currentDir.listFiles();
                    // listFiles() returns null on an I/O error. Both null and an empty array skip
                    // the loop.
                    if (!(files == null || files.length == 0)) {
                        for (int index = 0; index < files.length; index++) {
                            filePath = files[index].getAbsolutePath();
                            fileName = files[index].getName();
                            // Zero-length files are skipped. For example, a folder holding a.jpg
                            // at 0 bytes and b.mp4 at 2048 bytes adds only b.mp4.
                            if (new File(files[index].getAbsolutePath()).length() != 0) {
                                StatusItem statusItem = new StatusItem();
                                statusItem.setPath(filePath);
                                statusItem.setName(fileName);
                                statusList.add(statusItem);
                            }
                        }
                    }
                }
            }
            if (isPackageInstalled("com.whatsapp.w4b")) {
                currentDir = new File(businessStatusDir + File.separator);
                if (currentDir.isDirectory()) {
                    files = currentDir.listFiles();
                    if (!(files == null || files.length == 0)) {
                        for (int index = 0; index < files.length; index++) {
                            filePath = files[index].getAbsolutePath();
                            fileName = files[index].getName();
                            if (new File(files[index].getAbsolutePath()).length() != 0) {
                                StatusItem statusItem = new StatusItem();
                                statusItem.setPath(filePath);
                                statusItem.setName(fileName);
                                statusList.add(statusItem);
                            }
                        }
                    }
                }
            }
            // The third folder's entries come after those of the first two folders.
            if (isPackageInstalled("com.gbwhatsapp")) {
                currentDir = new File(gbStatusDir + File.separator);
                if (currentDir.isDirectory()) {
                    files = currentDir.listFiles();
                    if (!(files == null || files.length == 0)) {
                        for (int index = 0; index < files.length; index++) {
                            filePath = files[index].getAbsolutePath();
                            fileName = files[index].getName();
                            if (new File(files[index].getAbsolutePath()).length() != 0) {
                                StatusItem statusItem = new StatusItem();
                                statusItem.setPath(filePath);
                                statusItem.setName(fileName);
                                statusList.add(statusItem);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
    }
}
