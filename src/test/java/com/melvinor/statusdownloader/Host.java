/*
 * Test helper that sets up, through Robolectric shadows, the device state the app reads at start,
 * and gives lookups into the running screens. It works on the shared Robolectric application and
 * external storage, so tests call its setup methods before start() and its lookups after.
 */
package com.melvinor.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The host's part, as a phone would do it: the messenger installed, storage mounted, files in its
 * status folder. Tests and the start example go through it.
 */
public final class Host {

    private Host() {
    }

    public static void installMessenger(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Context context = RuntimeEnvironment.getApplication();
        // Registers the package with the shadow package manager, so the app's package queries find
        // it installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    public static File mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Environment.getExternalStorageDirectory();
    }

    /** Writes a file of the given size under external storage, making its folders. */
    public static File putFile(String folder, String name, int size) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs also makes the parent folders, and an existing folder is left as it is.
        dir.mkdirs();
        File file = new File(dir, name);
        // Writes size zero bytes; a size of 0 gives an empty file, which the status lists skip.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Turns the connection off, as NetworkUtils reads it. */
    public static void disconnect() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what isNetworkAvailable reads as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** A file in the download folder. */
    public static File downloaded(String name) {
        // The same folder that SavedFragment.loadStatuses reads.
        return new File(Environment.getExternalStorageDirectory(), "Status Downloder/" + name);
    }

    /** The page of the main screen's tabs that is of the given class. */
    public static <T extends Fragment> T tab(MainActivity activity, Class<T> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The tab pages are child fragments of a top-level fragment, so each child manager is
            // searched.
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) {
                    return page.cast(child);
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " tab");
    }

    /** A folder lists in the file system's order, so grid rows are found by name. */
    public static int rowOf(GridView grid, String name) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (((StatusItem) grid.getItemAtPosition(i)).getName().equals(name)) {
                return i;
            }
        }
        // Gives -1 when no row has that name.
        return -1;
    }

    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup drives the activity to resumed; idling then runs work posted to the main looper,
        // such as pending fragment transactions.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
