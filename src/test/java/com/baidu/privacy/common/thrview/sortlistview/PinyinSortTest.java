package com.baidu.privacy.common.thrview.sortlistview;

import static org.junit.Assert.assertEquals;

import com.baidu.privacy.module.privacycall.manager.ContactState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PinyinSortTest {

    @Test
    public void spellsChineseNamesInPinyinAndKeepsOtherCharacters() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("zhangsan", parser.getSelling("张三"));
        assertEquals("lvxiaob2", parser.getSelling("吕小b2"));
    }

    @Test
    public void sortsLetterSectionsBeforeDigitsAndOthers() {
        List<ContactState> contacts = new ArrayList<ContactState>();
        for (String key : new String[] {"lMIKE#", "ZZHANGSAN", "d3ABC", "LLISI", "LLIAN"}) {
            ContactState state = new ContactState();
            state.sortKey = key;
            contacts.add(state);
        }
        Collections.sort(contacts, new PinyinComparator());

        List<String> order = new ArrayList<String>();
        for (ContactState state : contacts) {
            order.add(state.sortKey);
        }
        assertEquals(Arrays.asList("LLIAN", "LLISI", "ZZHANGSAN", "d3ABC", "lMIKE#"), order);
    }
}
