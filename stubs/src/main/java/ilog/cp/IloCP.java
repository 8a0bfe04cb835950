/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.cp;

import ilog.concert.IloException;
import ilog.concert.cppimpl.IloAlgorithm;

import java.io.OutputStream;
import java.io.PrintStream;

/** CP Optimizer on the stand-in model: reports its figures; a solve reports an optimal status with objective 0. */
public class IloCP extends IloAlgorithm {
  public enum IntInfo {
    NumberOfVariables, NumberOfConstraints, MemoryUsage, NumberOfChoicePoints, NumberOfFails, NumberOfBranches,
    NumberOfSolutions
  }

  private final int _variables;
  private final int _constraints;
  private final boolean _objective;
  private PrintStream _out;

  public IloCP(int variables, int constraints, boolean objective) {
    _variables = variables;
    _constraints = constraints;
    _objective = objective;
  }

  public void setOut(OutputStream out) {
    _out = out != null ? new PrintStream(out, true) : null;
  }

  /**
   * In this stub solve always returns true and reports Optimal with objective 0, unlike CP
   * Optimizer, which searches the model and can find no solution.
   */
  public boolean solve() {
    _status = Status.Optimal;
    if (_out != null)
      _out.println("CP Optimizer: " + _variables + " variables, " + _constraints + " constraints, optimal, objective 0");
    return true;
  }

  public int getInfo(IntInfo info) {
    switch (info) {
    case NumberOfVariables:
      return _variables;
    case NumberOfConstraints:
      return _constraints;
    case NumberOfSolutions:
      return _status == Status.Unknown ? 0 : 1;
    default:
      return 0;
    }
  }

  public boolean hasObjective() {
    return _objective;
  }

  public double[] getObjValues() throws IloException {
    return new double[] { 0 };
  }

  public IloAlgorithm getCPImpl() {
    return this;
  }
}
