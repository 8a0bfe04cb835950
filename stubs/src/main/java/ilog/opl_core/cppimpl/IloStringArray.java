/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

import ilog.concert.cppimpl.IloEnv;

public class IloStringArray {
  public IloStringArray(IloEnv env) {
  }

  public void end() {
  }
}
