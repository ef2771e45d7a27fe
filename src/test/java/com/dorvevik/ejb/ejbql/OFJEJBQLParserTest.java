/*
 * Checks that the parser turns a WHERE clause over the variable o into a predicate string. The o.
 * prefix is dropped and quoted strings become escaped double quotes. BETWEEN, LIKE, IN and IS NULL
 * are rewritten into plain comparisons, and input parameters are collected in the order they
 * appear.
 */
package com.dorvevik.ejb.ejbql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorvevik.ejb.common.ObjyEJBException;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class OFJEJBQLParserTest {
	/**
	 * The clause is wrapped in a fixed SELECT over Item with variable o, so each case below must
	 * refer to o.
	 */
	private static OFJEJBQLResult parse(String where) {
		return new OFJEJBQLParser(new StringReader("SELECT OBJECT(o) FROM Item o WHERE " + where)).buildQuery();
	}

	private static String predicate(String where) {
		return parse(where).getPredicate();
	}

	@Test
	public void whereClauseBecomesPredicate() {
		// TRUE becomes 1, single-quoted strings become backslash-escaped double quotes, and AND
		// and OR stay in their written order.
		assertEquals("total > 100 AND name = \\\"bob\\\" OR flag = 1",
				predicate("o.total > 100 AND o.name = 'bob' OR o.flag = TRUE"));
	}

	@Test
	public void branches() {
		assertEquals("( total >= 1 AND total <= 5 )", predicate("o.total BETWEEN 1 AND 5"));
		assertEquals("( total < 1 OR total > 5 ) AND a = 2", predicate("o.total NOT BETWEEN 1 AND 5 AND o.a = 2"));
		// In LIKE, _ becomes . and % becomes .*, so 'a_%' gives a..*.
		assertEquals("name =~ \\\"a..*\\\"", predicate("o.name LIKE 'a_%'"));
		assertEquals("name !~ \\\"x.*\\\"", predicate("o.name NOT LIKE 'x%'"));
		// With ESCAPE '!', !_ and !% stay literal, so 'A!_%!%' gives A_, then .*, then %.
		assertEquals("name =~ \\\"A_.*%\\\"", predicate("o.name LIKE 'A!_%!%' ESCAPE '!'"));
		assertEquals("( name = \\\"x\\\" OR name = \\\"y\\\" ) AND a = 2", predicate("o.name IN ('x', 'y') AND o.a = 2"));
		assertEquals("( name != \\\"x\\\" AND name != 3 )", predicate("o.name NOT IN ('x', 3)"));
		assertEquals("name = \\\"\\\"", predicate("o.name IS NULL"));
		assertEquals("name != \\\"\\\"", predicate("o.name IS NOT NULL"));
		OFJEJBQLResult r = parse("o.a = ?2 AND (o.b <> ?1 OR o.c < 1.5)");
		assertEquals("a = #2 AND ( b != #1 OR c < 1.5 )", r.getPredicate());
		// The parameters are listed in order of appearance, so ?2 comes before ?1.
		assertEquals(Arrays.asList("#2", "#1"), r.getInputParams());
		try {
			// The variable p is not declared in FROM, so the parser throws.
			predicate("p.a = 1");
			fail("undeclared identification variable accepted");
		} catch (ObjyEJBException e) {
		}
	}
}
