/*
 * Tests the resume splash by back-dating MainActivity.startTimes and then pausing and resuming.
 * The spot-1 splash appears only once the elapsed time passes resumeTime, which is 45 in the
 * served config and is raised to 30 when set lower, and never while the script has set openAd to
 * 1.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;

import com.util.JsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The splash that BaseActivity shows on resume, resumeTime seconds after the last one. */
public class ResumeSplashTest extends AppTest {

    @Test
    public void splashShowsAfterResumeTimeUnlessOpenAdIsSet() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Dismisses the spot shown at launch so that the counts start at zero.
        views(controller.get(), "AD spot-1").get(0).performClick();
        // 44 s is under the resumeTime of 45 and shows nothing; 46 s is over it.
        assertEquals(0, resumeAfter(controller, 44));
        assertEquals(1, resumeAfter(controller, 46));
        views(controller.get(), "AD spot-1").get(0).performClick();
        JsUtil.openAd(1);
        assertEquals(0, resumeAfter(controller, 46));
        JsUtil.openAd(0);
        assertEquals(1, resumeAfter(controller, 46));
    }

    @Test
    public void resumeTimeUnderThirtyBecomesThirty() throws Exception {
        // A resumeTime of 20 becomes 30: 25 s shows nothing and 31 s shows the splash.
        config().put("resumeTime", 20);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        views(controller.get(), "AD spot-1").get(0).performClick();
        assertEquals(0, resumeAfter(controller, 25));
        assertEquals(1, resumeAfter(controller, 31));
    }

    /** Resumes the activity as if it had started that many seconds ago; the spot ads then on screen. */
    private static int resumeAfter(ActivityController<MainActivity> controller, int seconds) {
        // The multiplication is done in long because of the 1000L, so large second counts can't
        // overflow int.
        controller.get().startTimes = System.currentTimeMillis() - seconds * 1000L;
        controller.pause().resume();
        idle(0);
        return views(controller.get(), "AD spot-1").size();
    }
}
