/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

import ilog.concert.IloDiscreteDataCollection;

import java.util.Arrays;
import java.util.stream.Collectors;

/** The data of a map: one collection of keys per dimension and the values in row-major order. */
public class SWIGTYPE_p_IloAbstractMapI {
  final Object[] _values;
  final IloDiscreteDataCollection[] _indexers;

  public SWIGTYPE_p_IloAbstractMapI(Object[] values, IloDiscreteDataCollection... indexers) {
    _values = values;
    _indexers = indexers;
  }

  public String toString() {
    return Arrays.stream(_values).map(String::valueOf).collect(Collectors.joining(" ", "[", "]"));
  }
}
