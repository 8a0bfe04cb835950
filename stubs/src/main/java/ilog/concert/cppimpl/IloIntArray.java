/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert.cppimpl;

public class IloIntArray {
  private final int[] _values;

  public IloIntArray(int... values) {
    _values = values;
  }

  public int getSize() {
    return _values.length;
  }

  public int get(int index) {
    return _values[index];
  }
}
