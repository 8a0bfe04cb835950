/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

public interface IloTuple {
  IloTupleSchema getSchema();
}
