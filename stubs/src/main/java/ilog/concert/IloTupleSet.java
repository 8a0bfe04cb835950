/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

public class IloTupleSet extends IloDiscreteDataCollection {
  private final IloTupleSchema _schema;

  public IloTupleSet(IloTupleSchema schema, IloTuple... tuples) {
    super((Object[]) tuples);
    _schema = schema;
  }

  public IloTupleSchema getSchema() {
    return _schema;
  }

  public IloTuple makeTuple(int index) {
    return (IloTuple) getObject(index);
  }
}
