/*
 * Boots the app under Robolectric the way a launcher would and reports what ends up on screen.
 * start resolves the launcher activity for the app's own package and builds it through setup.
 * While the shown activity is finishing, it follows the activity that one started. It idles the
 * main looper after each activity so posted work runs. The final decor view is then walked by
 * print for its visible texts and drawn into a PNG file.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovan.witdress.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the server stand-in, the application, then the manifest's launcher activity
 * (and whatever it hands on to), prints the texts on the screen and saves a picture of it to target/screen.png.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // StubServer is started before any activity is built, so requests made during setup can
        // reach it.
        StubServer.start();
        // The intent is limited to the app's own package, so only that manifest's launcher entry
        // can match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Idling runs work posted during create and resume, such as an activity that starts the
        // next one and finishes itself.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // The loop goes on only while the current activity is finishing and has started another
        // one. An activity that stays open, or that finishes without starting anything, ends it.
        // Each hop idles again so the new activity can hand on too.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw render
        // real pixels instead of a blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree, so hidden
        // containers print none of their texts.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Any TextView subclass, such as a Button or EditText, prints as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
