/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import ilog.concert.IloException;
import ilog.concert.IloObjective;
import ilog.concert.cppimpl.IloAlgorithm;
import ilog.concert.cppimpl.IloNumExprArg;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * CPLEX on the stand-in model: reports the figures of its text (0 for those it doesn't give); a solve
 * reports an optimal status with objective 0.
 */
public class IloCplex extends IloAlgorithm {
  public enum CplexStatus {
    Unknown, Optimal, OptimalTol, OptimalPopulated, OptimalPopulatedTol, OptimalInfeas, MultiObjOptimal, Feasible,
    AbortRelaxed, FeasibleRelaxedInf, FeasibleRelaxedQuad, FeasibleRelaxedSum, OptimalRelaxedInf, OptimalRelaxedQuad,
    OptimalRelaxedSum, SolLim, NodeLimFeas
  }

  private final IloOplModelDefinition _definition;
  private PrintStream _out;

  public IloCplex(IloOplModelDefinition definition) {
    _definition = definition;
  }

  public void setOut(OutputStream out) {
    _out = out != null ? new PrintStream(out, true) : null;
  }

  /**
   * Always sets an optimal status and returns true without solving anything, unlike CPLEX, which
   * solves the model and returns false when it finds no feasible solution.
   */
  boolean solve() {
    _status = Status.Optimal;
    if (_out != null)
      _out.println("CPLEX: " + getNcols() + " variables, " + getNrows() + " constraints, optimal, objective 0");
    return true;
  }

  public boolean populate() throws IloException {
    return solve();
  }

  public int getNrows() {
    return _definition._constraints;
  }

  public int getNcols() {
    return _definition._variables.size();
  }

  public int getNbinVars() {
    return _definition._binVars;
  }

  public int getNintVars() {
    return _definition._intVars;
  }

  public int getNsemiIntVars() {
    return 0;
  }

  public int getNsemiContVars() {
    return 0;
  }

  public int getNNZs() {
    return 0;
  }

  public int getNQCs() {
    return 0;
  }

  public int getNSOSs() {
    return 0;
  }

  public boolean isMIP() {
    return getNbinVars() + getNintVars() > 0;
  }

  public boolean isQP() {
    return false;
  }

  public CplexStatus getCplexStatus() throws IloException {
    return _status == Status.Optimal ? CplexStatus.Optimal : CplexStatus.Unknown;
  }

  public IloObjective getObjective() {
    return _definition.hasObjective() ? new ilog.concert.cppimpl.IloObjective() : null;
  }

  /**
   * Objective and expression values are fixed at 0 here, unlike CPLEX, which returns them from the
   * solution found.
   */
  public double getObjValue() throws IloException {
    return 0;
  }

  public double getObjValue(int solution) throws IloException {
    return 0;
  }

  public double getValue(IloNumExprArg expr) throws IloException {
    return 0;
  }

  public double getValue(IloNumExprArg expr, int solution) throws IloException {
    return 0;
  }

  public int getNiterations() {
    return 0;
  }

  public int getNnodes() {
    return 0;
  }

  public int getNnodesLeft() {
    return 0;
  }

  public int getSolnPoolNsolns() {
    return 0;
  }

  public int getSolnPoolNreplaced() {
    return 0;
  }

  public double getSolnPoolMeanObjValue() {
    return 0;
  }
}
