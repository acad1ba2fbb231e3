package brinoria.tamil.story;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import brinoria.tamil.story.Activities.MainActivity;

/**
 * The app's start, done as Android's launcher does it, in Robolectric (the Android host here):
 * `mvn test -Dtest=Launcher`. It starts MainActivity, lets the first-run copy of story.db finish,
 * prints the categories of the main list and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // setup() runs create, start and resume; visible() then attaches the window, which gives
        // the decor view a size to draw later.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Waits at most 200 × 50 ms = 10 s for the list to fill after the first-run copy; idle()
        // runs what was posted to the paused main looper, which does not run on its own here.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter categories = list.getAdapter();
        System.out.println("Categories (" + categories.getCount() + "):");
        for (int i = 0; i < categories.getCount(); i++) {
            System.out.println("  " + categories.getItem(i));
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the window laid out by
        // visible().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
