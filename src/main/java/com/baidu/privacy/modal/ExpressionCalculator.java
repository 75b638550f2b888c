/*
 * A calculator that keeps its input text as the SessionManager session key, which its methods read
 * or rewrite. verifyPattern checks each new character against that text and sometimes trims a
 * trailing operator or dot first. The remove and register methods delete one character or clear
 * the text. requestAction rewrites percent signs and integer divisions, evaluates the expression
 * with the arity Symbols evaluator, and stores the result, shortened for display, back as the
 * session key before notifying the listener.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.callback.ActionListener;
import com.baidu.privacy.callback.AppLockController;
import com.baidu.privacy.callback.ResultListener;
import com.baidu.privacy.session.SessionManager;

import org.javia.arity.Symbols;

import java.util.Locale;

public class ExpressionCalculator implements AppLockController {

    private Symbols calculator = new Symbols();
    private static final int DECIMAL_PLACES_TEXT_DISPLAY = 10;
    public SessionManager state = SessionManager.getInstance();
    /**
     * Serves as the format width and the length limit for results, and as the starting precision
     * in requestAction.
     */
    private int maxDigits = DECIMAL_PLACES_TEXT_DISPLAY;

    /**
     * The loop tries 10, 9, 8 and then 7 significant digits and keeps the first result of at most
     * 10 characters; if none fits, it keeps the 7-digit form. Minus and "Infinity" are swapped for
     * the typographic minus and infinity signs before the result is stored. Any exception from
     * eval is printed, and then neither the session key nor the listener is touched.
     */
    @Override
    public void requestAction(String message, ActionListener listener) {
        try {
            message = normalizePercent(message);
            double doubleResult = calculator.eval(message);
            String doubleString = "";
            for (int dp = maxDigits; dp > 6; dp--) {
                doubleString = formatNumber(doubleResult, dp);
                if (doubleString.length() <= maxDigits) {
                    break;
                }
            }
            setCurrentPackage(doubleString.replace('-', '\u2212').replace("Infinity", "\u221E"));
            listener.onAction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the given text minus its last character as the session key, then notifies the
     * listener.
     */
    @Override
    public void requestActionWithResult(String message, ResultListener listener) {
        removeLastChar(message);
        listener.onResult();
    }

    /**
     * Empty input is stored unchanged, so the session key becomes the empty string.
     */
    public void removeLastChar(String input) {
        String newInput = input;
        if (input.length() > 0) {
            newInput = input.substring(0, input.length() - 1);
        }
        state.setSessionKey(newInput);
    }

    /**
     * Decides whether cnew may be appended to the session key; cold is not read. A preceding
     * operator or dot may be removed first, and the listener is told when that happens. For
     * example, with the key "12+", typing '*' removes '+', leaving "12", and returns true.
     */
    @Override
    public boolean verifyPattern(char cnew, char cold, ResultListener listener) {
        if (isOperator(cnew)) {

            if (isOperator(peekFromEnd(1)) || isDot(peekFromEnd(1))) {
                removeLastChar(state.getSessionKey());
                listener.onResult();
            }

            // Multiplication or division is not allowed at the start of the input
            if (peekFromEnd(1) != '\0' || (cnew != '*' && cnew != '/')) {
                return true;
            }
            return false;
        }

        // A dot typed right after a dot replaces it. Otherwise a dot is refused when the current
        // number already has one: "3." followed by '.' leaves "3" and accepts.
        if (isDot(cnew)) {
            if (isDot(peekFromEnd(1))) {
                removeLastChar(state.getSessionKey());
                listener.onResult();
            }
            if (hasDot()) {
                return false;
            }
            return true;
        }

        // A percent sign is refused on empty input, directly after another percent sign, or when
        // the current number already has one. A trailing operator or dot is removed first, so "5+"
        // followed by '%' leaves "5" and accepts.
        if (isPercent(cnew)) {
            if (isPercent(peekFromEnd(1))) {
                return false;
            }
            if (isEnd(peekFromEnd(1))) {
                return false;
            }
            if (isOperator(peekFromEnd(1)) || isDot(peekFromEnd(1))) {
                removeLastChar(state.getSessionKey());
                listener.onResult();
            }
            return !hasPercent();
        }

        return true;

    }

    @Override
    public void registerListener(ResultListener listener) {
        state.setSessionKey("");
        listener.onResult();
    }

    @Override
    public void setCurrentPackage(String currentPackage) {
        state.setSessionKey(currentPackage);
    }

    @Override
    public String getCurrentPackage() {
        return SessionManager.getInstance().getSessionKey();
    }

    private boolean isOperator(char operator) {
        return operator == '+' || operator == '-' || operator == '*' || operator == '/';
    }

    private boolean isEnd(char end) {
        return end == '\0';
    }

    private boolean isDot(char dot) {
        return dot == '.';
    }

    /**
     * Index 1 gives the last character. The method returns '\0' when the key is null or shorter
     * than the index.
     */
    private char peekFromEnd(int index) {
        char result = '\0';
        if (index >= 0) {
            String word = state.getSessionKey();
            if (word != null && word.length() >= index) {
                result = word.charAt(word.length() - index);
            }
        }
        return result;
    }

    private boolean hasDot() {
        return containsInCurrentNumber('.');
    }

    /**
     * Only the stored session key is checked for a trailing operator, but the trim is applied to
     * the message. Example: "50%" becomes "50/100.0" and then "50./100.0".
     */
    private String normalizePercent(String message) {
        message = message.replace("%", "/100.0");
        message = toCanonical(message);
        if (isOperator(peekFromEnd(1))) {
            return message.substring(0, message.length() - 1);
        }
        return message;
    }


    private boolean isPercent(char percent) {
        return percent == '%';
    }

    private boolean hasPercent() {
        return containsInCurrentNumber('%');
    }

    /**
     * Scans backwards from the end of the key and stops at the first operator, so only the
     * trailing number is searched; "1.5+2" has no dot in its current number.
     */
    private boolean containsInCurrentNumber(char separator) {
        boolean result = false;
        String word = state.getSessionKey();
        if (word != null && word.length() > 0) {
            int index = word.length() - 1;
            while (index >= 0) {
                if (word.charAt(index) == separator) {
                    result = true;
                    break;
                }
                if (isOperator(word.charAt(index))) {
                    break;
                }
                index--;
            }
        }
        return result;
    }

    // Appends a '.' before a division while no dot has been seen, so the division is done on decimals
    private String toCanonical(String message) {
        String fixed = "";
        boolean hasDot = false;
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);

            if (isDot(c)) {
                hasDot = true;
            }
            // Example: "6/4" becomes "6./4" and "7+6/4" becomes "7+6./4".
            if (isOperator(c) && !hasDot) {
                if (c == '/') {
                    fixed += ".";
                }
                hasDot = false;
            }
            fixed += c;
        }
        return fixed;
    }

    /**
     * Formats with %g at width maxDigits and the given number of significant digits, and maps NaN
     * to "Error". It strips trailing zeros and a bare trailing point from the mantissa, then
     * reattaches the exponent without its plus sign or leading zeros. For example, 1.5e20 at 10
     * digits gives "1.500000000e+20" and then "1.5e20".
     */
    private String formatNumber(double number, int decimalPlaces) {
        String str = String.format(Locale.US, "%" + maxDigits + "." + decimalPlaces + "g", number);
        if (str.trim().equals("NaN")) {
            str = "Error";
        } else {
            int j;
            String exponent = null;

            j = str.indexOf('e');
            if (j != -1) {
                exponent = str.substring(j + 1);
                str = str.substring(0, j);
                if (exponent.startsWith("+")) {
                    exponent = exponent.substring(1);
                }
                exponent = String.valueOf(Integer.parseInt(exponent));
            }

            j = str.indexOf('.');
            if (j == -1) {
                j = str.indexOf(',');
            }
            if (j != -1) {
                while (str.length() > 0 && str.endsWith("0")) {
                    str = str.substring(0, str.length() - 1);
                }
                // A mantissa left as digits plus a point, such as "2.", also loses the point.
                if (str.length() == j + 1) {
                    str = str.substring(0, str.length() - 1);
                }
            }
            if (exponent != null) {
                str = str + "e" + exponent;
            }
        }
        return str;
    }
}
