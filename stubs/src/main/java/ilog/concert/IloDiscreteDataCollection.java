/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

import java.util.Arrays;
import java.util.List;

/** An ordered collection of values: the base of the sets. */
public abstract class IloDiscreteDataCollection {
  private final List<Object> _values;

  protected IloDiscreteDataCollection(Object... values) {
    _values = Arrays.asList(values);
  }

  public int getSize() {
    return _values.size();
  }

  public Object getObject(int index) {
    return _values.get(index);
  }

  public String toString() {
    StringBuilder text = new StringBuilder("{");
    for (Object value : _values)
      text.append(text.length() > 1 ? " " : "").append(value);
    return text.append("}").toString();
  }
}
