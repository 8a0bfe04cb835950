/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** An array: its item and one indexer per dimension. */
public class IloOplArrayDefinition extends IloOplElementDefinition {
  private final IloOplElementDefinition _item;
  private final IloOplElementDefinition[] _indexers;

  public IloOplArrayDefinition(String name, IloOplElementDefinition item, IloOplElementDefinition... indexers) {
    super(name, IloOplElementDefinitionType.Type.ARRAY);
    _item = item;
    _indexers = indexers;
  }

  public IloOplElementDefinition getItem() {
    return _item;
  }

  public IloOplElementDefinition getIndexer(int dim) {
    return _indexers[dim];
  }

  public IloOplElementDefinition getLeaf() {
    return _item.getLeaf();
  }
}
