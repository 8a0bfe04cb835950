/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

public class IloOplProject {
  private final IloOplFactory _factory;

  IloOplProject(IloOplFactory factory) {
    _factory = factory;
  }

  /** The run configuration of the project's model file NAME.mod. */
  public IloOplRunConfiguration makeRunConfiguration(String name) {
    return new IloOplRunConfiguration(_factory, name + ".mod");
  }
}
