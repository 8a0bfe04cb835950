/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

public class IloOplModelSource {
  /** The stand-in reads model text only, never compiled models. */
  public boolean isCompiled() {
    return false;
  }
}
