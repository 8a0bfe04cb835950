/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

import ilog.concert.IloDiscreteDataCollection;

import java.util.Arrays;
import java.util.List;

/** The base of the map kinds: a map over its data. */
public abstract class IloAbstractMap implements ilog.concert.IloMap {
  private final SWIGTYPE_p_IloAbstractMapI _impl;

  protected IloAbstractMap(SWIGTYPE_p_IloAbstractMapI impl) {
    _impl = impl;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _impl;
  }

  public int getNbDim() {
    return _impl._indexers.length;
  }

  public int getTotalSize() {
    return _impl._values.length;
  }

  public List<IloDiscreteDataCollection> makeMapIndexer() {
    return Arrays.asList(_impl._indexers);
  }

  public String toString() {
    return _impl.toString();
  }
}
