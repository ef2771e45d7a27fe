package com.dorvevik.ejb.ejbql;

/**
 * Checked exception for syntax errors. currentToken, expectedTokenSequences and tokenImage are
 * meaningful only when it is built with the three-argument constructor.
 */
public class ParseException extends Exception {
	/**
	 * Creates an exception with the fields "currentToken",
	 * "expectedTokenSequences", and "tokenImage" set.  The boolean flag
	 * "specialConstructor" is also set to true to indicate that this
	 * constructor was used to create this object.
	 * This constructor calls its super class with the empty string; the
	 * message is built by getMessage().
	 */
	public ParseException(Token currentTokenVal,
		int[][] expectedTokenSequencesVal,
		String[] tokenImageVal)
	{
		// Empty message here; getMessage builds the text on demand from the token fields.
		super("");
		specialConstructor = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	/**
	 * Constructing the exception in this manner makes the exception behave
	 * in the normal way - i.e., as documented in the class "Throwable".
	 * The fields "currentToken", "expectedTokenSequences", and "tokenImage"
	 * do not contain relevant information.
	 */
	public ParseException() {
		super();
		specialConstructor = false;
	}

	public ParseException(String message) {
		super(message);
		specialConstructor = false;
	}

	/**
	 * Builds a message describing the encountered tokens and the expected
	 * token sequences when created with the token constructor.
	 */
	public String getMessage() {
		if (!specialConstructor) {
			return super.getMessage();
		}
		String expected = "";
		int maxSize = 0;
		// Writes one line per expected sequence and tracks the longest one, which sets how many
		// encountered tokens are shown.
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) {
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++) {
				expected += tokenImage[expectedTokenSequences[i][j]] + " ";
			}
			// A sequence that does not end in token kind 0 (end of input) can continue, so "..."
			// is added.
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
				expected += "...";
			}
			expected += eol + "    ";
		}
		String result = "Encountered \"";
		// Starts at the token after the last one consumed, which is the first offending token.
		Token tok = currentToken.next;
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) 
				result += " ";
			// Stops at end of input and shows its image instead of reading past it.
			if (tok.kind == 0) {
				result += tokenImage[0];
				break;
			}
			result += add_escapes(tok.image);
			tok = tok.next;
		}
		result += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
		result += "." + eol;
		// Wording switches between one expected sequence and several.
		if (expectedTokenSequences.length == 1) {
			result += "Was expecting:" + eol + "    ";
		} else {
			result += "Was expecting one of:" + eol + "    ";
		}
		result += expected;
		return result;
	}

	/**
	 * Used to convert raw characters to their escaped version when these 
	 * raw version cannot be used as part of an ASCII string literal.
	 */
	protected String add_escapes(String str) {
		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i)) {
				case 0:
					continue;
				case '\b':
					retval.append("\\b");
					continue;
				case '\t':
					retval.append("\\t");
					continue;
				case '\n':
					retval.append("\\n");
					continue;
				case '\f':
					retval.append("\\f");
					continue;
				case '\r':
					retval.append("\\r");
					continue;
				case '\"':
					retval.append("\\\"");
					continue;
				case '\'':
					retval.append("\\\'");
					continue;
				case '\\':
					retval.append("\\\\");
					continue;
				default:
					if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
						// Pads to four hex digits: "0000" + "e9" keeps the last four, "00e9".
						String s = "0000" + Integer.toString(ch, 16);
						retval.append("\\u" + s.substring(s.length() - 4, s.length()));
					} else {
						retval.append(ch);
					}
					continue;
			}
		}
		return retval.toString();
	}

	/**
	 * This variable determines which constructor was used to create
	 * this object and thereby affects the semantics of the "getMessage"
	 * method.
	 */
	protected boolean specialConstructor;

	/**
	 * This is the last token that has been consumed successfully.  The
	 * token following this token is the first error token.
	 */
	public Token currentToken;

	/**
	 * Each entry in this array is an array of integers.  Each array 
	 * of integers represents a sequence of tokens (by their ordinal 
	 * values) that is expected at this point of the parse.
	 */
	public int[][] expectedTokenSequences;

	/**
	 * Token images indexed by token kind, used to render the message.
	 */
	public String[] tokenImage;

	/**
	 * The end of line string for this machine.
	 */
	protected String eol = System.getProperty("line.separator", "\n");
}
