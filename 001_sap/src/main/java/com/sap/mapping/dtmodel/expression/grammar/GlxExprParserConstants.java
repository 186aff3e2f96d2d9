package com.sap.mapping.dtmodel.expression.grammar;

/**
 * Token literal values and constants.
 */
public interface GlxExprParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int PLUS = 7;
  /** RegularExpression Id. */
  int MINUS = 8;
  /** RegularExpression Id. */
  int MULT = 9;
  /** RegularExpression Id. */
  int EQ = 10;
  /** RegularExpression Id. */
  int LT = 11;
  /** RegularExpression Id. */
  int GT = 12;
  /** RegularExpression Id. */
  int LE = 13;
  /** RegularExpression Id. */
  int GE = 14;
  /** RegularExpression Id. */
  int NE = 15;
  /** RegularExpression Id. */
  int DIV = 16;
  /** RegularExpression Id. */
  int BOOLOP_AND = 17;
  /** RegularExpression Id. */
  int BOOLOP_OR = 18;
  /** RegularExpression Id. */
  int BOOLOP_NOT = 19;
  /** RegularExpression Id. */
  int LPAREN = 20;
  /** RegularExpression Id. */
  int RPAREN = 21;
  /** RegularExpression Id. */
  int IF = 22;
  /** RegularExpression Id. */
  int THEN = 23;
  /** RegularExpression Id. */
  int ELSE = 24;
  /** RegularExpression Id. */
  int DOT = 25;
  /** RegularExpression Id. */
  int DOUBLE_DOT = 26;
  /** RegularExpression Id. */
  int COMMA = 27;
  /** RegularExpression Id. */
  int COLON = 28;
  /** RegularExpression Id. */
  int XPATH_SEPARATOR = 29;
  /** RegularExpression Id. */
  int XPATH_ATTR_SELECTOR = 30;
  /** RegularExpression Id. */
  int XPATH_TEXT_SELECTOR = 31;
  /** RegularExpression Id. */
  int BOOLEAN_LITERAL = 32;
  /** RegularExpression Id. */
  int INTEGER_LITERAL = 33;
  /** RegularExpression Id. */
  int DECIMAL_LITERAL = 34;
  /** RegularExpression Id. */
  int HEX_LITERAL = 35;
  /** RegularExpression Id. */
  int OCTAL_LITERAL = 36;
  /** RegularExpression Id. */
  int FLOATING_POINT_LITERAL = 37;
  /** RegularExpression Id. */
  int EXPONENT = 38;
  /** RegularExpression Id. */
  int CAST_AS = 39;
  /** RegularExpression Id. */
  int MARK_SYMBOL = 40;
  /** RegularExpression Id. */
  int IDENTIFIER = 41;
  /** RegularExpression Id. */
  int Prefix = 42;
  /** RegularExpression Id. */
  int LocalPart = 43;
  /** RegularExpression Id. */
  int XMLNS = 44;
  /** RegularExpression Id. */
  int QNameToken = 45;
  /** RegularExpression Id. */
  int STRING_LITERAL = 46;
  /** RegularExpression Id. */
  int DATE_LITERAL = 47;
  /** RegularExpression Id. */
  int TIME_LITERAL = 48;
  /** RegularExpression Id. */
  int DATE_TIME_LITERAL = 49;
  /** RegularExpression Id. */
  int ATTR_TOKEN = 50;
  /** RegularExpression Id. */
  int START_LETTER = 51;
  /** RegularExpression Id. */
  int LETTER = 52;
  /** RegularExpression Id. */
  int DIGIT = 53;
  /** RegularExpression Id. */
  int TWENTY_FOUR = 54;
  /** RegularExpression Id. */
  int SIXTY = 55;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"", 
    "\"\\t\"", 
    "\"\\n\"", 
    "\"\\r\"", 
    "<token of kind 5>", 
    "<token of kind 6>", 
    "\"+\"", 
    "\"-\"", 
    "\"*\"", 
    "\"=\"", 
    "\"<\"", 
    "\">\"", 
    "\"<=\"", 
    "\">=\"", 
    "<NE>", 
    "\"div\"", 
    "\"AND\"", 
    "\"OR\"", 
    "\"!\"", 
    "\"(\"", 
    "\")\"", 
    "\"if\"", 
    "\"then\"", 
    "\"else\"", 
    "\".\"", 
    "\"..\"", 
    "\",\"", 
    "\":\"", 
    "\"/\"", 
    "\"@\"", 
    "\"text()\"", 
    "<BOOLEAN_LITERAL>", 
    "<INTEGER_LITERAL>", 
    "<DECIMAL_LITERAL>", 
    "<HEX_LITERAL>", 
    "<OCTAL_LITERAL>", 
    "<FLOATING_POINT_LITERAL>", 
    "<EXPONENT>", 
    "\"cast as\"", 
    "\"~\"", 
    "<IDENTIFIER>", 
    "<Prefix>", 
    "<LocalPart>", 
    "<XMLNS>", 
    "<QNameToken>", 
    "<STRING_LITERAL>", 
    "<DATE_LITERAL>", 
    "<TIME_LITERAL>", 
    "<DATE_TIME_LITERAL>", 
    "<ATTR_TOKEN>", 
    "<START_LETTER>", 
    "<LETTER>", 
    "<DIGIT>", 
    "<TWENTY_FOUR>", 
    "<SIXTY>", 
  };

}
