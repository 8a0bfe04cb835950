/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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
    return _values.stream().map(String::valueOf).collect(Collectors.joining(" ", "{", "}"));
  }
}
