/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

/** Its values are tuples of the schema. */
public class IloTupleMap extends IloAbstractMap implements ilog.concert.IloTupleMap {
  private final IloTupleSchema _schema;

  public IloTupleMap(SWIGTYPE_p_IloAbstractMapI impl, IloTupleSchema schema) {
    super(impl);
    _schema = schema;
  }

  public IloTupleSchema getSchema() {
    return _schema;
  }
}
