package com.baidu.privacy.module.mainactivity.view;

import static com.baidu.bair.ext.svc.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bair.ext.svc.LocalServer;
import com.baidu.brain.BrainCardView;
import com.baidu.privacy.R;
import com.baidu.privacy.standin.CardService;
import com.baidu.privacy.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The main screen's banner: cards the card service offers for export id "2" show there, one per
 * update, with their images and show reports; with none offered there is no banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBannerTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // the phone records the install time, which Robolectric leaves at 0
        AppSettings.getInstance().saveSetting(RuntimeEnvironment.getApplication(), "APP_INSTALL_TIME",
                String.valueOf(System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        CardService.offer("2");
        server.stop();
    }

    private BrainCardView card(int id, String name) {
        return CardService.card("2", id, "Card " + name, "about " + name, server.url("/img/" + name + "-icon.png"),
                server.url("/img/" + name + ".png"), "http://cards.example/" + name);
    }

    private static String shownTitle(ViewGroup content) throws Exception {
        final View card = content.getChildAt(0);
        await(() -> ((ImageView) card.findViewById(R.id.brain_ad_icon)).getDrawable() != null
                && ((ImageView) card.findViewById(R.id.brian_ad_image)).getDrawable() != null);
        return ((TextView) card.findViewById(R.id.brain_ad_app_title)).getText().toString();
    }

    @Test
    public void offeredCardsShowInTheBannerAndNoneShowsNoBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(R.id.slider_banner);
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.slider_banner_content);
        CardService.offer("2");
        await(() -> true);
        assertEquals(View.GONE, banner.getVisibility());

        BrainCardView alpha = card(301, "alpha");
        BrainCardView beta = card(302, "beta");
        Set<String> shown = new HashSet<>();
        CardService.offer("2", alpha, beta);
        await(() -> content.getChildCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        shown.add(shownTitle(content));
        CardService.offer("2", alpha, beta);
        await(() -> !shown.contains(((TextView) content.getChildAt(0).findViewById(R.id.brain_ad_app_title))
                .getText().toString()));
        shown.add(shownTitle(content));
        assertTrue(shown.toString(), shown.contains("Card alpha") && shown.contains("Card beta"));
        // each card's show report (event 923, card id) reaches bair's server
        await(() -> server.reports().contains("\"923004\":\"301\"") && server.reports().contains("\"923004\":\"302\""));
    }
}
