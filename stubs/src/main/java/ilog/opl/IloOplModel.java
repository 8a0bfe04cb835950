/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import ilog.concert.cppimpl.IloAlgorithm;
import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;
import ilog.cp.IloCP;
import ilog.opl_core.cppimpl.IloStringArray;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A model: its definition, its elements by name in insertion order, and its engine. */
public class IloOplModel {
  final IloOplFactory _factory;
  private final IloOplModelDefinition _definition;
  private final IloOplSettings _settings;
  private final Map<String, IloOplElement> _elements = new LinkedHashMap<String, IloOplElement>();
  private final IloCplex _cplex;
  private final IloCP _cp;
  private boolean _generated = false;

  public IloOplModel(IloOplFactory factory, IloOplModelDefinition definition, IloOplSettings settings) {
    _factory = factory;
    _definition = definition;
    _settings = settings;
    _cplex = definition._usingCP ? null : new IloCplex(definition);
    _cp = definition._usingCP
        ? new IloCP(definition._variables.size(), definition._constraints, definition.hasObjective()) : null;
    for (IloOplElement variable : definition._variables)
      addElement(variable);
  }

  public void addElement(IloOplElement element) {
    _elements.put(element.getName(), element);
  }

  public boolean hasElement(String name) {
    return _elements.containsKey(name);
  }

  public IloOplElement getElement(String name) {
    return _elements.get(name);
  }

  public Iterator<IloOplElement> getElementIterator(boolean all) {
    return _elements.values().iterator();
  }

  public Iterator<IloOplElement> getElementIterator() {
    return getElementIterator(true);
  }

  public IloOplModelDefinition getModelDefinition() {
    return _definition;
  }

  public IloOplSettings getSettings() {
    return _settings;
  }

  public boolean hasCplex() {
    return _cplex != null;
  }

  public IloCplex getCplex() {
    return _cplex;
  }

  public boolean hasCP() {
    return _cp != null;
  }

  public IloCP getCP() {
    return _cp;
  }

  IloAlgorithm getAlgorithm() {
    return hasCplex() ? _cplex : _cp;
  }

  /**
   * In this stub generate only sets a flag, unlike OPL, where it builds the model instance from
   * the definition and data.
   */
  public void generate() {
    _generated = true;
  }

  public boolean isGenerated() {
    return _generated;
  }

  public boolean solveAlgorithm() {
    return hasCplex() ? _cplex.solve() : _cp.solve();
  }

  /** The stand-in has no script engine: the main block ends at once with status 0. */
  public int main() {
    return 0;
  }

  public IloOplSolutionGetter getSolutionGetter() {
    return new IloOplSolutionGetter(this);
  }

  /** Prints the solution title and each decision variable's value. */
  public void printSolution(OutputStream out) {
    JavaToCppOutputStreamAdapter os = new JavaToCppOutputStreamAdapter(out);
    getSolutionGetter().printSolutionTitle(os);
    for (IloOplElement element : _elements.values())
      if (element.isDecisionVariable())
        os.println(element.getName() + " = " + element.toStringDisplay() + ";");
    os.flush();
  }

  public IloOplScriptExpression makeScriptExpression(String name, IloStringArray args, String code) {
    // This stub ignores name, args and code and returns an empty expression, unlike OPL, which
    // compiles the script code.
    return new IloOplScriptExpression();
  }
}
