/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert.cppimpl;

/** An engine and the status of its last solve. */
public class IloAlgorithm {
  public enum Status { Unknown, Feasible, Optimal }

  protected Status _status = Status.Unknown;

  public Status getStatus() {
    return _status;
  }
}
