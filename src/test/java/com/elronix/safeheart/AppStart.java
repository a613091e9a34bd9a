/*
 * Runs the app from its launcher entry against a local ApiServer and reports the screen it ends
 * on. TestServer starts the server first, then media permissions are granted and, if the
 * safeheart.user property names a seeded user, that user is signed in. The launcher activity is
 * resolved from the package manager and opened, and the main looper is idled past the splash
 * delay. Up to five further started activities are followed, pending requests are settled, and the
 * last screen's class, visible texts and picture path are printed. The server is stopped in
 * finally even when a step fails.
 */
package com.elronix.safeheart;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README "Start"), not a test: starts the server stand-in, points the settings at it,
 * starts the manifest's launcher activity, lets the splash pass, follows the screens it opens and
 * prints the one that shows (its activity and visible texts), saved as target/start-screen.png.
 * With -Dsafeheart.user=MOBILE that seeded user is signed in first (password 123456).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before sign-in, because the login request is sent to this server.
        ApiServer server = TestServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the user's answer to the app's permission requests
            TestServer.grantMedia();
            // The empty default means no sign-in, so the app starts as a signed-out user.
            String user = System.getProperty("safeheart.user", "");
            if (!user.isEmpty()) {
                TestServer.signIn(user);
            }
            System.out.println("server stand-in: " + server.url());

            // Restricting the package keeps other apps' launcher activities out; if the manifest
            // has several launcher activities, the first one found is used.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            assertFalse("no launcher activity in the manifest", found.isEmpty());
            // This turns the intent into an explicit one, which open() needs because it reads
            // getComponent(), and that is null on the implicit intent.
            launcher.setClassName(app, found.get(0).activityInfo.name);

            Activity shown = open(launcher);
            // the splash waits 3 s before it routes
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            // Follows a chain such as splash to login to home. The bound of five stops a screen
            // that keeps starting others from looping forever; shown always holds the last
            // activity opened.
            for (int i = 0; i < 5; i++) {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                shown = open(next);
            }
            // Gives the final screen's own requests time to answer before its texts are read.
            TestServer.settle(1500);

            System.out.println("screen: " + shown.getClass().getName());
            for (String text : texts(shown.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            System.out.println("picture: " + save(shown.getWindow().getDecorView()).getPath());
        } finally {
            TestServer.stop(server);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The started intent is passed on so its extras reach the activity; setup() takes it
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.settle(300);
        return activity;
    }

    /** The texts a user sees, top to bottom: shown text views, and the hints of empty fields. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown() is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Non-empty text wins over a hint; for example, an empty EditText with the hint
            // "Phone" yields "[Phone]".
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        // Depth-first and parent before children, so the order is the view tree's order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static File save(View decor) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, which a decor view that was never
        // laid out would have, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and each run overwrites the
        // file.
        File file = new File("target", "start-screen.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
