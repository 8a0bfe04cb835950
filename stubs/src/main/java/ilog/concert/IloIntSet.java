/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

import java.util.stream.IntStream;

public class IloIntSet extends IloDiscreteDataCollection {
  public IloIntSet(int... values) {
    super(IntStream.of(values).boxed().toArray());
  }

  public int getValue(int index) {
    return (Integer) getObject(index);
  }
}
