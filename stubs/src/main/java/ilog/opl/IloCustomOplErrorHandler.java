/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** An error handler whose subclass is told each error. */
public abstract class IloCustomOplErrorHandler extends IloOplErrorHandler {
  public IloCustomOplErrorHandler(IloOplFactory factory) {
  }

  public abstract boolean customHandleError(IloOplMessage message, IloOplLocation location);

  public abstract boolean customHandleFatal(IloOplMessage message, IloOplLocation location);

  public abstract boolean customHandleWarning(IloOplMessage message, IloOplLocation location);

  void error(IloOplMessage message, IloOplLocation location) {
    super.error(message, location);
    customHandleError(message, location);
  }
}
