package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The code writes about 210 resource ids as numbers; res/values/public.xml keeps them at their
 * first-commit values, so each number still finds the resource and views its caller expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void numbersWrittenInTheCodeFindTheirResources() {
        // BaseKuwoFragment: the default frame and its top and content slots
        View frame = View.inflate(context, 2131296273, null);
        assertEquals("fragment_base_kuwo", context.getResources().getResourceEntryName(2131296273));
        assertTrue(frame.findViewById(2131165392) instanceof ViewGroup);
        assertTrue(frame.findViewById(2131165392).getParent() instanceof LinearLayout);
        assertTrue(frame.findViewById(2131165376) instanceof ViewGroup);
        // SelectListDialog / FavoriteListSelectDialog: list and button
        View dialog = View.inflate(context, 2131296269, null);
        assertTrue(dialog.findViewById(2131165229) instanceof TextView);
        assertTrue(dialog.findViewById(2131165205) instanceof RecyclerView);
        // a string, an integer, a dimension and a drawable the code reads by number
        assertEquals("dialog_vip_ok", context.getResources().getResourceEntryName(2131492893));
        context.getResources().getInteger(2131230721);
        assertTrue(context.getResources().getDimensionPixelSize(2131034981) > 0);
        assertTrue(context.getDrawable(2131099654) instanceof AnimationDrawable);
    }

    @Test
    public void tabColoursTellTheSelectedTabApart() {
        ColorStateList tabs = context.getColorStateList(2130968607);
        int selected = tabs.getColorForState(new int[] {android.R.attr.state_selected}, 0);
        assertNotEquals(tabs.getDefaultColor(), selected);
        assertEquals("text_color", context.getResources().getResourceEntryName(2130968670));
    }
}
