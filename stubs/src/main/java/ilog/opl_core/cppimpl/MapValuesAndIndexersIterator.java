/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

/** Reads the value and the keys of a map's row. */
public class MapValuesAndIndexersIterator {
  private final SWIGTYPE_p_IloAbstractMapI _map;
  private int _row = 0;

  public MapValuesAndIndexersIterator(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public boolean ok() {
    return _row < _map._values.length;
  }

  public void setRow(int row) {
    _row = row;
  }

  public IloOplObject getMapValue() {
    return new IloOplObject(_map._values[_row]);
  }

  public IloOplObject getIndexValue(int dim) {
    int stride = 1;
    for (int d = dim + 1; d < _map._indexers.length; d++)
      stride *= _map._indexers[d].getSize();
    return new IloOplObject(_map._indexers[dim].getObject((_row / stride) % _map._indexers[dim].getSize()));
  }
}
