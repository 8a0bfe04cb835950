/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSet;

/** One value of the model: an int, num, string, tuple or set. */
public class IloOplObject {
  private final Object _value;

  public IloOplObject(Object value) {
    _value = value;
  }

  public boolean isInt() {
    return _value instanceof Integer;
  }

  public boolean isNum() {
    return _value instanceof Double;
  }

  public boolean isSymbol() {
    return _value instanceof String;
  }

  public boolean isTuple() {
    return _value instanceof IloTuple;
  }

  public boolean isTupleSet() {
    return _value instanceof IloTupleSet;
  }

  public int asInt() {
    return (Integer) _value;
  }

  public double asNum() {
    return ((Number) _value).doubleValue();
  }

  public String asString() {
    return (String) _value;
  }

  public IloTuple asTuple() {
    return (IloTuple) _value;
  }

  public IloTupleSet asTupleSet() {
    return (IloTupleSet) _value;
  }
}
