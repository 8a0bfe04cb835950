/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import ilog.concert.cppimpl.IloAlgorithm;
import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;

public class IloOplSolutionGetter {
  private final IloOplModel _model;

  IloOplSolutionGetter(IloOplModel model) {
    _model = model;
  }

  public boolean isSolutionAvailable() {
    return _model.getAlgorithm().getStatus() != IloAlgorithm.Status.Unknown;
  }

  public boolean isIntermediateSolution() {
    return false;
  }

  public void printSolutionTitle(JavaToCppOutputStreamAdapter os) {
    // Prints a fixed title with objective 0 whatever was solved, unlike OPL, which prints the real
    // objective.
    os.println(isSolutionAvailable() ? "// solution (optimal) with objective 0" : "// no solution");
  }
}
