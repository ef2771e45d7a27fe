/*
 * Node-kind ids for the parse tree and their display names; each id indexes jjtNodeName, so
 * JJTLOGICALOP (4) maps to "LogicalOp".
 */
package com.dorvevik.ejb.ejbql;

public interface OFJEJBQLParserTreeConstants {
	/**
	 * Interface fields are implicitly static and final, so these are compile-time constants shared
	 * by every implementing class.
	 */
	public int JJTPARSE = 0;

	public int JJTVOID = 1;
	public int JJTRANGEVARIABLEDECLARATION = 2;
	public int JJTSINGLEVALUEDPATHEXPRESSION = 3;
	public int JJTLOGICALOP = 4;
	public int JJTCONDITIONALPRIMARYPAREN = 5;
	public int JJTBETWEENEXPRESSION = 6;
	public int JJTINEXPRESSION = 7;
	public int JJTLIKEEXPRESSION = 8;
	public int JJTCHARACTERLITERAL = 9;
	public int JJTNULLCOMPARISONEXPRESSION = 10;
	public int JJTCOMPARISONOP = 11;
	public int JJTARITHMETICOP = 12;
	public int JJTARITHMETICNEG = 13;
	public int JJTARITHMETICPRIMARYPAREN = 14;
	public int JJTINTEGERLITERAL = 15;
	public int JJTFLOATINGPOINTLITERAL = 16;
	public int JJTINPUTPARAMETER = 17;
	public int JJTSTRINGPRIMARYPAREN = 18;
	public int JJTSTRINGLITERAL = 19;
	public int JJTBOOLEANLITERAL = 20;

	/**
	 * Entries must stay in id order, 0 to 20, so adding a kind means inserting its name at the
	 * matching index; the trailing comma adds no element.
	 */
	public String[] jjtNodeName = { "parse", "void",
			"rangeVariableDeclaration", "singleValuedPathExpression",
			"LogicalOp", "conditionalPrimaryParen", "betweenExpression",
			"inExpression", "likeExpression", "characterLiteral",
			"nullComparisonExpression", "ComparisonOp", "ArithmeticOp",
			"ArithmeticNeg", "arithmeticPrimaryParen", "integerLiteral",
			"floatingPointLiteral", "inputParameter", "stringPrimaryParen",
			"stringLiteral", "booleanLiteral", };
}
