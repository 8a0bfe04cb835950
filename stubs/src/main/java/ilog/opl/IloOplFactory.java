/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import ilog.concert.cppimpl.IloEnv;

import java.io.File;

public class IloOplFactory {
  private final IloEnv _env = new IloEnv();

  public static IloOplFactory getOplFactoryFrom(IloOplModel model) {
    return model._factory;
  }

  public IloEnv getEnv() {
    return _env;
  }

  /** Fails when the project's folder doesn't exist. */
  public IloOplProject createOplProject(String path) {
    if (!new File(path).isDirectory())
      throw new IllegalArgumentException("no OPL project at " + path);
    return new IloOplProject(this);
  }

  /** Nothing to free in the stand-in. */
  public void end() {
  }
}
