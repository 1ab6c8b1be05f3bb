/*
 * Drives MainActivity's web page bridge through settings, QR scan, skins and the dress capture.
 * Each result is fed back by hand with receiveResult, because Robolectric does not pass a finished
 * activity's result to the one that started it. For the capture, Projections returns a bare
 * MediaProjection and Projection posts one blank frame to the reader's surface. Frame then fills
 * that frame's pixels white only inside the player view's screen rectangle. The test checks that
 * the saved dress.jpg is exactly that rectangle and that the page receives a dressimg call.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.ui.activity.ScanActivity;
import com.telrovan.witdress.ui.activity.SkinActivity;
import com.telrovan.witdress.ui.activity.UserSetupActivity;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.widget.X5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageReader;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callConstructor;

/** The page's bridge in MainActivity: settings and scan (120), the dress photo (110), the skins. */
public class BridgeJobTest extends ScreenJobBase {

    @Test
    public void settingsScanBecomesGetShareAndSkinOpens() {
        MainActivity main = main().get();
        X5WebView web = main.findViewById(R.id.web_view);
        // openSetup starts UserSetupActivity for a result with request code 120.
        bridge(web).openSetup();
        ShadowActivity.IntentForResult setup = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(120, setup.requestCode);
        UserSetupActivity settings = Robolectric.buildActivity(UserSetupActivity.class, setup.intent).setup().get();
        click(settings.findViewById(R.id.tv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(settings).getNextStartedActivityForResult();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        // The scanner sets its result first. That result goes to settings, and settings' own
        // result goes to main, in that order.
        scanner.onScanQRCodeSuccess("http://www.dress-app.example/tuijiand.html#wit_3Dsuit$88");
        shadowOf(settings).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(main).receiveResult(setup.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle();
        assertEquals("javascript:get_share('wit\\u005f3Dsuit\\u002488')", lastUrl(web));

        bridge(web).openSkin();
        // openSkin uses a plain start rather than a start for a result.
        assertEquals(SkinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen capture (no MediaProjection here): one frame of the screen reaches the ImageReader. */
    @Test
    @Config(shadows = {Projections.class, Projection.class, Frame.class})
    public void dressPhotoCroppedToUnitySavedAndReported() throws Exception {
        MainActivity main = main().get();
        X5WebView web = main.findViewById(R.id.web_view);
        int[] at = new int[2];
        player(main).getLocationOnScreen(at);
        // Frame.unity is set before the capture because nativeCreatePlanes reads it when the frame
        // is created.
        Frame.unity = new Rect(at[0], at[1], at[0] + player(main).getWidth(), at[1] + player(main).getHeight());
        bridge(web).captureDress();
        // The flag is raised while the capture runs and is checked as cleared once the reply is
        // sent.
        assertTrue(MainActivity.isCaptureing);
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(110, consent.requestCode);
        // Consent with RESULT_OK makes the activity ask MediaProjectionManager for a projection,
        // which the Projections shadow answers.
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        // Idling delivers the posted frame to the ImageReader and runs the crop, save and reply.
        idle();

        String dir = FileUtils.getUserDirectory() + "dress/";
        BufferedImage dress = ImageIO.read(new File(dir + "dress.jpg"));
        assertEquals(player(main).getWidth(), dress.getWidth());
        assertEquals(player(main).getHeight(), dress.getHeight());
        // Only the Unity view's part of the screen, all of it: white from corner to corner.
        assertEquals(0xF0F0F0, dress.getRGB(0, 0) & dress.getRGB(dress.getWidth() - 1, dress.getHeight() - 1) & 0xF0F0F0);
        String js = lastUrl(web);
        assertTrue(js.startsWith("javascript:dressimg("));
        // 20 is the length of the prefix "javascript:dressimg(" (11 + 9). Dropping the last
        // character removes the closing parenthesis, leaving the JSON argument.
        JSONObject reply = new JSONObject(js.substring(20, js.length() - 1));
        assertEquals(1, reply.getInt("result"));
        assertEquals("file://" + dir, reply.getString("message"));
        assertFalse(MainActivity.isCaptureing);
    }

    @Implements(MediaProjectionManager.class)
    public static class Projections {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // The binder and display manager arguments are null. The Projection constructor shadow
            // ignores them, so they are never used.
            return callConstructor(MediaProjection.class, from(Context.class, RuntimeEnvironment.getApplication()),
                    from(IMediaProjection.class, null), from(DisplayManager.class, null));
        }
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        /**
         * An empty constructor keeps the real one from touching the null arguments.
         */
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displays) {
        }

        /** The display mirror posts one frame to the surface. */
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Locking and posting a canvas makes the surface emit one frame for the ImageReader.
            // No VirtualDisplay is returned.
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
            return null;
        }

        @Implementation
        protected void stop() {
        }
    }

    /** The frame's pixel plane: RGBA rows of the image width, black but for the Unity view's area of the screen, white. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class Frame extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Static, because the test sets it before the shadowed image exists. It must be set before
         * a frame is created, since nativeCreatePlanes reads it unchecked.
         */
        static Rect unity;
        @RealObject
        Image image;

        @Implementation
        protected Object nativeCreatePlanes(int count, int format, long usage) throws Exception {
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = Array.newInstance(plane, 1);
            int width = image.getWidth();
            // Four bytes per pixel: a 100x50 image takes 100 * 50 * 4 = 20000 bytes.
            ByteBuffer pixels = ByteBuffer.allocate(width * image.getHeight() * 4);
            for (int y = 0; y < image.getHeight(); y++)
                for (int x = 0; x < width; x++) pixels.putInt(unity.contains(x, y) ? 0xFFFFFFFF : 0);
            // The buffer is rewound so readers start at byte 0; after the fill its position is at
            // the end.
            pixels.rewind();
            // One plane with a row stride of width * 4 and a pixel stride of 4, matching the
            // packed RGBA rows above.
            Array.set(planes, 0, callConstructor(plane, from(Class.forName("android.media.ImageReader$SurfaceImage"), image),
                    from(int.class, width * 4), from(int.class, 4), from(ByteBuffer.class, pixels)));
            return planes;
        }
    }
}
