/*
 * Checks the generated view-binding classes under Robolectric. One test calls each class's static
 * inflate(LayoutInflater) by reflection and expects a root view. The other binds an empty layout
 * and expects the error that names the first absent view.
 */
package com.brisavan.zigzagapp2;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.brisavan.zigzagapp2.databinding.ActivityMainBinding;
import com.brisavan.zigzagapp2.databinding.ActivityPointInfoBinding;
import com.brisavan.zigzagapp2.databinding.ActivityPointsListBinding;
import com.brisavan.zigzagapp2.databinding.ActivitySplashBinding;
import com.brisavan.zigzagapp2.databinding.BonuspackBubbleBinding;
import com.brisavan.zigzagapp2.databinding.DialogCommentBinding;
import com.brisavan.zigzagapp2.databinding.ListPointsBinding;
import com.brisavan.zigzagapp2.databinding.RowPointBinding;
import com.brisavan.zigzagapp2.databinding.ViewMainMenuBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void eachBindingInflatesItsLayout() throws Exception {
        // The Robolectric application context is enough to inflate layouts, so no activity is
        // started.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        Class<?>[] bindings = {ActivityMainBinding.class, ActivityPointInfoBinding.class, ActivityPointsListBinding.class,
                ActivitySplashBinding.class, BonuspackBubbleBinding.class, DialogCommentBinding.class,
                ListPointsBinding.class, RowPointBinding.class, ViewMainMenuBinding.class};
        for (Class<?> type : bindings) {
            // Reflection lets one loop cover every binding type; invoke takes a null target
            // because inflate is static, and a class without it throws NoSuchMethodException,
            // which fails the test.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            // The simple class name is the assertion message, so a failure says which binding gave
            // no root.
            assertNotNull(type.getSimpleName(), binding.getRoot());
        }
        // Beyond a non-null root, this checks that one id-backed field of the point-info binding
        // is filled in.
        assertNotNull(ActivityPointInfoBinding.inflate(inflater).mainPointLayout);
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            // An empty LinearLayout holds none of the splash layout's ids, so bind must throw
            // before returning.
            ActivitySplashBinding.bind(new LinearLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException e) {
            // The expected text pins both the message format and that btnEnter is the first
            // required view looked up.
            assertEquals("Missing required view with ID: com.brisavan.zigzagapp2:id/btnEnter", e.getMessage());
        }
    }
}
