/*
 * Tests the bridges that the script layer calls, on an in-memory model that setUp builds: each
 * element goes into the model with its value and a location in "<name>.dat", and its definition
 * into the model definition, so a bridge can read both. Bridges answer with statements in OPL data
 * syntax, "name = value;", and the tests compare those strings. Covered are model info and
 * solutions, element infos and types, which map bridge createInstance picks, array values, sorting
 * and indexers, sets, tuple sets, arrays of tuple sets, cumul and state function arrays, and
 * locations.
 */
package ilog.odms.ide.opllang.remote.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.concert.IloIntSet;
import ilog.concert.IloSymbolSet;
import ilog.concert.IloTupleSet;
import ilog.cp.IloCP;
import ilog.opl.IloCplex;
import ilog.opl.IloOplArrayDefinition;
import ilog.opl.IloOplConstraintDefinition;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplElementType.Type;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplModelDefinition;
import ilog.opl.IloOplRangeDefinition;
import ilog.opl.IloOplSettings;
import ilog.opl_core.cppimpl.IloConstraintMap;
import ilog.opl_core.cppimpl.IloCumulFunctionExprMap;
import ilog.opl_core.cppimpl.IloIntMap;
import ilog.opl_core.cppimpl.IloNumMap;
import ilog.opl_core.cppimpl.IloStateFunctionExprMap;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.IloTupleMap;
import ilog.opl_core.cppimpl.IloTupleSchema;
import ilog.opl_core.cppimpl.IloTupleSetMap;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import org.junit.Before;
import org.junit.Test;

/**
 * The bridges that the script layer calls, on a small model: an int n, int arrays, a set of strings,
 * a tuple set with a key column and a nested tuple, a num array over it, a tuple array, an array of
 * tuple sets, a num var array and a constraint array.
 */
public class BridgesTest {
  /**
   * Shorthand for the definition type, which differs from the element Type imported from
   * IloOplElementType.
   */
  private static final IloOplElementDefinitionType.Type INTEGER = IloOplElementDefinitionType.Type.INTEGER;

  private IloOplModel _model;
  private IloOplModelDefinition _definition;

  /**
   * Point has no key column; item's only key is id, and its at column nests a point.
   */
  private final IloTupleSchema _point = new IloTupleSchema().addColumn("x", Integer.class, false)
      .addColumn("y", Integer.class, false);
  private final IloTupleSchema _item = new IloTupleSchema().addColumn("id", Integer.class, true)
      .addColumn("name", String.class, false).addColumn("at", _point, false);

  private IloTuple point(int x, int y) {
    return new IloTuple(_point, x, y);
  }

  private void add(String name, Type type, Object value, IloOplElementDefinition definition, IloOplElement.Flag... flags) {
    // The location is built from 1, 2, 3, 4; the locations test expects them back in the order 1,
    // 3, 2, 4.
    _model.addElement(new IloOplElement(name, type, value, new IloOplLocation(name + ".dat", 1, 2, 3, 4), flags));
    // Each element needs both its model element and its definition, since the indexer and type
    // queries read the definitions.
    _definition.addElementDefinition(definition);
  }

  /**
   * The item definition comes first, then one indexer definition per dimension.
   */
  private static IloOplArrayDefinition array(String name, IloOplElementDefinition item, IloOplElementDefinition... indexers) {
    return new IloOplArrayDefinition(name, item, indexers);
  }

  private static IloOplElementDefinition def(String name, IloOplElementDefinitionType.Type type) {
    return new IloOplElementDefinition(name, type);
  }

  @Before
  public void setUp() {
    _definition = new IloOplModelDefinition("browse.mod", "dvar float+ x; minimize x; subject to { ct: x >= 0; }");
    _model = new IloOplModel(new IloOplFactory(), _definition, new IloOplSettings());
    IloIntSet range = new IloIntSet(1, 2, 3);
    IloOplElementDefinition n = def("n", INTEGER);
    // A range from 1 to n whose upper bound refers to n's definition; the indexer of a is expected
    // to show it as "1..n".
    IloOplElementDefinition oneToN = new IloOplRangeDefinition(null, "1", n);
    IloOplElementDefinition ids = def("ids", IloOplElementDefinitionType.Type.SET);
    IloOplElementDefinition items = def("items", IloOplElementDefinitionType.Type.SET);
    // The ids 7, 5, 6 and names pen, Cup, bag are out of order and mixed in case, for the sorting
    // tests.
    IloTupleSet itemSet = new IloTupleSet(_item, new IloTuple(_item, 7, "pen", point(0, 1)),
        new IloTuple(_item, 5, "Cup", point(2, 3)), new IloTuple(_item, 6, "bag", point(4, 5)));

    add("n", Type.INT, 3, n);
    // The ids set holds 3, 1, 2 in that order, so b has 30, 10, 20 under keys 3, 1, 2.
    add("ids", Type.SET_INT, new IloIntSet(3, 1, 2), ids);
    add("a", Type.MAP_INT, new IloIntMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { 30, 10, 20 }, range)),
        array("a", def(null, INTEGER), oneToN));
    add("b", Type.MAP_INT, new IloIntMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { 30, 10, 20 }, new IloIntSet(3, 1, 2))),
        array("b", def(null, INTEGER), ids));
    // A 2 by 3 array over rows {1, 2} and columns u, v, w; its six values are laid out row by row.
    add("m", Type.MAP_INT, new IloIntMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { 1, 2, 3, 4, 5, 6 },
        new IloIntSet(1, 2), new IloSymbolSet("u", "v", "w"))), array("m", def(null, INTEGER), def("r", INTEGER), def("s", INTEGER)));
    add("names", Type.SET_SYMBOL, new IloSymbolSet("b", "a", "c"), def("names", IloOplElementDefinitionType.Type.SET));
    add("items", Type.SET_TUPLE, itemSet, items);
    // Indexed by the tuple set items, so each key is a whole tuple, shown by its key column id.
    add("price", Type.MAP_NUM, new IloNumMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { 1.5, 2.5, 0.5 }, itemSet)),
        array("price", def(null, IloOplElementDefinitionType.Type.FLOAT), items));
    add("pos", Type.MAP_TUPLE, new IloTupleMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { point(9, 1), point(8, 2), point(7, 3) }, range), _point),
        array("pos", def(null, IloOplElementDefinitionType.Type.TUPLE), oneToN));
    // The middle set is empty, which the tuple-set array test counts as one blank row.
    add("groups", Type.MAP_SET_TUPLE, new IloTupleSetMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] {
        new IloTupleSet(_point, point(1, 1), point(2, 2)), new IloTupleSet(_point), new IloTupleSet(_point, point(3, 3)) }, range), _point),
        array("groups", def(null, IloOplElementDefinitionType.Type.SET), oneToN));
    // The DECISION_VARIABLE flag is what sets x apart from price, which also holds nums.
    add("x", Type.MAP_NUM, new IloNumMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { 0.0, 0.0, 0.0 }, range)),
        array("x", def(null, IloOplElementDefinitionType.Type.FLOAT), oneToN), IloOplElement.Flag.DECISION_VARIABLE);
    // The constraints are given as plain strings, one per index of 1..n.
    add("ct", Type.MAP_CONSTRAINT, new IloConstraintMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { "ct1", "ct2", "ct3" }, range)),
        array("ct", new IloOplConstraintDefinition(null, "i"), oneToN));
  }

  @Test
  public void modelInfoElementsAndSolutions() {
    IloModelBridge bridge = new IloModelBridge(_model);
    // Before generate, the element list is expected empty and the solution list to hold one entry
    // <0, 0, 0.0, -1>.
    assertEquals("getInfo = <\"true\", \"false\", \"false\", \"true\", \"false\">;", bridge.getInfo());
    assertEquals("thisOplModel_getElements = {};", bridge.getElements());
    assertEquals("thisOplModel_getSolutions = {<0, 0, 0.0, -1>};", bridge.getSolutions());
    // After generate, the element list starts with x, then the elements in the order they were
    // added.
    _model.generate();
    assertTrue(bridge.getElements().startsWith("thisOplModel_getElements = {\"x\", \"n\", \"ids\", \"a\","));
    _model.solveAlgorithm();
    assertEquals("getInfo = <\"true\", \"false\", \"true\", \"true\", \"false\">;", bridge.getInfo());
    assertEquals("thisOplModel_getSolutions = {<2, \"true\", {0.0}, -1>};", bridge.getSolutions());
  }

  @Test
  public void solvesStoppedBeforeProvingOptimalityAreFeasible() {
    _model.solveAlgorithm();
    // The anonymous subclasses fix only the status; a CPLEX node-limit stop with a feasible
    // solution and a CP Feasible status are both expected to give solution type 4.
    IloCplex nodeLimit = new IloCplex(_definition) {
      public CplexStatus getCplexStatus() {
        return CplexStatus.NodeLimFeas;
      }
    };
    assertEquals(4, IloSolutionUtils.getCplexSolutionType(_model, nodeLimit));
    IloCP feasible = new IloCP(1, 1, true) {
      public Status getStatus() {
        return Status.Feasible;
      }
    };
    assertEquals(4, IloSolutionUtils.getCpSolutionType(_model, feasible));
  }

  @Test
  public void elementInfosTypesAndBridgeNames() {
    IloModelElementBridge array = new IloModelElementBridge(_model, "x");
    // The array x is expected to show its values as "[0.0 0.0 0.0]"; the scalar n shows "3".
    assertEquals("thisOplModel_getElementInfos = <\"true\", \"false\", \"false\", \"false\", \"false\", \"false\", 0, 4, \"[0.0 0.0 0.0]\">;",
        array.getElementInfos());
    assertEquals("thisOplModel_getElementType = 4;", array.getElementType());
    assertEquals("ARRAY", array.getBridgeName());
    IloModelElementBridge tupleSet = new IloModelElementBridge(_model, "items");
    assertEquals("thisOplModel_getElementType = 15;", tupleSet.getElementType());
    assertEquals("SET_TUPLE", tupleSet.getBridgeName());
    IloModelElementBridge scalar = new IloModelElementBridge(_model, "n");
    assertEquals("thisOplModel_getElementInfos = <\"false\", \"false\", \"false\", \"false\", \"false\", \"false\", 6, 6, \"3\">;",
        scalar.getElementInfos());
    assertEquals("INT", scalar.getBridgeName());
    assertEquals("thisOplModel_getValue = \"3\";", scalar.getValue());
  }

  @Test
  public void mapHelperGivesTheBridgeOfEachKind() {
    // Each pair is an element name and the simple class name of the bridge createInstance must
    // return; plain sets and tuple sets go through it too.
    String[][] kinds = { { "ct", "IloConstraintMapBridge" }, { "x", "IloNumVarMapBridge" }, { "pos", "IloTupleMapBridge" },
        { "groups", "IloTupleSetMapBridge" }, { "price", "IloMapBridge" }, { "items", "IloTupleSetBridge" },
        { "names", "IloSetBridge" } };
    for (String[] kind : kinds)
      assertEquals(kind[0], kind[1], IloMapHelper.createInstance(_model, kind[0]).getClass().getSimpleName());
  }

  @Test
  public void mapInfoValuesSortingAndColumns() {
    IloMapBridge a = new IloMapBridge(_model, "a");
    assertEquals("getInfo = <1, 3, \"false\">;", a.getInfo());
    // From index 1 with a count of 5, only the two values left, 10 and 20, come back: a count past
    // the end is cut short.
    assertEquals("getValues = {<\"10\">, <\"20\">};", a.getValues(1, 5));
    // Sorting the values 30, 10, 20 ascending gives the positions {1, 2, 0}.
    assertEquals("a_getSortedValues = {1, 2, 0};", a.getSortedValues(0));
    // Flat index 2 is row 1, column w and flat index 3 is row 2, column u, since the values run
    // row by row; strings are quoted and escaped.
    assertEquals("m_getIndexerValue = {\"[1][\\\"w\\\"]\", \"[2][\\\"u\\\"]\"};", new IloMapBridge(_model, "m").getIndexerValues(2, 2));
    _model.solveAlgorithm();
    // After solving, x is expected to show its value column plus two columns named by
    // "@@bridge_reducedcost" and "@@bridge_sensitivityrange".
    assertEquals("getColumnsInfo = {<\"true\", 4, \"\">, <\"false\", 17, \"@@bridge_reducedcost\">, "
        + "<\"false\", 17, \"@@bridge_sensitivityrange\">};", new IloNumVarMapBridge(_model, "x").getColumnsInfo());
  }

  @Test
  public void cumulAndStateFunctionArrays() {
    IloIntSet range = new IloIntSet(1, 2);
    // These two arrays over {1, 2} are added in this test only; their display strings come back
    // quoted.
    add("usage", Type.MAP_CUMUL_FUNCTION, new IloCumulFunctionExprMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { "stepAt(0, 1)", "pulse(2, 5, 3)" }, range)),
        array("usage", def(null, IloOplElementDefinitionType.Type.CUMUL_FUNCTION), def("r", INTEGER)));
    add("state", Type.MAP_STATE_FUNCTION, new IloStateFunctionExprMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { "on", "off" }, range)),
        array("state", def(null, IloOplElementDefinitionType.Type.STATE_FUNCTION), def("r", INTEGER)));
    assertEquals("\"pulse(2, 5, 3)\"", ((IloMapBridge) IloMapHelper.createInstance(_model, "usage")).getDisplayString(1));
    assertEquals("\"on\"", ((IloMapBridge) IloMapHelper.createInstance(_model, "state")).getDisplayString(0));
  }

  @Test
  public void indexersOfRangesSetsAndTupleKeys() {
    // Expects the bounds 1 and 3 of a's indexer and its text "1..n" from the range definition.
    assertEquals("getInfo = <1, 3, \"1..n\", \"false\">;", new IloIndexerBridge(_model, "a", 0).getInfo());
    // Sorting b's keys 3, 1, 2 ascending gives the positions {1, 2, 0}.
    assertEquals("b_getSortedColumn = {1, 2, 0};", new IloIndexerBridge(_model, "b", 0).getSortedColumn(0));
    IloIndexerBridge byItem = new IloIndexerBridge(_model, "price", 0);
    assertEquals("getInfo = <1, 3, \"items\", \"true\">;", byItem.getInfo());
    // An indexer over a tuple set lists only the key column id.
    assertEquals("getIndexerInfo = {<\"false\", 6, \"id\">};", byItem.getIndexerInfo());
    // Row 1 of items is the Cup tuple, whose id is 5.
    assertEquals("5", byItem.getColumnValue(1, 0));
    assertEquals("[<5>]", new IloMapBridge(_model, "price").getIndexerValue(1));
  }

  @Test
  public void setsAndTupleSets() {
    IloSetBridge names = new IloSetBridge(_model, "names");
    assertEquals("getSize = 3;", names.getSize());
    // From index 1 with -1, the rest of the set comes back: of b, a, c that is a and c.
    assertEquals("getTextValue = {\"a\", \"c\"};", names.getTextValue(1, -1));
    IloTupleSetBridge items = new IloTupleSetBridge(_model, "items");
    assertEquals("getSchema = <0, 2, <0, 0>>;", items.getSchema());
    assertEquals("getColumnInfo = {<\"true\", 6, \"id\">, <\"true\", 13, \"name\">, <\"true\", 6, \"at.x\">, "
        + "<\"true\", 6, \"at.y\">};", items.getColumnInfo());
    // Sorted by name, bag, Cup, pen sit at rows 2, 1, 0, so the name order ignores case.
    assertEquals("items_getSortedValues = {2, 1, 0};", items.getSortedRows(1));
    // The nested point is flattened into columns at.x and at.y, and the string comes quoted with
    // its quotes escaped.
    assertEquals("getValues = {<\"5\", \"\\\"Cup\\\"\", \"2\", \"3\">};", items.getValues(1, 1));
  }

  @Test
  public void tupleSetArrayRowsWithAnEmptySet() {
    IloTupleSetMapBridge groups = new IloTupleSetMapBridge(_model, "groups");
    // The sets have 2, 0 and 1 tuples; the empty one still takes a row, so 2 + 1 + 1 = 4 rows.
    assertEquals("getTotalRows = 4;", groups.getTotalRows());
    assertEquals("getMapIndexOfRows = {0, 0, 1, 2};", groups.getMapIndexOfRows());
    assertEquals("getSetIndexOfRows = {0, 1, 0, 0};", groups.getSetIndexOfRows());
    // Rows from 1 to the end: the point (2, 2), the empty set as blank cells, then (3, 3).
    assertEquals("getValues = {<\"2\", \"2\">, <\"\", \"\">, <\"3\", \"3\">};", groups.getValues(1, -1));
  }

  @Test
  public void locations() {
    // The location added as 1, 2, 3, 4 is expected back as 1, 3, 2, 4.
    assertEquals("getLocationInfos = <\"pos.dat\", 1, 3, 2, 4>;", IloLocationScriptHelper.getLocationInfos(_model, "pos"));
    String files = IloLocationScriptHelper.getModelFiles(_model);
    // The model files are expected to include the ".dat" files of the element locations.
    assertTrue(files, files.startsWith("getModelFiles = {") && files.contains("\"a.dat\"") && files.contains("\"groups.dat\""));
  }
}
