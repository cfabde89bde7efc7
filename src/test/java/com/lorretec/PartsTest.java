/*
 * Checks small helpers one at a time. TranslateConfig must build a TranslateAnimation and then
 * reset its own fields. RoundProgressBar must keep a fixed size and inset its outline. The color
 * and time-unset helpers are checked, and so are the comparators. Views get the Robolectric
 * application context, and TemporaryFolder supplies real files for the file-name comparator.
 */
package com.lorretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import androidx.media3.common.C;

import com.github.tvbox.osc.bean.HomeTabBean;
import com.thegrizzlylabs.sardineandroid.DavResource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void translateConfigMakesAnimationThenResets() {
        TranslateConfig config = new TranslateConfig();
        // fromX is a fraction of the animated view's own width, while fromY is given in pixels.
        config.fromX = 0.5f;
        config.fromXRelative = true;
        config.fromY = 30f;
        config.toX = 1f;
        config.duration = 1234;
        config.fillAfter = false;
        // Logging is switched on only around createAnimation, so ShadowLog catches the config's
        // log line. That line is checked at the end of the test.
        DebugLog.enabled.set(true);
        TranslateAnimation animation = config.createAnimation();
        DebugLog.enabled.set(false);
        assertEquals(1234, animation.getDuration());
        assertFalse(animation.getFillAfter());
        // With the view 200 px wide and 100 px high inside a 400 by 400 parent, a relative fromX
        // of 0.5 gives 0.5 × 200 = 100 px. The 100 checked below shows the fraction is taken of
        // the view's width, not the parent's.
        animation.initialize(200, 100, 400, 400);
        animation.setStartTime(0);
        Transformation start = new Transformation();
        // At elapsed time 0 the animation sits at its start point, so the matrix holds the from
        // values: x 100 and y 30.
        animation.getTransformation(0, start);
        float[] values = new float[9];
        start.getMatrix().getValues(values);
        assertEquals(100f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);
        // After createAnimation, the config's fields must be back at their defaults while the
        // returned animation keeps 1234 ms and fillAfter false. This lets one config be reused.
        assertEquals(AnimationConfig.defaultDuration, config.duration);
        assertTrue(config.fillAfter);
        assertEquals(0f, config.fromX, 0f);
        assertFalse(config.fromXRelative);
        // The log line still shows duration=1234, so it was written before the reset.
        assertTrue(ShadowLog.getLogsForTag("TranslateConfig").get(0).msg.contains("duration=1234"));
    }

    @Test
    public void roundProgressBarHasFixedSizeAndInsetOutline() {
        RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication());
        int width = AppUtils.dpToPx(bar.getContext(), 100f);
        int inset = AppUtils.dpToPx(bar.getContext(), 2f);
        // The width is an EXACTLY spec of 10 px and the height spec is 0 (UNSPECIFIED). The bar
        // must still report 100 dp by 20 dp, so it ignores the specs.
        bar.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), 0);
        assertEquals(width, bar.getMeasuredWidth());
        assertEquals(AppUtils.dpToPx(bar.getContext(), 20f), bar.getMeasuredHeight());
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        // The outline is inset 2 dp on every side; at density 1 this is (2, 2, 98, 18).
        assertEquals(new RectF(inset, inset, width - inset, bar.getMeasuredHeight() - inset), bar.backgroundRect);
        bar.resetProgress();
        assertEquals(0, bar.maxValue);
    }

    @Test
    public void colorsAndTimeUnset() {
        Color color = Color.valueOf(0.1f, 0.2f, 0.3f, 0.4f);
        // A delta of 0 means each component must come back exactly as given.
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 0.4f}, new float[]{ColorComponents.getRed(color),
                ColorComponents.getGreen(color), ColorComponents.getBlue(color), ColorComponents.getAlpha(color)}, 0f);
        // A null input must give Media3's C.TIME_UNSET marker.
        assertEquals(C.TIME_UNSET, TimeUnsetUtil.getTimeUnset(null));
    }

    @Test
    public void comparatorsOrderEachKind() throws Exception {
        // Folders a and b are mixed with files c and z. Mode 0 must put folders first and sort
        // names in descending order within each group, which gives b, a, z, c.
        File[] files = {folder.newFolder("a"), folder.newFile("c"), folder.newFolder("b"), folder.newFile("z")};
        Arrays.sort(files, new FileNameComparator(0));
        assertEquals(Arrays.asList("b", "a", "z", "c"), Arrays.stream(files).map(File::getName).toList());

        DavResource old = new DavResource("/old.zip", null, new Date(1000), false);
        DavResource undated = new DavResource("/undated.zip", null, null, false);
        DavResource newest = new DavResource("/new.zip", null, new Date(2000), false);
        DavResource[] resources = {old, undated, newest};
        // Mode 1 must put later modified dates first and the entry with no date last.
        Arrays.sort(resources, new MultiKeyComparator(1));
        assertArrayEquals(new DavResource[]{newest, old, undated}, resources);

        HomeTabBean second = new HomeTabBean();
        second.tabIndex = 2;
        HomeTabBean first = new HomeTabBean();
        HomeTabBean[] tabs = {second, first};
        // Mode 2 orders tabs by tabIndex. The tab left at its default index must come ahead of
        // index 2.
        Arrays.sort(tabs, new MultiKeyComparator(2));
        assertSame(first, tabs[0]);

        Constructor<?>[] constructors = {TaskRunnable.class.getConstructor(int.class), DialogRunnable.class.getConstructor(Dialog.class, int.class)};
        // Only position 0 is checked. Mode 3 must put DialogRunnable's two-parameter constructor
        // ahead of TaskRunnable's one-parameter constructor.
        Arrays.sort(constructors, new MultiKeyComparator(3));
        assertSame(DialogRunnable.class, constructors[0].getDeclaringClass());
    }
}
