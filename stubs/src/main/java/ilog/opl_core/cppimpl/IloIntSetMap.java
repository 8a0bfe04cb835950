/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

public class IloIntSetMap extends IloAbstractMap implements ilog.concert.IloIntSetMap {
  public IloIntSetMap(SWIGTYPE_p_IloAbstractMapI impl) {
    super(impl);
  }
}
