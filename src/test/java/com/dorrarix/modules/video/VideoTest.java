/*
 * Robolectric tests that drive the video screens under the test host. Before each test, a fresh
 * host is made with atHome and VideoActivity is launched on it, so no screen state carries from
 * one test to the next. The first test picks a type, opens a title's details, follows its second
 * source to a web page and then checks History. The second test searches by keyword and builds a
 * new keyword from titles with long presses.
 */
package com.dorrarix.modules.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cloud.activity.WebViewActivity;
import com.cloud.host.TvHost;
import com.dorrarix.R;
import com.dorrarix.Screens;
import com.dorrarix.modules.video.activity.VideoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private TvHost host;

    @Before
    public void startTheVideos() throws Exception {
        host = TvHost.atHome();
        host.launch(new Intent(host.app, VideoActivity.class));
    }

    @Test
    public void aTypeListsItsVideosAndADetailOpensItsSourcesPages() {
        // The type list shows before any click. Clicking Films lists Cold Summit and leaves
        // Harbour Lights out.
        assertTrue(host.texts().contains("Series"));
        Screens.click(host, "Films");
        assertTrue(host.texts().contains("Cold Summit"));
        assertFalse(host.texts().contains("Harbour Lights"));

        // Each line of the detail screen is checked as one whole text, separators included.
        Screens.click(host, "Night Train");
        List<String> texts = host.texts();
        assertTrue(texts.contains("2019 · UK · Thriller"));
        assertTrue(texts.contains("With: Ana Ruiz, Tom Hale"));
        assertTrue(texts.contains("Directed by: Iris Bell"));
        // two sites: the button goes to the second one's page
        Screens.click(host, "Change source (2)");
        Screens.click(host, "Watch at: http://api.tvbackend.example/vod/101/2/");
        assertTrue(host.front() instanceof WebViewActivity);
        // pages() holds each opened page as its address followed by the quoted title, and the site
        // number is part of that title.
        assertEquals(List.of("http://api.tvbackend.example/vod/101/2/ \"Night Train (site 2)\""), host.pages());

        // Three BACK presses come back from the web page far enough that History can be clicked.
        // History then shows the watched title as its second text, at index 1.
        host.press("BACK");
        host.press("BACK");
        host.press("BACK");
        Screens.click(host, "History");
        assertEquals("Night Train", host.texts().get(1));
    }

    @Test
    public void theSearchFindsTheVideosWhoseTitlesHoldTheKeyword() {
        // The first Search click opens the search screen and the second one, after typing, runs
        // the search.
        Screens.click(host, "Search");
        ((EditText) host.front().findViewById(R.id.searchSlug)).setText("harbour");
        Screens.click(host, "Search");
        assertTrue(host.texts().contains("The Last Harbour"));
        assertTrue(host.texts().contains("Harbour Lights"));
        assertFalse(host.texts().contains("Night Train"));

        // a long press adds the title in focus to the keyword, and moving on to the next title keeps it
        host.press("LONG_DPAD_CENTER");
        host.press("DPAD_RIGHT");
        host.press("LONG_DPAD_CENTER");
        // The expected text has no "harbour" before the titles, and the two titles are joined with
        // no separator.
        assertEquals("The Last HarbourHarbour Lights", ((EditText) host.front().findViewById(R.id.searchSlug)).getText().toString());
    }
}
