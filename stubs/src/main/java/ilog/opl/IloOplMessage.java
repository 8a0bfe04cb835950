/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

public class IloOplMessage {
  private final String _message;

  public IloOplMessage(String message) {
    _message = message;
  }

  public String getMessage() {
    return _message;
  }
}
