/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** Finds the files a run reads, by name. */
public abstract class IloCustomOplResourceResolver {
  public abstract String customResolvePath(String name);
}
