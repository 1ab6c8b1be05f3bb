/*
 * Checks the base screen classes and the image and file helpers. Screen and Page are small
 * subclasses that append each hook they run to the shared steps list, so the order of calls can be
 * compared as one string. The tests then check that presenters are bound to their views and
 * released on destroy. Other tests save, sample, compress and encode bitmaps through FileUtils and
 * CompreImgUtils, and register two receivers on one BroadcastManager action. Extending JobBase
 * gives each test reset singletons and a running StubServer.
 */
package com.telrovan.witdress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.ui.base.BaseFragment;
import com.telrovan.witdress.ui.base.BaseFragmentActivity;
import com.telrovan.witdress.ui.base.BaseFragmentPresenter;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.util.CompreImgUtils;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.util.SPMainUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** BaseFragmentActivity and BaseFragment with their presenters, and the image and file helpers the screens use. */
public class BaseScreensTest extends JobBase {
    /**
     * Static, so it is shared by every Screen and Page. Entries are appended in call order, and
     * the list is cleared at the start of the lifecycle test.
     */
    static final List<String> steps = new ArrayList<>();

    /** A presenter reads its view through viewRef. */
    public static class ScreenPresenter extends BaseFragmentPresenter<Screen> {
        Screen view() {
            // Returns null when no reference is set. After destroy, the test expects null here.
            return viewRef == null ? null : viewRef.get();
        }
    }

    /** A screen on BaseFragmentActivity, with the shared toolbar as its layout. */
    public static class Screen extends BaseFragmentActivity<Screen, ScreenPresenter> {
        @Override
        protected int getLayoutId() {
            // include_toolbar supplies the toolbar views the base class binds (mToolbarTitle,
            // mToolbarNavigation) and the flToolbar container the test adds a Page into.
            return R.layout.include_toolbar;
        }

        @Override
        protected ScreenPresenter createPresenter() {
            // Recording this step shows the presenter is created after beforeCreate and before
            // initData.
            steps.add("presenter");
            return new ScreenPresenter();
        }

        ScreenPresenter presenterOf() {
            return presenter;
        }

        @Override
        public void beforeCreate() {
            steps.add("beforeCreate");
        }

        @Override
        public void initData() {
            // Also records the toolbar title, which proves the views are bound and the title is
            // set before initData runs.
            steps.add("initData " + mToolbarTitle.getText());
        }

        @Override
        public void initListeners() {
            steps.add("initListeners");
        }

        @Override
        public void afterViews() {
            steps.add("afterViews");
        }
    }

    /** A page on BaseFragment. */
    public static class Page extends BaseFragment<Page, BasePresenter<Page>> {
        @Override
        protected int getLayoutId() {
            return R.layout.dialog_fr_bottom;
        }

        @Override
        protected BasePresenter<Page> createPresenter() {
            return new BasePresenter<>(null);
        }

        BasePresenter<Page> presenterOf() {
            return presenter;
        }

        @Override
        public void initViews(View rootView) {
            steps.add("page views");
        }

        @Override
        public void initData() {
            steps.add("page data");
        }
    }

    @Test
    public void screenAndPageRunTheirHooksAndPresenters() {
        steps.clear();
        // setup drives create, start and resume, so every screen hook has run when it returns.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // Exact order: beforeCreate comes before the presenter is created, and the title text is
        // already in place when initData runs.
        assertEquals("[beforeCreate, presenter, initData 慧穿扮, initListeners, afterViews]", steps.toString());
        assertTrue(MyApp.activities.contains(screen));
        ScreenPresenter presenter = screen.presenterOf();
        assertSame(screen, presenter.view());
        assertEquals(View.VISIBLE, screen.mToolbarNavigation.getVisibility());

        Page page = new Page();
        // commitNow creates the fragment synchronously. So, without idling, its entries follow the
        // five screen entries at indexes 0 to 4.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.flToolbar, page).commitNow();
        assertEquals("page views", steps.get(5));
        assertEquals("page data", steps.get(6));
        assertSame(page, page.presenterOf().getView());

        // The navigation click only finishes the screen; the presenters are still bound until
        // controller.destroy.
        click(screen.mToolbarNavigation);
        assertTrue(screen.isFinishing());
        // The page presenter is kept in a local before destroy so its view can be checked after
        // the fragment is torn down.
        BasePresenter<Page> pagePresenter = page.presenterOf();
        controller.destroy();
        assertNull(presenter.view());
        assertNull(pagePresenter.getView());
    }

    @Test
    public void imageAndFileHelpers() throws Exception {
        // The guid stored here becomes the per-user part of the user directory path checked next.
        SPMainUtils.getInstance(RuntimeEnvironment.getApplication()).putString("guid", "10000001");
        String dir = FileUtils.getUserDirectory() + "dress/";
        assertTrue(dir.endsWith("/WitDress/UserFiles/10000001/dress/"));
        String photo = FileUtils.saveBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), dir, "dress.jpg");
        assertTrue(FileUtils.getFileSize(new File(photo)) > 0);

        Bitmap sampled = CompreImgUtils.decodeSampledFile(photo);
        // The 2000x1000 source is decoded at a quarter of each side, giving 500x250.
        assertEquals("500x250", sampled.getWidth() + "x" + sampled.getHeight());
        // Asking for 200 keeps the 500-pixel width: compressToSize lowers quality, not dimensions.
        Bitmap small = CompreImgUtils.compressToSize(sampled, 200);
        assertEquals(500, small.getWidth());
        String thumb = FileUtils.getAppDirectory("photo") + "thumb.jpg";
        // The saved thumbnail comes out 120x120 even though the source is 500x250 (2:1), as the
        // assertion below requires.
        CompreImgUtils.compressAndSave(sampled, thumb, 10);
        Bitmap saved = BitmapFactory.decodeFile(thumb);
        assertEquals("120x120", saved.getWidth() + "x" + saved.getHeight());
        // encodeToBase64 yields Base64 JPEG data that decodes back to the same 500-pixel width.
        byte[] jpeg = Base64.decode(CompreImgUtils.encodeToBase64(small), Base64.DEFAULT);
        assertEquals(500, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    /** A size that even the lowest quality can't reach gives the lowest quality. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressionStopsAtTheLowestQuality() {
        // Random opaque pixels (alpha forced to 0xFF) compress poorly, so no quality reaches the
        // target of 1. Seed 1 makes the noise the same on every run.
        int[] noise = new int[600 * 600];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt();
        Bitmap image = Bitmap.createBitmap(noise, 600, 600, Bitmap.Config.ARGB_8888);
        // compressToSize returns at the lowest quality with the width unchanged, rather than
        // failing or looping on.
        assertEquals(600, CompreImgUtils.compressToSize(image, 1).getWidth());
    }

    /** Two screens take the same action (one recreated); unregistering the action releases both. */
    @Test
    public void broadcastActionReleasesAllItsReceivers() {
        BroadcastManager manager = BroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> got = new ArrayList<>();
        for (String name : new String[]{"old", "new"}) {
            // Both receivers take the same action, the second standing for the receiver of a
            // recreated screen.
            manager.registerReceiver("full_screen", new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    got.add(name);
                }
            });
        }
        manager.sendBroadcast("full_screen");
        // Delivery goes through the main looper, so the receivers only run after idling.
        idle();
        assertEquals("[old, new]", got.toString());
        // Unregistering by action name drops both receivers, so the second send adds nothing and
        // the size stays 2.
        manager.unregisterReceiver("full_screen");
        manager.sendBroadcast("full_screen");
        idle();
        assertEquals(2, got.size());
    }
}
