/*
 * Checks the bottom toolbar built from resource arrays. This build has two entries: the first has
 * an image loaded through Glide, and the second has an empty image and shows the placeholder
 * drawable. Tapping an entry loads its link. A hand-built adapter covers an image given as a web
 * URL. IS_HIDE_TOOLBAR is static, so it is set back after each test.
 */
package com.syrorex.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.adapter.BottomToolbarAdapter;
import com.syrorex.webapp.datamember.DataMembers_Toolbar;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BottomToolbarTest {
    /**
     * Glide keeps its request on a target view under this tag id, so a non-null tag shows that an
     * image load was started.
     */
    private static final int GLIDE_TARGET = com.bumptech.glide.R.id.glide_custom_view_target_tag;

    @After
    public void restoreWebviewOnly() {
        // Returns the static flag to hidden, so later tests build WebActivity without the toolbar.
        SwingVariable.IS_HIDE_TOOLBAR = true;
    }

    private static ImageView image(View row) {
        return row.findViewById(R.id.bottomtbar_image);
    }

    @Test
    public void entriesShowTheirImagesAndATapLoadsTheLink() {
        SwingVariable.IS_HIDE_TOOLBAR = false;
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        RecyclerView toolbar = web.findViewById(R.id.bottom_toolbar);
        // The RecyclerView lays out its rows only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, toolbar.getChildCount());

        assertNotNull(image(toolbar.getChildAt(0)).getTag(GLIDE_TARGET));
        ImageView noImage = image(toolbar.getChildAt(1));
        // A null image starts no Glide request; the row keeps the placeholder resource.
        assertNull(noImage.getTag(GLIDE_TARGET));
        assertEquals(R.drawable.image_placeholder, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        // One entry with a web image URL, bound by hand outside the resource arrays.
        BottomToolbarAdapter adapter = new BottomToolbarAdapter(web, Collections.singletonList(
                new DataMembers_Toolbar("https://www.webapp.example/icon.png", "https://www.webapp.example/shop")));
        RecyclerView.ViewHolder webImage = adapter.onCreateViewHolder(toolbar, 0);
        adapter.onBindViewHolder((BottomToolbarAdapter.Vholder) webImage, 0);
        assertNotNull(image(webImage.itemView).getTag(GLIDE_TARGET));

        // A tap on the second row loads that entry's link into the activity's WebView.
        toolbar.getChildAt(1).performClick();
        WebView webView = web.findViewById(R.id.webview);
        assertEquals("https://www.webapp.example/notice", shadowOf(webView).getLastLoadedUrl());
        webImage.itemView.performClick();
        assertEquals("https://www.webapp.example/shop", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void hiddenToolbarIsGone() {
        SwingVariable.IS_HIDE_TOOLBAR = true;
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.bottom_toolbar).getVisibility());
    }
}
