/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** The declaration of an element: its name and kind. */
public class IloOplElementDefinition {
  private final String _name;
  private final IloOplElementDefinitionType.Type _type;

  public IloOplElementDefinition(String name, IloOplElementDefinitionType.Type type) {
    _name = name;
    _type = type;
  }

  public String getName() {
    return _name;
  }

  public IloOplElementDefinitionType.Type getElementDefinitionType() {
    return _type;
  }

  /** The innermost item of the arrays, this definition when it is no array. */
  public IloOplElementDefinition getLeaf() {
    return this;
  }

  public IloOplArrayDefinition asArray() {
    return (IloOplArrayDefinition) this;
  }

  public IloOplConstraintDefinition asConstraint() {
    return (IloOplConstraintDefinition) this;
  }

  public IloOplRangeDefinition asRange() {
    return (IloOplRangeDefinition) this;
  }
}
