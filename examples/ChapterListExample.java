/*
 * Renders ChapterAdapter's rows for seven sample chapters into a PNG without a device. An activity
 * is built under Robolectric with native graphics, and a white ListView takes the adapter and
 * becomes its content. The main looper is idled so that posted work runs first. The list is then
 * measured, laid out and drawn into a bitmap that is written to disk.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cloud.reader.zone.novelzone.ChapterAdapter;
import com.cloud.reader.zone.novelzone.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A chapter list: a ListView with ChapterAdapter over made-up chapters, the third one playing;
 * saved as target/screens/chapters.png.
 * mvn -B -Pexamples test -Dtest=ChapterListExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterListExample {

    @Test
    public void showChapterList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChapterInfo[] chapters = {
            new ChapterInfo("1", "demo", "Chapter 1  The harbour", "own", 0, false, "0", 0),
            new ChapterInfo("2", "demo", "Chapter 2  A letter", "own", 0, false, "0", 0),
            new ChapterInfo("3", "demo", "Chapter 3  The night train", "own", 0, false, "0", 0),
            new ChapterInfo("4", "demo", "Chapter 4  Snow", "own", 12, true, "20", 0),
            new ChapterInfo("5", "demo", "Chapter 5  The bridge", "own", 12, true, "12", 1),
            new ChapterInfo("6", "demo", "0006Chapter 6  Old friends", "cmread", 150, true, "150", 0),
            new ChapterInfo("7", "demo", "Chapter 7  Home", "own", 0, true, "0", 0),
        };
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        // The 2 selects the third chapter, counting from zero.
        list.setAdapter(new ChapterAdapter(activity, null, chapters, 2));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        int width = 480;
        int height = 800;
        // ListView creates its row views during layout, so an exact 480 by 800 measure and layout
        // gives it rows to draw whatever size the window has.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        File out = new File("target/screens/chapters.png");
        // mkdirs creates target/screens on the first run; FileOutputStream fails if the folder is
        // missing.
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
    }
}
