/*
 * Robolectric tests of the viewer. Each one opens it the way a user would, by tapping a named row
 * in the Latest or Saved tab and starting PagerActivity with the intent that the tap produced.
 * They check that images page through a ViewPager, that videos play in a VideoView with next and
 * previous clamped to the list, and that the speed-dial's Download, Delete, Share and Repost act
 * on the item shown. setUp gives each tab both images and videos, so filtering by type shows up in
 * the counts.
 */
package com.melvinor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.melvinor.statusdownloader.ui.LatestFragment;
import com.melvinor.statusdownloader.ui.SavedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    File savedImage;
    File savedVideo;

    @Before
    public void setUp() throws Exception {
        // The messenger must be installed for the Latest tab to list its status folder.
        Host.installMessenger("com.whatsapp");
        Host.mountStorage();
        // Latest gets two images and one video, and Saved gets one image and two videos. Every
        // file has 10 bytes, so none is skipped as empty.
        Host.putFile("Whatsapp/Media/.Statuses", "a.jpg", 10);
        Host.putFile("Whatsapp/Media/.Statuses", "b.jpg", 10);
        Host.putFile("Whatsapp/Media/.Statuses", "c.mp4", 10);
        savedImage = Host.putFile("Status Downloder", "s.jpg", 10);
        savedVideo = Host.putFile("Status Downloder", "v1.mp4", 10);
        Host.putFile("Status Downloder", "v2.mp4", 10);
    }

    /** Taps the named status in a tab of the main screen and opens the viewer it starts. */
    static PagerActivity open(Class<? extends Fragment> tab, String name) {
        MainActivity main = Host.start().get();
        GridView grid = Host.tab(main, tab).getView().findViewById(R.id.grid_view);
        int row = Host.rowOf(grid, name);
        // No view is passed, and the row index doubles as the id.
        grid.performItemClick(null, row, row);
        // Takes the intent the tap started from the main activity; it carries the list, position
        // and type the viewer is built from.
        Intent intent = shadowOf(main).getNextStartedActivity();
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        Host.idle();
        return pager;
    }

    /** Opens the speed-dial with its main button, then taps the labelled item. */
    static void tapDial(PagerActivity pager, String label) {
        // The speed-dial's items are only reachable after its main button, with content
        // description Menu, opens it.
        for (String button : new String[]{"Menu", label}) {
            ArrayList<View> found = new ArrayList<>();
            // Buttons are found by content description, and the first match is clicked.
            pager.fab.findViewsWithText(found, button, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.get(0).performClick();
        }
    }

    @Test
    public void imageOpensThePagerOfImagesOnTheTappedOne() {
        PagerActivity pager = open(LatestFragment.class, "b.jpg");
        assertEquals(View.VISIBLE, pager.viewPager.getVisibility());
        assertEquals(View.GONE, pager.videoContainer.getVisibility());
        // Only the two images are paged; c.mp4 is left out of the image viewer.
        assertEquals(2, pager.viewPager.getAdapter().getCount());
        assertEquals("b.jpg", pager.displayedItems.get(pager.viewPager.getCurrentItem()).getName());
        assertEquals("Latest Status", pager.titleView.getText().toString());
        assertEquals(View.VISIBLE, pager.bannerContainer.getVisibility());
        pager.backButton.performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void videoPlaysAndNextAndPreviousStopAtTheEnds() {
        PagerActivity pager = open(SavedFragment.class, "v1.mp4");
        // A video hides the pager and plays in the video view instead.
        assertEquals(View.GONE, pager.viewPager.getVisibility());
        assertEquals("Saved Status", pager.titleView.getText().toString());
        // Saved holds v1.mp4 and v2.mp4 as videos; s.jpg is excluded.
        assertEquals(2, pager.displayedItems.size());
        assertEquals(savedVideo.getPath(), shadowOf(pager.videoView).getVideoURIString());
        // The controller's next and previous listeners are private fields, read by reflection so
        // the test can call them directly.
        View.OnClickListener next = ReflectionHelpers.getField(pager.mediaController, "mNextListener");
        View.OnClickListener previous = ReflectionHelpers.getField(pager.mediaController, "mPrevListener");
        // Three nexts over two videos stop at the last index, 1, whatever index v1.mp4 started at.
        for (int i = 0; i < 3; i++) {
            next.onClick(null);
        }
        assertEquals(1, pager.position);
        previous.onClick(null);
        assertEquals(0, pager.position);
        assertEquals(pager.displayedItems.get(0).getPath(), shadowOf(pager.videoView).getVideoURIString());
        // Two more previous presses stay at 0, and one next returns to 1.
        previous.onClick(null);
        previous.onClick(null);
        next.onClick(null);
        assertEquals(1, pager.position);
    }

    @Test
    public void downloadCopiesTheShownItemOnlyWithAConnection() {
        PagerActivity pager = open(LatestFragment.class, "c.mp4");
        tapDial(pager, "Download");
        assertTrue(Host.downloaded("c.mp4").exists());
        assertEquals("Download Successfully.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Deleting the source makes the second download fail, so the success toast does not appear
        // again.
        new File(pager.displayedItems.get(0).getPath()).delete();
        tapDial(pager, "Download");
        assertNotEquals("Download Successfully.", ShadowToast.getTextOfLatestToast());

        // Offline, a fresh viewer on a.jpg refuses to download and says so.
        Host.disconnect();
        pager = open(LatestFragment.class, "a.jpg");
        tapDial(pager, "Download");
        assertFalse(Host.downloaded("a.jpg").exists());
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFromSavedRemovesTheFileAndTheItem() throws Exception {
        PagerActivity pager = open(SavedFragment.class, "v1.mp4");
        tapDial(pager, "Delete");
        assertFalse(savedVideo.exists());
        // Of v1.mp4 and v2.mp4, only v2.mp4 is left to show.
        assertEquals(1, pager.displayedItems.size());
        assertEquals("v2.mp4", pager.displayedItems.get(0).getName());

        // Adding v3.mp4 gives the second run two videos again.
        Host.putFile("Status Downloder", "v3.mp4", 10);
        pager = open(SavedFragment.class, "v2.mp4");
        View.OnClickListener next = ReflectionHelpers.getField(pager.mediaController, "mNextListener");
        // After next the viewer is at index 1, so index 0 holds the other video.
        next.onClick(null);
        String other = pager.displayedItems.get(0).getPath();
        tapDial(pager, "Delete");
        // Deleting the shown item at index 1 leaves one item and moves to index 0, which now plays
        // the other video.
        assertEquals(0, pager.position);
        assertEquals(other, shadowOf(pager.videoView).getVideoURIString());
        tapDial(pager, "Delete");
        assertTrue(pager.displayedItems.isEmpty());
        // Deleting the last item empties the list and closes the viewer.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void shareAndRepostSendTheFilesContentUri() {
        PagerActivity pager = open(SavedFragment.class, "s.jpg");
        tapDial(pager, "Share");
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI under the app's provider authority with read
        // permission granted, not as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.melvinor.statusdownloader.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/s.jpg"));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        tapDial(pager, "Repost");
        Intent repost = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        // Repost targets com.whatsapp directly and reuses the share URI.
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(uri, repost.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((repost.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
