/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

public class IloPiecewiseFunctionExprMap extends IloAbstractMap implements ilog.concert.IloPiecewiseFunctionExprMap {
  public IloPiecewiseFunctionExprMap(SWIGTYPE_p_IloAbstractMapI impl) {
    super(impl);
  }
}
