/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** A script expression: the stand-in has no OPL script engine to evaluate it. */
public class IloOplScriptExpression {
  public String eval() {
    throw new UnsupportedOperationException("no OPL script engine in the stand-in");
  }
}
