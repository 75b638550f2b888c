package com.baidu.privacy.module.brain;

import static com.baidu.bair.ext.svc.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bair.ext.svc.LocalServer;
import com.baidu.brain.BrainCardView;
import com.baidu.brain.card.ActionListener;
import com.baidu.brain.image.ImageListener;
import com.baidu.brain.image.ImageLoader;
import com.baidu.brain.model.Attributes;
import com.baidu.brain.model.Group;
import com.baidu.brain.viewgenerator.util.ResourceViewBinder;
import com.baidu.privacy.R;
import com.baidu.privacy.standin.CardService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards the card service offers reach the screens' BrainDataManager and show through the card SDK
 * (views, image download through bair, cache provider, clicks and their reports).
 */
@RunWith(RobolectricTestRunner.class)
public class BrainCardsTest {
    private LocalServer server;
    private BrainDataManager manager;
    private final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
    private int changes;
    private final BrainDataChangeListener listener = new BrainDataChangeListener() {
        @Override
        public void onBrainDataChanged() {
            changes++;
        }
    };
    private final ActionListener actions = new ActionListener() {
        @Override
        public void onClick(String actionId) {
            clicks.add(actionId);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Context app = RuntimeEnvironment.getApplication();
        manager = BrainDataManager.getInstance(app);
        manager.addListener(listener);
    }

    @After
    public void tearDown() {
        CardService.offer("2");
        manager.unregisterListener(listener);
        server.stop();
    }

    private BrainCardView card(int id, String name) {
        return CardService.card("2", id, "Card " + name, "about " + name, server.url("/img/" + name + "-icon.png"),
                server.url("/img/" + name + ".png"), "http://cards.example/" + name);
    }

    private View show(BrainCardView card, LinearLayout parent) {
        View view = BrainCardHelper.getInstance(parent.getContext()).createView(card, actions);
        parent.addView(view);
        return view;
    }

    private static boolean hasImage(View card, int id) {
        return ((ImageView) card.findViewById(id)).getDrawable() != null;
    }

    @Test
    public void offeredCardsShowWithTheirImages() throws Exception {
        CardService.offer("2", card(201, "alpha"), card(202, "beta"));
        assertEquals(1, changes);
        List cards = manager.getCards("2");
        assertEquals(2, cards.size());

        LinearLayout parent = new LinearLayout(Robolectric.setupActivity(Activity.class));
        final View first = show((BrainCardView) cards.get(0), parent);
        final View second = show((BrainCardView) cards.get(1), parent);
        assertEquals("Card alpha", ((TextView) first.findViewById(R.id.brain_ad_app_title)).getText().toString());
        assertEquals("about beta", ((TextView) second.findViewById(R.id.brain_ad_app_description)).getText().toString());
        await(() -> hasImage(first, R.id.brain_ad_icon) && hasImage(first, R.id.brian_ad_image)
                && hasImage(second, R.id.brain_ad_icon) && hasImage(second, R.id.brian_ad_image));
        assertEquals(1, server.count("/img/beta.png"));
    }

    @Test
    public void clickRunsTheCardsActionAndIsReported() throws Exception {
        CardService.offer("2", card(203, "gamma"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        View view = show((BrainCardView) manager.getCards("2").get(0), parent);

        view.findViewById(R.id.brain_ad_download_btn).performClick();
        assertEquals("[btn]", clicks.toString());
        // product id, export id and card id of the click (command 923)
        await(() -> {
            String sent = server.reports();
            return sent.contains("\"923005\":\"52\"") && sent.contains("\"923006\":\"2\"")
                    && sent.contains("\"923007\":\"203\"");
        });
    }

    @Test
    public void aTextMissingInTheProductLanguageFallsBackToAll() {
        Map attrs = new HashMap();
        attrs.put("p", "Card zeta");
        Map languages = new HashMap();
        languages.put("all", new Attributes(attrs));
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        // a card of another platform than "mb", whose texts stand only in the "all" entry
        ResourceViewBinder.bindText(new Group("title", "title", languages), title, "du");
        assertEquals("Card zeta", title.getText().toString());
    }

    @Test
    public void withoutCardsNoneIsOffered() {
        CardService.offer("2", card(204, "delta"));
        CardService.offer("2");
        assertEquals(2, changes);
        assertTrue(manager.getCards("2").isEmpty());
        assertFalse(manager.hasCards());
    }

    @Test
    public void aShownImageIsTakenFromTheCacheTheSecondTime() throws Exception {
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance(first.getContext()).displayImage(server.url("/img/cached.png"), first);
        await(() -> first.getDrawable() != null);
        ImageLoader.getInstance(again.getContext()).displayImage(server.url("/img/cached.png"), again);
        await(() -> again.getDrawable() != null);
        assertEquals(1, server.count("/img/cached.png"));
    }

    @Test
    public void aMissingImageFailsItsLoad() throws Exception {
        final List<String> failures = Collections.synchronizedList(new ArrayList<String>());
        ImageListener imageListener = new ImageListener() {
            public void onLoadingStarted(String uri, View view) { }
            public void onLoadingFailed(String uri, View view, String reason) { failures.add(reason); }
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) { failures.add("loaded"); }
            public void onLoadingCancelled(String uri, View view) { }
        };
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance(view.getContext()).displayImage(server.url("/missing/x.png"), view, imageListener);
        await(() -> !failures.isEmpty());
        // bair status 3 (HTTP error) arrives as cache code 4
        assertEquals("[load image error:4]", failures.toString());
        assertNotNull(imageListener);
    }
}
