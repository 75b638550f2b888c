/*
 * Stand-in for the arity expression library (org.javia.arity), which no registry serves here:
 * only Symbols.eval(String), the one member the calculator disguise calls. The work is handed on
 * to exp4j; like arity it reads the display's minus sign (U+2212), times and divide signs.
 */
package org.javia.arity;

import net.objecthunter.exp4j.ExpressionBuilder;

public class Symbols {

    /** Evaluates an arithmetic expression; throws IllegalArgumentException on a syntax error. */
    public double eval(String expression) {
        String e = expression.replace('\u2212', '-').replace('\u00d7', '*').replace('\u00f7', '/');
        return new ExpressionBuilder(e).build().evaluate();
    }
}
