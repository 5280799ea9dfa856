/*
 * Captures what a user first sees by taking the same launch path as a device. The intent the
 * splash starts is the one used to build MainActivity, so whatever the splash put into it is kept.
 * The screen is then drawn into a bitmap and written out.
 */
package viet.dev.apps.hotgirl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import viet.dev.apps.hotgirl.activities.MainActivity;
import viet.dev.apps.hotgirl.activities.SplashActivity;

/**
 * The start (not a test; mvn -B test -Dtest=StartApp): Robolectric plays the device. It launches
 * SplashActivity, starts the activity that it opens, lets the main screen come up with its photo
 * grid and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until the home fragment's RecyclerView has at least one child laid out, so the
        // grid exists before images are awaited.
        Waits.until("the grid", () -> main.getSupportFragmentManager().findFragmentById(R.id.mainFrameContent) instanceof HomeFragment
                && ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFrameContent)).photoList.binding.recyclerView.getChildCount() > 0);
        // Fifty rounds of looper idling and 20 ms sleeps give about a second of real time. The
        // sleep lets the background decoding threads run between looper passes.
        for (int i = 0; i < 50; i++) {
            // Picasso decodes on its own threads and hands the pictures to the main looper
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and draw paints the whole window into
        // it. The NATIVE graphics mode on the class is what makes this drawing produce real
        // pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, which is the project root when Maven runs
        // the class.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
