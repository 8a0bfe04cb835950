/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the stand-in reads of a model's text: "using CP;", a main block, an objective, the decision
 * variables (dvar TYPE NAME) and the statements of "subject to { }"; and the element definitions.
 */
public class IloOplModelDefinition {
  private static final Pattern DVAR = Pattern.compile("\\bdvar\\s+(\\w+)\\+?\\s+(\\w+)");
  private static final Pattern CONSTRAINTS = Pattern.compile("\\bsubject\\s+to\\s*\\{([^}]*)\\}");

  final boolean _usingCP;
  private final boolean _hasMain;
  private final boolean _hasObjective;
  final List<IloOplElement> _variables = new ArrayList<IloOplElement>();
  int _intVars;
  int _binVars;
  int _constraints;
  private final Map<String, IloOplElementDefinition> _definitions = new HashMap<String, IloOplElementDefinition>();

  public IloOplModelDefinition(String source, String text) {
    _usingCP = Pattern.compile("\\busing\\s+CP\\s*;").matcher(text).find();
    _hasMain = Pattern.compile("\\bmain\\s*\\{").matcher(text).find();
    _hasObjective = Pattern.compile("\\b(minimize|maximize)\\b").matcher(text).find();
    Matcher dvar = DVAR.matcher(text);
    // Each dvar declaration counts as one variable even when it declares an array, unlike CPLEX,
    // which counts every item of the array.
    while (dvar.find()) {
      String type = dvar.group(1);
      String name = dvar.group(2);
      boolean isFloat = type.equals("float");
      _intVars += type.equals("int") ? 1 : 0;
      _binVars += type.equals("boolean") ? 1 : 0;
      _variables.add(new IloOplElement(name, isFloat ? IloOplElementType.Type.NUM : IloOplElementType.Type.INT,
          isFloat ? (Object) 0.0 : (Object) 0, location(source, text, dvar.start(2), dvar.end(2)),
          IloOplElement.Flag.DECISION_VARIABLE));
      addElementDefinition(new IloOplElementDefinition(name, isFloat ? IloOplElementDefinitionType.Type.FLOAT
          : type.equals("boolean") ? IloOplElementDefinitionType.Type.BOOLEAN : IloOplElementDefinitionType.Type.INTEGER));
    }
    Matcher constraints = CONSTRAINTS.matcher(text);
    // Counts the semicolons of the first subject to block up to its first closing brace, so a
    // forall block ends the count early; "{ c1: x<=1; x+y>=2; }" gives 2, while CPLEX counts every
    // generated row.
    if (constraints.find())
      _constraints = constraints.group(1).split(";", -1).length - 1;
  }

  private static IloOplLocation location(String source, String text, int start, int end) {
    int line = 1 + (int) text.substring(0, start).chars().filter(c -> c == '\n').count();
    int column = start - text.lastIndexOf('\n', start - 1);
    return new IloOplLocation(source, line, column, line, column + end - start);
  }

  public void addElementDefinition(IloOplElementDefinition definition) {
    _definitions.put(definition.getName(), definition);
  }

  public boolean hasMain() {
    return _hasMain;
  }

  public boolean hasObjective() {
    return _hasObjective;
  }

  public IloOplModelSource getModelSource() {
    return new IloOplModelSource();
  }

  public boolean hasElementDefinition(String name) {
    return _definitions.containsKey(name);
  }

  public IloOplElementDefinition getElementDefinition(String name) {
    return _definitions.get(name);
  }
}
