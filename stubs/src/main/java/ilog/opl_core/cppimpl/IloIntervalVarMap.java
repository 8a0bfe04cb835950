/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

public class IloIntervalVarMap extends IloAbstractMap implements ilog.concert.IloIntervalVarMap {
  public IloIntervalVarMap(SWIGTYPE_p_IloAbstractMapI impl) {
    super(impl);
  }
}
