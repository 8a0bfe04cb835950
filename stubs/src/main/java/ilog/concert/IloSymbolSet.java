/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert;

public class IloSymbolSet extends IloDiscreteDataCollection {
  public IloSymbolSet(String... values) {
    super((Object[]) values);
  }

  public String getValue(int index) {
    return (String) getObject(index);
  }
}
