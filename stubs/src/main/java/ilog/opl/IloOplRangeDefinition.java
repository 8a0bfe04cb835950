/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

/** A range; each bound is a literal (a String) or an element's definition. */
public class IloOplRangeDefinition extends IloOplElementDefinition {
  private final Object _lb;
  private final Object _ub;

  public IloOplRangeDefinition(String name, Object lb, Object ub) {
    super(name, IloOplElementDefinitionType.Type.RANGE);
    _lb = lb;
    _ub = ub;
  }

  public boolean isSimpleLB() {
    return _lb instanceof String;
  }

  public String getSimpleLB() {
    return (String) _lb;
  }

  public boolean isSimpleLBElement() {
    return _lb instanceof IloOplElementDefinition;
  }

  public IloOplElementDefinition getSimpleLBElement() {
    return (IloOplElementDefinition) _lb;
  }

  public boolean isSimpleUB() {
    return _ub instanceof String;
  }

  public String getSimpleUB() {
    return (String) _ub;
  }

  public boolean isSimpleUBElement() {
    return _ub instanceof IloOplElementDefinition;
  }

  public IloOplElementDefinition getSimpleUBElement() {
    return (IloOplElementDefinition) _ub;
  }
}
