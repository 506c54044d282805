/*
 * Exercises the app by hand without asserting anything. It opens the home screen and follows it to
 * the login screen only if that is what it started, then logs in with the code the test server
 * recorded. Every visible text and a screenshot of each screen are then dumped. Native graphics
 * mode lets the decor view draw into a bitmap, and the qualifier fixes a 360x640 dp screen.
 */
package com.pingan.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.driver.activity.LoginActivity;
import com.pingan.driver.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part. Starts the launcher activity against the stand-in
 * server, logs in on the login screen with the code the server made, and prints what each screen
 * shows with the path of its screenshot. Not part of the test run (run with -Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends DriverTestBase {

    @Test
    public void start() throws Exception {
        // The phone comes from the -Dphone system property and falls back to DRIVER.
        String phone = System.getProperty("phone", DRIVER);
        System.out.println("stand-in server: " + server.getBaseUrl());
        MainActivity main = open(MainActivity.class);
        Intent next = shadowOf(main).getNextStartedActivity();
        // A null intent or any other target means the home screen stayed, so it is shown as it is.
        if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            LoginActivity login = open(LoginActivity.class, next);
            show(login, "login");
            ((EditText) login.findViewById(R.id.phone)).setText(phone);
            click(login.findViewById(R.id.get_code));
            // The answer arrives off the main thread; waitFor pumps the main looper until the
            // server has recorded a code for this phone.
            waitFor(() -> server.getSmsCode(phone) != null);
            ((EditText) login.findViewById(R.id.code)).setText(server.getSmsCode(phone));
            click(login.findViewById(R.id.login));
            // The login screen finishing marks success; the home screen is then rebuilt from the
            // intent it started.
            waitFor(login::isFinishing);
            main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        }
        // The sleep lets late answers reach the main queue, and waitFor with an always-true
        // condition then idles the looper once so they are handled before the capture.
        Thread.sleep(500);
        waitFor(() -> true);
        show(main, "main");
    }

    private void show(Activity activity, String name) throws Exception {
        // Texts are collected before drawing; the bitmap takes the decor view's laid-out size,
        // which must be above zero for createBitmap.
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a later capture with the same name
        // overwrites the file.
        File file = new File("target/screenshots/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:" + texts);
        System.out.println("== screenshot: " + file);
    }

    /**
     * Depth-first walk: a hidden view is skipped with its whole subtree, and a TextView adds its
     * text or, failing that, its hint in brackets. Empty ones add nothing, so an empty EditText
     * with hint "code" adds the line "[code]".
     */
    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append("\n  ").append(text);
            } else if (hint != null && hint.length() > 0) {
                out.append("\n  [").append(hint).append("]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
