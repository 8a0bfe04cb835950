/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

public class IloException extends Exception {
  private static final long serialVersionUID = 1L;

  public IloException(String message) {
    super(message);
  }
}
