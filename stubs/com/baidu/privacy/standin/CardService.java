package com.baidu.privacy.standin;

import android.view.View;

import com.baidu.brain.BrainCardView;
import com.baidu.brain.BrainManager;
import com.baidu.brain.CardData;
import com.baidu.brain.core.model.Layout;
import com.baidu.brain.model.ActionData;
import com.baidu.brain.model.Attributes;
import com.baidu.brain.model.Binder2;
import com.baidu.brain.model.Group;
import com.baidu.brain.model.Template;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the card/ad service (not the original service): it builds ad cards of the
 * card SDK's "dugenad" template (icon, title, description, action button, big image; texts in the
 * language-neutral "all" entry) and hands them to the SDK's entry point, BrainManager.updateCards,
 * for one export id ("1" lock screen, "2" main banner, "3"/"4" banner screen). Images are fetched
 * by the SDK from the urls given, e.g. a local server the caller starts.
 */
public final class CardService {
    private CardService() {
    }

    /**
     * One card. The action button opens actionUrl; its resource id "btn" is what a click reports.
     */
    public static BrainCardView card(String exportId, int id, String title, String description,
            String iconUrl, String imageUrl, String actionUrl) {
        Map groups = new HashMap();
        groups.put("icon", group("icon", "icon", iconUrl));
        groups.put("title", group("title", "title", title));
        groups.put("des", group("des", "des", description));
        groups.put("btn", group("btn", "actiontext", "open"));
        groups.put("img", group("img", "img", imageUrl));
        Map sections = new HashMap();
        sections.put("btn", new ActionData("1", "<action><url>" + actionUrl + "</url></action>", "OPEN_URL"));
        return new BrainCardView(new Layout(exportId), new AdTemplate(String.valueOf(id), sections, groups),
                new CardData(title, imageUrl));
    }

    /**
     * Offers these cards for exportId; none takes the offered ones back.
     */
    public static void offer(String exportId, BrainCardView... cards) {
        BrainManager.getInstance().updateCards(exportId, new ArrayList(Arrays.asList(cards)));
    }

    private static Group group(String name, String key, String value) {
        Map attrs = new HashMap();
        attrs.put("p", value);
        Map languages = new HashMap();
        languages.put("all", new Attributes(attrs));
        return new Group(name, key, languages);
    }

    /** An ad card as the service describes it: main type "b", provider "mb", template dugenad. */
    private static final class AdTemplate extends Template {
        AdTemplate(String id, Map sections, Map groups) {
            objectId = id;
            sessionId = "b";
            provider = "mb";
            moduleCode = "dugenad";
            this.sections = sections;
            idEntries = groups;
        }

        @Override
        public void bind(View view, Binder2 binder) {
        }
    }
}
