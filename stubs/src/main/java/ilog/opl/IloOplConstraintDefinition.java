/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** A constraint; per dimension of its array, an index name or an index collection. */
public class IloOplConstraintDefinition extends IloOplElementDefinition {
  private final Object[] _indexes;

  public IloOplConstraintDefinition(String name, Object... indexes) {
    super(name, IloOplElementDefinitionType.Type.CONSTRAINT);
    _indexes = indexes;
  }

  public boolean hasIndexCollection(int dim) {
    return _indexes[dim] instanceof IloOplElementDefinition;
  }

  public String getIndexName(int dim) {
    return (String) _indexes[dim];
  }

  public IloOplElementDefinition getIndexCollection(int dim) {
    return (IloOplElementDefinition) _indexes[dim];
  }
}
