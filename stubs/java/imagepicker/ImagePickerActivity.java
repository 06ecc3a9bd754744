/*
 * Stand-in for the gallery image picker library (not served by any registry): lists the image
 * files under this app's external Pictures folder and the public Pictures folder, newest first,
 * in a ListView made in code. Tapping one finishes with RESULT_OK and an ArrayList holding its
 * path under EXTRA_IMAGE_PATH; Back finishes with RESULT_CANCELED.
 */
package imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> images = new ArrayList<>();
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getParentFile().getName() + "/" + image.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(images.get(position).getAbsolutePath());
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, paths));
                finish();
            }
        });
        setContentView(list);
    }

    /** Adds the image files in dir and its sub-folders; a missing or unreadable dir adds none. */
    private static void collect(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                out.add(file);
            }
        }
    }
}
