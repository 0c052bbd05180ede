/*
 * Robolectric tests for the saved-downloads grid. Each test mounts fake storage, puts two ten-unit
 * files and one zero-unit file in the "Status Downloder" folder, and only then starts MainActivity
 * through Host. The tests reach the grid through SavedFragment's static gridView and drive it
 * directly: listing and the empty view, deleting one row, tapping to open PagerActivity, and
 * deleting a multi-selection through the action mode.
 */
package com.melvinor.statusdownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ActionMode;
import android.view.View;

import com.melvinor.statusdownloader.Host;
import com.melvinor.statusdownloader.MainActivity;
import com.melvinor.statusdownloader.PagerActivity;
import com.melvinor.statusdownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedFragmentTest {

    static final String SAVED = "Status Downloder";
    MainActivity activity;
    File image;
    File video;

    @Before
    public void setUp() throws Exception {
        Host.mountStorage();
        image = Host.putFile(SAVED, "a.jpg", 10);
        video = Host.putFile(SAVED, "b.mp4", 10);
        // Put with 0 rather than 10, and the first test's count of 2 expects this file to stay out
        // of the grid.
        Host.putFile(SAVED, "empty.jpg", 0);
        activity = Host.start().get();
    }

    @Test
    public void listsTheDownloadFolderAndShowsTheEmptyViewWhenNone() {
        assertEquals(2, SavedFragment.gridView.getAdapter().getCount());
        assertEquals(View.GONE, SavedFragment.gridView.getEmptyView().getVisibility());
        image.delete();
        video.delete();
        // Reloads from storage so that the grid reflects both deletions before the empty view is
        // checked.
        SavedFragment.loadStatuses();
        assertEquals(View.VISIBLE, SavedFragment.gridView.getEmptyView().getVisibility());
    }

    @Test
    public void rowDeleteRemovesTheFileAndItsRow() {
        // A null convertView makes the adapter build a fresh row for a.jpg's position, so the
        // row's buttons can be clicked without any layout pass.
        View row = SavedFragment.gridView.getAdapter().getView(Host.rowOf(SavedFragment.gridView, "a.jpg"), null, SavedFragment.gridView);
        assertEquals(View.GONE, row.findViewById(R.id.iv_download).getVisibility());
        row.findViewById(R.id.iv_delete).performClick();
        assertFalse(image.exists());
        assertEquals(1, SavedFragment.gridView.getAdapter().getCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensTheViewerOnTheSavedItem() {
        int position = Host.rowOf(SavedFragment.gridView, "b.mp4");
        SavedFragment.gridView.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("saved", intent.getStringExtra("fragment"));
        assertEquals("video", intent.getStringExtra("file_type"));
        assertEquals(position, intent.getIntExtra("position", -1));
    }

    @Test
    public void deletingTheSelectionRemovesEverySelectedFile() {
        SavedFragment.gridView.setItemChecked(0, true);
        SavedFragment.gridView.setItemChecked(1, true);
        // The grid keeps its multi-choice action mode in a private field, so the test reads it by
        // reflection to reach the mode's title and menu.
        ActionMode mode = ReflectionHelpers.getField(SavedFragment.gridView, "mChoiceActionMode");
        assertEquals("2 selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertFalse(image.exists());
        assertFalse(video.exists());
        assertEquals(0, SavedFragment.gridView.getAdapter().getCount());
        // In the stub, isLoading stays true only until the task that loadAd posts to the main
        // looper has run, so this shows that a load began after the delete.
        assertTrue(MainActivity.interstitialAd.isLoading());
    }
}
