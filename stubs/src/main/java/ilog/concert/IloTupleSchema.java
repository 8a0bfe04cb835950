/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

public interface IloTupleSchema {
  int getSize();

  String getColumnName(int col);

  boolean isTuple(int col);

  boolean isInt(int col);

  boolean isNum(int col);

  boolean isSymbol(int col);

  boolean isIntCollection(int col);

  boolean isNumCollection(int col);
}
