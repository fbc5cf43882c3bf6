/*
 * Launches HeadActivity through Robolectric and walks its decor view tree, printing each shown
 * TextView's text. It then draws the same tree into an ARGB bitmap and saves it as a PNG. main
 * runs the class through JUnitCore, so it works from a plain java command and reports by exit
 * code.
 */
package com.ralvetec.sponge.autoblur.photox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.sponge.autoblur.photox.spread.HeadActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric: prints the texts on the main screen and
 * writes target/head.png. Not a test (no surefire pattern matches its name); see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(HeadActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view already has its size from the layout done in setup(); a zero width or
        // height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is true only when the view and all its ancestors are visible, so hidden labels
        // are skipped; buttons are TextViews, so their labels print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void main(String[] args) {
        // Set before runClasses so that the Robolectric runner sees it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when every test passed and 1 otherwise, after printing each failure's
        // stack trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
