/*
 * Drives one full start of the app and reports it to standard output. It prints the view tree with
 * ids, sizes, texts and hidden flags, then the external storage tree with file sizes, then draws a
 * PNG from the decor view. Both printers recurse depth-first and indent two more spaces per level.
 */
package com.garrolin.janmashtamivideosongstatus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (mvn -q test -Dtest=RunApp): starts the launcher activity,
 * grants the storage permission it asks for, lets the first setup finish, prints the home
 * screen's views and the folders made, and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    @Test
    public void start() throws Exception {
        User user = new User();
        Activity home = user.launch().get();
        user.answer(home, true);
        // The decor view is taken after the permission answer has settled, so the printout and
        // screenshot show home after setup.
        View screen = home.getWindow().getDecorView();

        System.out.println("Home screen of " + home.getClass().getSimpleName() + ":");
        print(home.findViewById(android.R.id.content), "  ");
        System.out.println("Folders under " + Environment.getExternalStorageDirectory() + ":");
        print(Environment.getExternalStorageDirectory(), "  ");

        // The bitmap takes the decor view's laid-out size, and the qualifiers give a 360 by 640 dp
        // screen, 720 by 1280 pixels at xhdpi.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void print(View view, String indent) {
        // A view without an id returns View.NO_ID, which is -1, so only positive ids are looked up
        // by name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void print(File file, String indent) {
        System.out.println(indent + file.getName() + (file.isFile() ? " (" + file.length() + " bytes)" : "/"));
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which ends the recursion there.
        for (int i = 0; children != null && i < children.length; i++) {
            print(children[i], indent + "  ");
        }
    }
}
