/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

import java.util.stream.DoubleStream;

public class IloNumSet extends IloDiscreteDataCollection {
  public IloNumSet(double... values) {
    super(DoubleStream.of(values).boxed().toArray());
  }

  public double getValue(int index) {
    return (Double) getObject(index);
  }
}
