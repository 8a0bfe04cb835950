/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

public class IloMemoryException extends IloException {
  private static final long serialVersionUID = 1L;

  public IloMemoryException(String message) {
    super(message);
  }
}
