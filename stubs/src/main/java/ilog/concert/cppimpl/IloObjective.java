/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert.cppimpl;

/** A single-criterion objective. */
public class IloObjective implements ilog.concert.IloObjective {
  private final IloNumExprArg _expr = new IloNumExprArg();

  public boolean isMultiCrit() {
    return false;
  }

  public int getNumCriteria() {
    return 1;
  }

  public IloNumExprArg getCriterion(int index) {
    return _expr;
  }
}
