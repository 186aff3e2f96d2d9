/*
 * Assigns each parse-tree node kind an int id from 0 to 34 and, in jjtNodeName, a name at that
 * same index. As interface fields, the ids are implicitly public static final constants.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public interface GlxExprParserTreeConstants
{
  public int JJTSTART = 0;
  public int JJTXMLNS = 1;
  /**
   * Kind 2 is named "void"; unlike the other kinds, no visit overload in GlxExprParserVisitor
   * takes a node class matching it.
   */
  public int JJTVOID = 2;
  public int JJTIFEXPRESSION = 3;
  public int JJTORNODE = 4;
  public int JJTANDNODE = 5;
  public int JJTEQNODE = 6;
  public int JJTNENODE = 7;
  public int JJTLTNODE = 8;
  public int JJTGTNODE = 9;
  public int JJTLENODE = 10;
  public int JJTGENODE = 11;
  public int JJTADDNODE = 12;
  public int JJTSUBTRACTNODE = 13;
  public int JJTMULNODE = 14;
  public int JJTDIVNODE = 15;
  public int JJTCASTEXPRESSION = 16;
  public int JJTTYPE = 17;
  public int JJTUNONODE = 18;
  public int JJTNOTNODE = 19;
  public int JJTMARKEDPATHEXPR = 20;
  public int JJTPATHEXPR = 21;
  public int JJTROOTSELECTOR = 22;
  public int JJTLISTNODE = 23;
  public int JJTFORWARDSTEP = 24;
  public int JJTLITERALINT = 25;
  public int JJTLITERALFLOAT = 26;
  public int JJTLITERALSTRING = 27;
  public int JJTLITERALBOOLEAN = 28;
  public int JJTLITERALDATETIME = 29;
  public int JJTLITERALDATE = 30;
  public int JJTLITERALTIME = 31;
  public int JJTREVERSESTEP = 32;
  public int JJTCONTEXTITEMEXPR = 33;
  public int JJTFUNCTIONCALL = 34;


  /**
   * Order must match the ids above: jjtNodeName[JJTLITERALINT] is jjtNodeName[25], which is
   * "LiteralInt", so adding a kind needs a new constant and a name at its index.
   */
  public String[] jjtNodeName = {
    "Start",
    "XmlNS",
    "void",
    "IfExpression",
    "OrNode",
    "AndNode",
    "EQNode",
    "NENode",
    "LTNode",
    "GTNode",
    "LENode",
    "GENode",
    "AddNode",
    "SubtractNode",
    "MulNode",
    "DivNode",
    "CastExpression",
    "Type",
    "UNONode",
    "NotNode",
    "MarkedPathExpr",
    "PathExpr",
    "RootSelector",
    "ListNode",
    "ForwardStep",
    "LiteralInt",
    "LiteralFloat",
    "LiteralString",
    "LiteralBoolean",
    "LiteralDateTime",
    "LiteralDate",
    "LiteralTime",
    "ReverseStep",
    "ContextItemExpr",
    "FunctionCall",
  };
}
