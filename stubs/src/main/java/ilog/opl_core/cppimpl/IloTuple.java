/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

import ilog.concert.cppimpl.IloIntArray;

import java.util.Arrays;
import java.util.stream.Collectors;

/** A tuple: its values by column, a nested tuple for a tuple column. */
public class IloTuple implements ilog.concert.IloTuple {
  private final IloTupleSchema _schema;
  private final Object[] _values;

  public IloTuple(IloTupleSchema schema, Object... values) {
    _schema = schema;
    _values = values;
  }

  public IloTupleSchema getSchema() {
    return _schema;
  }

  /** The value at a path of columns through the nested tuples. */
  public IloOplObject getMapItem(IloIntArray path) {
    Object value = this;
    for (int i = 0; i < path.getSize(); i++)
      value = ((IloTuple) value)._values[path.get(i)];
    return new IloOplObject(value);
  }

  public int getIntValue(IloIntArray path) {
    return getMapItem(path).asInt();
  }

  public String toString() {
    return Arrays.stream(_values).map(value -> value instanceof String ? '"' + (String) value + '"' : String.valueOf(value))
        .collect(Collectors.joining(" ", "<", ">"));
  }
}
