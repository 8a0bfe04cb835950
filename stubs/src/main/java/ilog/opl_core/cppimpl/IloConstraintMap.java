/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

public class IloConstraintMap extends IloAbstractMap implements ilog.concert.IloConstraintMap {
  public IloConstraintMap(SWIGTYPE_p_IloAbstractMapI impl) {
    super(impl);
  }
}
