/*
 * Full-screen viewer for a list of status files passed in by intent, showing images in a swipeable
 * pager or videos in a single player. onCreate reads the list, the mode and the start index.
 * reloadItems then filters the list by file type and points the pager or the player at the current
 * item. The speed-dial menu offers delete, repost and share for saved items, or download
 * otherwise. The last three show a loaded interstitial first and run after it closes.
 */
package com.melvinor.statusdownloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;
import io.github.kobakei.materialfabspeeddial.FabSpeedDialMenu;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class PagerActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    ImageView backButton;
    TextView titleView;
    VideoView videoView;
    RelativeLayout videoContainer;
    FabSpeedDial fab;
    Context context;
    ImageViewpager pagerAdapter;
    /**
     * Download folder under the external storage root; copyFile creates it the first time it is
     * used.
     */
    File saveDir = new File(Environment.getExternalStorageDirectory() + "/Status Downloder/");
    /**
     * allItems filtered to the current file type; the pager page and position both index into this
     * list.
     */
    ArrayList<StatusItem> displayedItems = new ArrayList<>();
    /**
     * Full list from the intent; deleteCurrent removes from it, and reloadItems rebuilds
     * displayedItems from it.
     */
    ArrayList<StatusItem> allItems = new ArrayList<>();
    /**
     * sourceType "saved" selects the saved title and menu. fileType "video" selects the player and
     * any other value the pager. Only "image" or "video" (any case) lets reloadItems add items.
     */
    String sourceType = "", fileType = "";
    /**
     * position indexes displayedItems. In video mode it is the playing file; image mode reads the
     * pager instead and uses position only to pick the page after a rebuild.
     */
    int position = 0, count = 0;
    /**
     * Item to reselect after a rebuild, matched by name; onCreate sets it from the intent's start
     * index.
     */
    StatusItem currentItem = new StatusItem();

    PreferenceStore preferences;
    LinearLayout bannerContainer;
    AdView bannerAd;
    /**
     * Static so the ad listener classes can reload the interstitial without holding the activity;
     * each onCreate replaces both.
     */
    static AdRequest adRequest;
    static InterstitialAd interstitialAd;

    NetworkUtils networkUtils;

    MediaController mediaController;


    /**
     * Creates missing parent folders and the target file, then copies the whole source in one
     * channel transfer. An existing target is truncated and overwritten. Both channels are closed
     * even if the copy throws, and the IOException reaches the caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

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
        // Reached only after a copy that worked.
        Toast.makeText(context, "Download Successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds displayedItems from allItems and sets position to the entry named like currentItem.
     * Video mode keeps names ending in .mp4; image mode keeps all other names. Example: a.jpg,
     * b.mp4, c.jpg with currentItem c.jpg in image mode gives [a.jpg, c.jpg] and position 1. With
     * no name match, position keeps its old value.
     */
    public void reloadItems() {
        displayedItems.clear();
        int added = 0;
        for (int i = 0; i < allItems.size(); i++) {
            // endsWith is case sensitive, so a name ending in .MP4 is treated as an image.
            if (fileType.equalsIgnoreCase("image") && !allItems.get(i).getName().endsWith(".mp4")) {
                displayedItems.add(allItems.get(i));
                added++;
                if (allItems.get(i).getName().equals(currentItem.getName())) {
                    // added - 1 is this item's new index in displayedItems.
                    position = added - 1;
                }
            } else if (fileType.equalsIgnoreCase("video") && allItems.get(i).getName().endsWith(".mp4")) {
                displayedItems.add(allItems.get(i));
                added++;
                if (allItems.get(i).getName().equals(currentItem.getName())) {
                    position = added - 1;
                }
            }
        }
        // After the last item is deleted, position would point one past the end.
        if (position >= displayedItems.size()) {
            position = displayedItems.size() - 1;
        }
        if (fileType.equalsIgnoreCase("video")) {
            try {
                // In video mode only the player source changes.
                videoView.setVideoURI(Uri.parse(displayedItems.get(position).getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A fresh adapter makes the pager lay out its pages again from the rebuilt list before
            // it jumps to position.
            pagerAdapter = new ImageViewpager(context, displayedItems);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Deletes the shown file from disk, drops it from allItems and rebuilds the list. Image mode
     * takes the index from the pager, video mode from position. The item leaves the list whether
     * or not File.delete succeeds. Deleting the only item closes the viewer.
     */
    public void deleteCurrent() {
        if (fileType.equalsIgnoreCase("image")) {
            new File(displayedItems.get(viewPager.getCurrentItem()).getPath()).delete();
            // remove matches by equals, which StatusItem does not override, so it removes this
            // exact object, the one shared by both lists.
            allItems.remove(displayedItems.get(viewPager.getCurrentItem()));
        } else {
            new File(displayedItems.get(position).getPath()).delete();
            allItems.remove(displayedItems.get(position));
        }
        reloadItems();
        // With nothing left to show, the viewer closes.
        if (displayedItems.isEmpty()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles only the back icon, which closes the viewer.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Order matters here. The window feature goes before setContentView. allItems, fileType and
     * the views must all be set before reloadItems uses viewPager and videoView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initialize
        context = this;
        preferences = new PreferenceStore(context);
        // Uses MainActivity's static application context, so MainActivity must have set it first.
        networkUtils = new NetworkUtils(MainActivity.appContext);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();


        // get intent
        Intent i = getIntent();
        Bundle args = i.getBundleExtra("BUNDLE");
        // The caller must supply the "fragment", "file_type" and "position" extras and the
        // "BUNDLE" bundle holding the list under "ARRAYLIST".
        sourceType = i.getExtras().getString("fragment");
        fileType = i.getExtras().getString("file_type");
        position = i.getExtras().getInt("position");


        allItems.clear();
        allItems = (ArrayList<StatusItem>) args.getSerializable("ARRAYLIST");
        // The start index refers to the unfiltered list; reloadItems turns it into an index in
        // displayedItems by matching the name.
        currentItem = allItems.get(position);

        // interstitial ad ------------------------------------------------------------------------
        interstitialAd = new InterstitialAd(this);
        // Defined the interstitial ad unit id
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit));
        // load the interstitial ad
        adRequest = new AdRequest.Builder().build();
        // Loading starts now so an ad may be ready by the time a menu action needs it.
        interstitialAd.loadAd(adRequest);

        // init the views
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_main);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_videoView);
        fab = (FabSpeedDial) findViewById(R.id.fab);

        if (fileType.equalsIgnoreCase("video")) {
            viewPager.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        }

        reloadItems();


        // onClick Listeners
        backButton.setOnClickListener(this);

        // set the title and fab menu
        FabSpeedDialMenu menu = new FabSpeedDialMenu(MainActivity.appContext);
        // Saved items get delete, repost and share; any other source gets only download. These ids
        // must match the ones FabMenuItemClickListener checks.
        if (sourceType.equalsIgnoreCase("saved")) {
            titleView.setText("Saved Status");
            menu.add(1, R.id.delete, 0, "Delete").setIcon(R.drawable.ic_fab_delete);
            menu.add(1, R.id.repost, 0, "Repost").setIcon(R.drawable.ic_fab_repost);
            menu.add(1, R.id.share, 0, "Share").setIcon(R.drawable.ic_fab_share);
        } else {
            titleView.setText("Latest Status");
            menu.add(1, R.id.download, 0, "Download").setIcon(R.drawable.ic_fab_download);
        }
        fab.setMenu(menu);
        fab.addOnMenuItemClickListener(new FabMenuItemClickListener(this));


        // viewPager off screen page limit
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));


        // banner ad ------------------------------------------------------------------------------
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Without a network no banner is requested and the container stays invisible; with one it
        // stays invisible until BannerAdListener shows it on load.
        if (NetworkUtils.isNetworkAvailable(PagerActivity.this)) {

            bannerAd = new AdView(PagerActivity.this);
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit));
            // A separate local request for the banner; the static adRequest stays with the
            // interstitial.
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            bannerContainer.setVisibility(View.INVISIBLE);
            // Banner ad listeners
            bannerAd.setAdListener(new BannerAdListener(this));

        } else {
            bannerContainer.setVisibility(View.INVISIBLE);
        }


        // The controller's previous and next buttons move position through displayedItems, and the
        // player holds one source at a time.
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            mediaController.setPrevNextListeners(new NextClickListener(this), new PreviousClickListener(this));
        }
        videoView.setMediaController(mediaController);
        try {
            videoView.setVideoURI(Uri.parse(displayedItems.get(position).getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each prepared source is restarted from the beginning by VideoPreparedListener.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Pager adapter that inflates one zoomable image page per item and has Glide load the file
     * into it; pages are added and removed as the pager requests.
     */
    public class ImageViewpager extends PagerAdapter {
        private final List<StatusItem> items;
        private int lastPosition = 0;
        Context context;
        LayoutInflater inflater;

        // Constructor
        public ImageViewpager(Context context, List<StatusItem> items) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = inflater.inflate(R.layout.list_pager_item, container, false);
            StatusItem item = items.get(position);
            ImageViewTouch pagerImage = (ImageViewTouch) view.findViewById(R.id.img_view);

            Glide.with(context).load(new File(item.getPath())).into(pagerImage);

            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so only the same object matches.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Copies the shown item into saveDir under its own name. It only runs when connectionChecker
     * reports a connection, and otherwise shows a toast. An IOException is logged and toasted.
     */
    public void downloadCurrent() {
        try {
            if (MainActivity.connectionChecker.isConnected()) {
                File sourceFile, destFile;
                // Image mode takes the index from the pager, video mode from position. The copy
                // keeps its own name in saveDir, so a later download with the same name overwrites
                // it.
                if (fileType.equalsIgnoreCase("image")) {

                    sourceFile = new File(displayedItems.get(viewPager.getCurrentItem()).getPath());
                    destFile = new File(saveDir, displayedItems.get(viewPager.getCurrentItem()).getName());
                } else {
                    sourceFile = new File(displayedItems.get(position).getPath());
                    destFile = new File(saveDir, displayedItems.get(position).getName());
                }
                copyFile(sourceFile, destFile);
            } else {
                Toast.makeText(context, "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Download Failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the shown file as a FileProvider URI to a single target package. The read-grant flag
     * lets that app open it. If that package has no matching activity, a toast says so.
     */
    public void repostCurrent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The broad type plus the EXTRA_MIME_TYPES list lets one intent carry either an image or a
        // video.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fileType.equalsIgnoreCase("image")) {
            // The authority is the package name plus ".provider", which must match this app's
            // FileProvider declaration.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.appContext, MainActivity.appContext.getPackageName() + ".provider", new File(displayedItems.get(viewPager.getCurrentItem()).getPath())));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.appContext, MainActivity.appContext.getPackageName() + ".provider", new File(displayedItems.get(position).getPath())));
        }
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "App not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same send intent as repostCurrent, but lets the user pick any app in a chooser
     * titled "Share Using" instead of naming one package.
     */
    public void shareCurrent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fileType.equalsIgnoreCase("image")) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.appContext, MainActivity.appContext.getPackageName() + ".provider", new File(displayedItems.get(viewPager.getCurrentItem()).getPath())));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.appContext, MainActivity.appContext.getPackageName() + ".provider", new File(displayedItems.get(position).getPath())));
        }
        startActivity(Intent.createChooser(intent, "Share Using"));
    }


    // Show the interstitial ad first when it is ready, otherwise run the action directly
    public void downloadWithAd() {
        // A loaded ad is shown, and its listener runs the download after the ad closes. Otherwise
        // a load starts unless one is already running, and the download runs at once without an
        // ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new DownloadAdListener(this));
            interstitialAd.show();
        } else {
            if (interstitialAd != null && !interstitialAd.isLoading()) {
                interstitialAd.loadAd(adRequest);
            }
            downloadCurrent();
        }
    }

    /**
     * Same flow as downloadWithAd, with RepostAdListener running repostCurrent after the ad
     * closes.
     */
    public void repostWithAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new RepostAdListener(this));
            interstitialAd.show();
        } else {
            if (interstitialAd != null && !interstitialAd.isLoading()) {
                interstitialAd.loadAd(adRequest);
            }
            repostCurrent();
        }
    }

    /**
     * Same flow again, with ShareAdListener opening the share chooser after the ad closes.
     */
    public void shareWithAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new ShareAdListener(this));
            interstitialAd.show();
        } else {
            if (interstitialAd != null && !interstitialAd.isLoading()) {
                interstitialAd.loadAd(adRequest);
            }
            shareCurrent();
        }
    }

}
