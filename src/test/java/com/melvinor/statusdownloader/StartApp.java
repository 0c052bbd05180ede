/*
 * Runs as a test but checks nothing. It builds the host state, optionally fills the messenger's
 * status folder from a folder on disk, starts the main activity and reports what appears. It
 * passes whenever start-up and drawing do not throw, so its output is what it is for.
 */
package com.melvinor.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.android.material.tabs.TabLayout;
import com.melvinor.statusdownloader.ui.LatestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app under its host: the messengers installed, storage mounted, the files of the
 * folder named by -Dstatuses in the status folder. Prints what the main screen shows and writes
 * target/start-screen.png. Run: mvn -B -q test -Dtest=StartApp -Dstatuses=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The native graphics set up their JNI class table on first use. Glide's threads must not
        // be the first: on them that lookup can fail and abort the process.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Three messenger packages are installed, so the app finds whichever one it looks for.
        for (String messenger : new String[]{"com.whatsapp", "com.whatsapp.w4b", "com.gbwhatsapp"}) {
            Host.installMessenger(messenger);
        }
        Host.mountStorage();
        String statuses = System.getProperty("statuses");
        // Without -Dstatuses, or when the path is not a readable folder, nothing is copied and
        // Latest starts empty.
        File[] files = statuses == null ? null : new File(statuses).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only regular files are copied.
                if (file.isFile()) {
                    // putFile makes the folders and an empty target, which the copy then replaces
                    // with the real content.
                    Files.copy(file.toPath(), Host.putFile("Whatsapp/Media/.Statuses", file.getName(), 0).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        MainActivity activity = Host.start().get();
        // Frames and Glide's loads arrive over time: let the screen settle before reading it.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a real 50 ms sleep plus 50 ms of looper time give background
            // threads about a second to finish and post back.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        TabLayout tabs = activity.findViewById(R.id.navigation);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        GridView grid = Host.tab(activity, LatestFragment.class).getView().findViewById(R.id.grid_view);
        System.out.println("Latest: " + grid.getCount() + " item(s)");
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + ((StatusItem) grid.getItemAtPosition(i)).getName());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap is the size of the laid-out decor view, so the picture covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist
        // for the stream to open.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
