/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl_core.cppimpl;

/** Its values are sets of tuples of the schema. */
public class IloTupleSetMap extends IloAbstractMap implements ilog.concert.IloTupleSetMap {
  private final IloTupleSchema _schema;

  public IloTupleSetMap(SWIGTYPE_p_IloAbstractMapI impl, IloTupleSchema schema) {
    super(impl);
    _schema = schema;
  }

  public IloTupleSchema getSchema() {
    return _schema;
  }
}
