/*
 * String literal node that rewrites the quotes in its text when set and renders the result with a
 * leading space.
 */
package com.dorvevik.ejb.ejbql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ASTstringLiteral extends SimpleNode {
	private String value;

	public ASTstringLiteral(int id) {
		super(id);
	}

	public ASTstringLiteral(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setValue(String value) {
		// '' becomes ' while other single quotes become \", in one pass, so 'it''s'
		// gives \"it's\".
		Matcher m = Pattern.compile("''?").matcher(value);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// The replacement "\\\\\"" is regex-escaped, so appendReplacement writes a literal
			// backslash followed by a double quote.
			m.appendReplacement(sb, m.group().length() == 2 ? "'" : "\\\\\"");
		}
		// Copies whatever follows the last match, which would otherwise be dropped from the
		// result.
		m.appendTail(sb);
		this.value = sb.toString();
	}

	public StringBuffer process() {
		return new StringBuffer(" " + this.value);
	}
}
