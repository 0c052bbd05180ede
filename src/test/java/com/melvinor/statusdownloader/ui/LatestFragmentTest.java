/*
 * Robolectric tests of the Latest tab, which lists the messenger's status files. They cover the
 * list and its video mark, the empty and no-storage cases, downloading one row or a checked
 * selection into the download folder, opening the viewer after the interstitial, the help tab and
 * the banner. Most tests call startWithStatuses, whose files and installed messenger decide what
 * the grid shows.
 */
package com.melvinor.statusdownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ActionMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melvinor.statusdownloader.Host;
import com.melvinor.statusdownloader.MainActivity;
import com.melvinor.statusdownloader.R;
import com.melvinor.statusdownloader.StatusItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LatestFragmentTest {

    /**
     * The status folder under external storage; files put here appear in the Latest grid once
     * com.whatsapp is installed.
     */
    static final String STATUSES = "Whatsapp/Media/.Statuses";
    MainActivity activity;

    /** Two images, a video and an empty file in the messenger's status folder, then the start. */
    LatestFragment startWithStatuses() throws Exception {
        Host.installMessenger("com.whatsapp");
        Host.mountStorage();
        Host.putFile(STATUSES, "a.jpg", 10);
        Host.putFile(STATUSES, "b.jpg", 10);
        Host.putFile(STATUSES, "c.mp4", 10);
        // A 0-byte file, which the grid leaves out, so three of the four files are listed.
        Host.putFile(STATUSES, "empty.jpg", 0);
        return startLatest();
    }

    LatestFragment startLatest() {
        activity = Host.start().get();
        return Host.tab(activity, LatestFragment.class);
    }

    @Test
    public void listsTheStatusesWithAVideoMark() throws Exception {
        LatestFragment latest = startWithStatuses();
        assertEquals(3, latest.gridView.getAdapter().getCount());
        // Rows are built straight from the adapter, so their views can be read without laying out
        // the grid.
        View video = latest.adapter.getView(Host.rowOf(latest.gridView, "c.mp4"), null, latest.gridView);
        View image = latest.adapter.getView(Host.rowOf(latest.gridView, "a.jpg"), null, latest.gridView);
        assertEquals(View.VISIBLE, video.findViewById(R.id.view_video).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.view_video).getVisibility());
    }

    @Test
    public void noMessengerShowsTheEmptyViewAndNoStorageSaysSo() throws Exception {
        // No messenger is installed here, so the status file is not listed even though it exists.
        Host.mountStorage();
        Host.putFile(STATUSES, "a.jpg", 10);
        LatestFragment latest = startLatest();
        assertEquals(0, latest.gridView.getAdapter().getCount());
        assertTrue(latest.gridView.getEmptyView().isShown());

        // The second start sees unmounted storage and reports it with a toast instead of a list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        startLatest();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowDownloadCopiesIntoTheDownloadFolderOnlyWithAConnection() throws Exception {
        LatestFragment latest = startWithStatuses();
        View row = latest.adapter.getView(Host.rowOf(latest.gridView, "a.jpg"), null, latest.gridView);
        row.findViewById(R.id.iv_download).performClick();
        assertTrue(Host.downloaded("a.jpg").exists());
        // The download also reloads the Saved list, whose only file is now a.jpg.
        assertEquals("a.jpg", SavedFragment.statusList.get(0).getName());
        assertEquals("Download Done.", ShadowToast.getTextOfLatestToast());

        // After disconnecting, a row download is refused and nothing is copied.
        Host.disconnect();
        latest.adapter.getView(Host.rowOf(latest.gridView, "b.jpg"), null, latest.gridView)
                .findViewById(R.id.iv_download).performClick();
        assertFalse(Host.downloaded("b.jpg").exists());
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadingTheSelectionCopiesEachAndLeavingClearsIt() throws Exception {
        LatestFragment latest = startWithStatuses();
        // Checking a row in modal mode starts the action mode. The mode object is private to the
        // grid and is read by reflection.
        latest.gridView.setItemChecked(Host.rowOf(latest.gridView, "a.jpg"), true);
        latest.gridView.setItemChecked(Host.rowOf(latest.gridView, "c.mp4"), true);
        ActionMode mode = ReflectionHelpers.getField(latest.gridView, "mChoiceActionMode");
        assertEquals("2 selected", mode.getTitle().toString());
        // Runs the download action as its menu item would; only the two checked rows are copied.
        mode.getMenu().performIdentifierAction(R.id.action_download, 0);
        assertTrue(Host.downloaded("a.jpg").exists());
        assertTrue(Host.downloaded("c.mp4").exists());
        assertFalse(Host.downloaded("b.jpg").exists());
        // Afterwards, no item keeps its selected flag.
        for (StatusItem item : latest.statusList) {
            assertFalse(item.isSelected());
        }
    }

    @Test
    public void tapOpensTheViewerAfterTheInterstitialCloses() throws Exception {
        LatestFragment latest = startWithStatuses();
        assertTrue(MainActivity.interstitialAd.isLoaded());
        int position = Host.rowOf(latest.gridView, "c.mp4");
        // The loaded ad sends the tap through the interstitial path; the started intent carries
        // the tab, the type and the tapped row.
        latest.gridView.performItemClick(null, position, position);
        // PagerAdCloseListener opened the viewer and asked for the next ad.
        assertTrue(MainActivity.interstitialAd.isLoading());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Latest marks its viewer intents with the fragment value new, where Saved uses saved.
        assertEquals("new", intent.getStringExtra("fragment"));
        assertEquals("video", intent.getStringExtra("file_type"));
        assertEquals(position, intent.getIntExtra("position", -1));
    }

    @Test
    public void howToUseTabShowsTheHelpPage() {
        activity = Host.start().get();
        TabLayout tabs = activity.findViewById(R.id.navigation);
        tabs.getTabAt(2).select();
        Host.idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(R.string.how_to_use), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one TextView on screen carries the help text.
        assertEquals(1, found.size());
        assertTrue(found.get(0) instanceof TextView);
    }

    @Test
    public void bannerShowsWithAConnectionAndStaysHiddenWithout() throws Exception {
        LatestFragment latest = startWithStatuses();
        LinearLayout banner = latest.bannerContainer;
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Online, the container holds the AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        Host.disconnect();
        latest = startLatest();
        assertEquals(View.INVISIBLE, latest.bannerContainer.getVisibility());
        // Offline, no AdView is added and the empty container is kept invisible.
        assertEquals(0, latest.bannerContainer.getChildCount());
    }
}
