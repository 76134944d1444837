/*
 * Checks GestureLockViewGroup's try counting on a 300 px square grid that is laid out by hand.
 * Patterns are drawn with synthetic touch events, and each listener callback is recorded as text
 * in events. A wrong pattern costs a try, reaching the unmatched boundary is also reported, and
 * the right pattern leaves the count unchanged.
 */
package com.cmcc.inspace.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureLockViewGroupTest {

    private final List<String> events = new ArrayList<String>();
    private GestureLockViewGroup lock;

    @Before
    public void setUp() {
        // 300 x 300: point n (1-9) sits at the centre of cell ((n-1)%3, (n-1)/3), 100 px apart.
        lock = new GestureLockViewGroup(RuntimeEnvironment.getApplication());
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        lock.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onGestureEvent(boolean matched) {
                events.add("gesture " + matched);
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                events.add("boundary");
            }

            @Override
            public void onFirstSetPattern(boolean isLengthEnough) {
                events.add("first " + isLengthEnough);
            }
        });
    }

    /**
     * Turns a string of digits 1-9 into a down on the first point, a move to each following point,
     * and an up on the last point. For example, '4' is index 3, so x = 50 + 100*0 = 50 and y = 50
     * + 100*1 = 150. A one-character pattern gets a down and an up at the same spot.
     */
    private void draw(String pattern) {
        for (int i = 0; i < pattern.length(); i++) {
            int point = pattern.charAt(i) - '1';
            float x = 50 + 100 * (point % 3);
            float y = 50 + 100 * (point / 3);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            if (i == pattern.length() - 1) {
                lock.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void wrongGestureUsesATryAndTheBoundaryIsReported() {
        lock.isFirstSet(false);
        lock.setAnswer("14789");
        lock.setTryTimes(5);
        lock.setUnMatchExceedBoundary(2);
        draw("1478");
        assertEquals(4, lock.getTryTimes());
        // The second miss brings the tries down to 3. The events show boundary reported right
        // after this second gesture false, with the limit set to 2 above.
        draw("12369");
        assertEquals(3, lock.getTryTimes());
        // A match uses no try, so the count stays at 3.
        draw("14789");
        assertEquals(3, lock.getTryTimes());
        assertEquals("[gesture false, gesture false, boundary, gesture true]", events.toString());
    }
}
