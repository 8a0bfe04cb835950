/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** Takes the errors of a model; ok() until one is reported. */
public class IloOplErrorHandler {
  private boolean _ok = true;

  public boolean ok() {
    return _ok;
  }

  void error(IloOplMessage message, IloOplLocation location) {
    _ok = false;
  }
}
