package com.galletro.installer.ia.action.modifyvariable;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

import host.Hosted;

public class ModifyVariableActionTest {

    private static String modify(String value, String operator, String operand) throws Exception {
        // The name arrives padded and wrapped in dollar signs, and the action still finds MV.
        return new Hosted("PSC_MV_VARIABLE_NAME= $MV$ ", "PSC_MV_OPERATOR=" + operator, "PSC_MV_OPERAND=" + operand, "MV=" + value)
                .run(false, new ModifyVariableAction()).get("MV");
    }

    @Test
    public void addsToTheNamedVariable() throws Exception {
        // The grouping comma is accepted: 1000 + 41 = 1041.
        assertEquals(modify("1,000", "+", "41"), "1041");
    }

    @Test
    public void appliesEachOperator() throws Exception {
        // An empty value counts as 0, so 0 - 2 = -2.
        assertEquals(modify("", "-", "2"), "-2");
        assertEquals(modify("a.b.c", "append", "!"), "a.b.c!");
        assertEquals(modify("b", "prepend", "a"), "ab");
        // The operand is a regular expression, hence the escaped dot.
        assertEquals(modify("a.b.c", "removefirst", "\\."), "ab.c");
        assertEquals(modify("a.b.c", "removeall", "\\."), "abc");
        assertEquals(modify("  x ", "trim", ""), "x");
        assertEquals(modify("x", "Append", "y"), "x", "operators are matched exactly");
    }
}
