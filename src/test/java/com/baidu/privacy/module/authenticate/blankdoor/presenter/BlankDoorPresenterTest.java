package com.baidu.privacy.module.authenticate.blankdoor.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.privacy.common.customview.CodeInputCallback;

import org.junit.Before;
import org.junit.Test;

/** The calculator disguise's arithmetic: BlankDoorPresenter over ExpressionCalculator. */
public class BlankDoorPresenterTest {

    /** Plays CalculatorActivity: a key is appended when matchChars allows it. */
    static class Display implements CodeInputCallback {
        String text = "";
        BlankDoorPresenter presenter;

        void type(String keys) {
            for (char c : keys.toCharArray()) {
                if (presenter.matchChars(c, '\0')) {
                    text += c;
                    presenter.clearView(); // the activity's text watcher
                }
            }
        }

        public String getInputText() { return text; }
        public void setInputText(String t) { text = t; }
        public void setShowKeyboard(Boolean show) { }
        public void setCursorVisible(Boolean visible) { }
    }

    private Display display;
    private BlankDoorPresenter presenter;

    @Before
    public void setUp() {
        display = new Display();
        presenter = new BlankDoorPresenter(display);
        display.presenter = presenter;
        presenter.cancel();
    }

    private String evaluate(String keys) {
        presenter.cancel();
        display.type(keys);
        presenter.unlock();
        return display.text;
    }

    @Test
    public void equalsShowsTheResult() {
        assertEquals("14", evaluate("2+3*4"));
        assertEquals("3.5", evaluate("7/2"));
        assertEquals("0.5", evaluate("50%"));
        assertEquals("\u22122", evaluate("3-5"));
        assertEquals("0.33333333", evaluate("1/3"));
    }

    @Test
    public void keysFollowTheCalculatorRules() {
        display.type("5+*");          // a second operator replaces the first
        assertEquals("5*", display.text);
        presenter.cancel();
        display.type("*1.2.3");      // no '*' first, no second dot in a number
        assertEquals("1.23", display.text);
        presenter.startReset();       // back-delete drops one character
        assertEquals("1.2", display.text);
        presenter.cancel();           // AC clears
        assertEquals("", display.text);
        display.type("%");
        assertFalse(display.text.contains("%"));
    }
}
