/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

import java.util.List;

/** A map of any number of dimensions, each indexed by a collection of keys; its values in row-major order. */
public interface IloMap {
  int getNbDim();

  int getTotalSize();

  List<IloDiscreteDataCollection> makeMapIndexer();
}
