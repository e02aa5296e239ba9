/*
 * Starts the server replacement and the app under Robolectric with native graphics, then captures
 * one image: the activity window, plus any showing dialog dimmed and centred on top. Visible texts
 * are printed in drawing order, the screen's first and then the dialog's.
 */
package com.elvazo.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvazo.calflocation.launcher.LauncherActivity;
import com.elvazo.server.CalfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does Android's part and no more. Starts the server replacement, points the app at it,
 * launches LauncherActivity as Android would (App comes from the manifest), prints the texts on the
 * screen and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The property is set before the activity is built, so the app sees the replacement's
        // address from its first request.
        System.setProperty("calf.baseUrl", new CalfServer().start());
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Idling runs work posted during start-up, such as a dialog shown later on; without it
        // getLatestDialog can miss that dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        printTexts(screen);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The translucent black fill dims the screen already drawn before the dialog is
            // painted over it.
            canvas.drawColor(0x99000000);
            // The translation centres the dialog: on a 1080-wide screen, a 900-wide dialog starts
            // at x = (1080 - 900) / 2 = 90.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            printTexts(top);
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children, and empty texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
