/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

import ilog.concert.IloDiscreteDataCollection;
import ilog.concert.IloIntSet;
import ilog.concert.IloNumSet;
import ilog.concert.cppimpl.IloIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A tuple schema. A column's type is Integer.class, Double.class, String.class, a set class for a collection
 * column, or the schema of a nested tuple. The "total" columns are the leaf columns of the nested tuples,
 * in order; the key columns, when there are none, are all the columns.
 */
public class IloTupleSchema implements ilog.concert.IloTupleSchema {
  private final List<String> _names = new ArrayList<String>();
  private final List<Object> _types = new ArrayList<Object>();
  private final List<Boolean> _keys = new ArrayList<Boolean>();
  private IloTupleSchema _keySchema;

  public IloTupleSchema addColumn(String name, Object type, boolean key) {
    _names.add(name);
    _types.add(type);
    _keys.add(key);
    return this;
  }

  public int getSize() {
    return _names.size();
  }

  public String getColumnName(int col) {
    return _names.get(col);
  }

  public boolean isTuple(int col) {
    return _types.get(col) instanceof IloTupleSchema;
  }

  public boolean isInt(int col) {
    return _types.get(col) == Integer.class;
  }

  public boolean isNum(int col) {
    return _types.get(col) == Double.class;
  }

  public boolean isSymbol(int col) {
    return _types.get(col) == String.class;
  }

  public boolean isIntCollection(int col) {
    return _types.get(col) == IloIntSet.class;
  }

  public boolean isNumCollection(int col) {
    return _types.get(col) == IloNumSet.class;
  }

  public boolean isAnyCollection(int col) {
    Object type = _types.get(col);
    return type instanceof Class && IloDiscreteDataCollection.class.isAssignableFrom((Class<?>) type);
  }

  public IloTupleSchema getTupleColumn(int col) {
    return (IloTupleSchema) _types.get(col);
  }

  private int getWidth(int col) {
    return isTuple(col) ? getTupleColumn(col).getTotalColumnNumber() : 1;
  }

  public int getTotalColumnNumber() {
    int total = 0;
    for (int col = 0; col < getSize(); col++)
      total += getWidth(col);
    return total;
  }

  public IloIntArray getSharedPathFromAbsolutePosition(int absolute) {
    List<Integer> path = new ArrayList<Integer>();
    addPath(absolute, path);
    return new IloIntArray(path.stream().mapToInt(Integer::intValue).toArray());
  }

  private void addPath(int absolute, List<Integer> path) {
    for (int col = 0; col < getSize(); col++) {
      int width = getWidth(col);
      if (absolute < width) {
        path.add(col);
        if (isTuple(col))
          getTupleColumn(col).addPath(absolute, path);
        return;
      }
      absolute -= width;
    }
  }

  public IloTupleSchema getOrMakeSharedKeySchema() {
    if (!_keys.contains(true))
      return this;
    if (_keySchema == null) {
      _keySchema = new IloTupleSchema();
      for (int col = 0; col < getSize(); col++)
        if (_keys.get(col))
          _keySchema.addColumn(_names.get(col), _types.get(col), false);
    }
    return _keySchema;
  }

  public int getTotalIndexFromKey(int key) {
    if (!_keys.contains(true))
      return key;
    int absolute = 0;
    for (int col = 0; col < getSize(); col++) {
      int width = getWidth(col);
      if (_keys.get(col)) {
        if (key < width)
          return absolute + key;
        key -= width;
      }
      absolute += width;
    }
    return -1;
  }
}
