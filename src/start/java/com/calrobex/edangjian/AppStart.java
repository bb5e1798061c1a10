/*
 * Starts a StubServer, points the app at it through the edangjian.server property, and launches
 * the activity that the manifest's launcher query resolves to. It then follows a chain of up to
 * five screens, each one being the activity the previous screen started by itself. For each screen
 * it lets the main looper and background replies run, then prints the class name, the title and
 * every shown non-empty text. It also writes a 1080x1920 PNG to target/screens/, named by the
 * screen's order and class. The chain ends when a screen starts nothing or after the fifth screen,
 * and then the server is stopped.
 */
package com.calrobex.edangjian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The start command (README): starts the server stand-in, launches the app from the launcher activity
 * the manifest names, as Android does, and follows each screen it opens by itself, printing each screen's
 * title and texts and saving a picture of it under target/screens/. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before any activity is built, the same way AppTest sets it in its static
        // initializer.
        System.setProperty("edangjian.server", server.baseUrl());
        System.out.println("server stand-in at " + server.baseUrl());
        // The same query a launcher makes: the MAIN action plus the LAUNCHER category, limited to
        // this app's package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // With no launcher activity in the manifest the list is empty and get(0) throws;
        // setClassName makes the intent explicit so that buildActivity can use it.
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of five keeps a screen that keeps starting others from looping forever.
        for (int n = 1; next != null && n <= 5; n++) {
            // The class comes from the intent's component, so the same step builds both the
            // launcher activity and any activity a screen starts.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Each round advances the paused main looper by 10 ms and sleeps 10 ms of real time so
            // replies from other threads can land; 300 rounds cap the wait, and a screen that
            // finishes itself ends it early.
            for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" " + texts);
            save(root, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
            // Takes the next intent the app asked to start; null ends the chain.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
    }

    /**
     * Depth-first walk in child order that keeps only shown TextViews with non-empty text;
     * EditTexts and Buttons are TextViews, so their texts are included too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Measured and laid out at exactly 1080x1920 so every picture has the same phone size,
     * whatever size the window had.
     */
    private static void save(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
