/*
 * Tests the guide screen: a five-page ViewPager with one dot per page, whose colours track the
 * current page. It also checks the banner, that skip opens point blur, and that back returns to
 * the main screen.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.sponge.autoblur.photox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadActivityTest {

    private final LeadActivity activity = Robolectric.buildActivity(LeadActivity.class).setup().get();

    /**
     * The dots are views with ColorDrawable backgrounds; any other background would fail this
     * cast.
     */
    private int dotColor(LinearLayout dots, int i) {
        return ((ColorDrawable) dots.getChildAt(i).getBackground()).getColor();
    }

    @Test
    public void fivePagesWithADotEachThatFollowsThePage() {
        ViewPager pager = activity.findViewById(R.id.vp);
        LinearLayout dots = activity.findViewById(R.id.dot_horizontal);
        int active = activity.getResources().getColor(R.color.dot_active);
        int inactive = activity.getResources().getColor(R.color.dot_inactive);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertEquals(active, dotColor(dots, 0));
        assertEquals(inactive, dotColor(dots, 2));

        // Without smooth scrolling, the page change and the dot recolouring take effect before the
        // asserts.
        pager.setCurrentItem(2, false);
        assertEquals(inactive, dotColor(dots, 0));
        assertEquals(active, dotColor(dots, 2));
        // The guide's banner text differs from the main screen's "mainInner".
        assertEquals("guideInner",
                ((TextView) ((ViewGroup) activity.findViewById(R.id.banner_holder)).getChildAt(0)).getText().toString());
    }

    @Test
    public void skipOpensPointBlurAndBackOpensTheMainScreen() {
        activity.findViewById(R.id.skip).performClick();
        assertEquals(DropBlurActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back does not merely close the guide; it also starts the main screen, which is checked
        // next.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HeadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
