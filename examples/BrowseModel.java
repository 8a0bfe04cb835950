/*
 * Builds an in-memory OPL model holding one element of each kind: an int, an int map, a symbol
 * set, a tuple set, a tuple map and a map of tuple sets. It then generates and solves the model
 * and prints what the scripting bridges report for it. Each element goes through add, which also
 * gives it a one-line location in browse.dat so that location lookups have something to report.
 * After solving, main prints model-level info from IloModelBridge. Then, for each element name, it
 * prints the element bridge, the location text and the typed bridge that
 * IloMapHelper.createInstance returns. The static model and definition must be assigned before add
 * is first called.
 */
import ilog.concert.IloIntSet;
import ilog.concert.IloSymbolSet;
import ilog.concert.IloTupleSet;
import ilog.odms.ide.opllang.remote.scripting.IloLocationScriptHelper;
import ilog.odms.ide.opllang.remote.scripting.IloMapBridge;
import ilog.odms.ide.opllang.remote.scripting.IloMapHelper;
import ilog.odms.ide.opllang.remote.scripting.IloModelBridge;
import ilog.odms.ide.opllang.remote.scripting.IloModelElementBridge;
import ilog.odms.ide.opllang.remote.scripting.IloSetBridge;
import ilog.odms.ide.opllang.remote.scripting.IloTupleSetBridge;
import ilog.odms.ide.opllang.remote.scripting.IloTupleSetMapBridge;
import ilog.opl.IloOplArrayDefinition;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplElementType;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplModelDefinition;
import ilog.opl.IloOplRangeDefinition;
import ilog.opl.IloOplSettings;
import ilog.opl_core.cppimpl.IloIntMap;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.IloTupleMap;
import ilog.opl_core.cppimpl.IloTupleSchema;
import ilog.opl_core.cppimpl.IloTupleSetMap;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

/**
 * The OPL script layer's part: builds a small model on the stand-in engine and prints what the
 * remote/scripting bridges answer for it.
 * Usage: java -cp "target/ilog.odms.ide.opllang.remote.jar:target/bundles/*" examples/BrowseModel.java
 */
public class BrowseModel {
  /**
   * Shared by main and add; add reads both, so main assigns them before its first add call.
   */
  static IloOplModel model;
  static IloOplModelDefinition definition;
  static int line = 0;

  static void add(String name, IloOplElementType.Type type, Object value, IloOplElementDefinition def) {
    line++;
    model.addElement(new IloOplElement(name, type, value, new IloOplLocation("browse.dat", line, 1, line, 20)));
    definition.addElementDefinition(def);
  }

  public static void main(String[] args) {
    // Model source: one nonnegative float variable x, minimized subject to x >= 0.
    definition = new IloOplModelDefinition("browse.mod", "dvar float+ x;\nminimize x;\nsubject to {\n  x >= 0;\n}\n");
    model = new IloOplModel(new IloOplFactory(), definition, new IloOplSettings());
    // range is built from "1" and the definition n, and the three array definitions below share it
    // as their index; the data keys 1, 2, 3 of oneToN match n = 3.
    IloOplElementDefinition n = new IloOplElementDefinition("n", IloOplElementDefinitionType.Type.INTEGER);
    IloOplElementDefinition range = new IloOplRangeDefinition(null, "1", n);
    // Keys shared by every map below, so each map is given exactly three values, one per key in
    // this order.
    IloIntSet oneToN = new IloIntSet(1, 2, 3);
    // point has two int columns; city nests point as its at column, and name is the only column
    // added with the flag true.
    IloTupleSchema point = new IloTupleSchema().addColumn("x", Integer.class, false).addColumn("y", Integer.class, false);
    IloTupleSchema city = new IloTupleSchema().addColumn("name", String.class, true).addColumn("at", point, false);
    IloTupleSet cities = new IloTupleSet(city, new IloTuple(city, "Paris", new IloTuple(point, 2, 48)),
        new IloTuple(city, "Rome", new IloTuple(point, 12, 41)));

    // n = 3 matches the three keys in oneToN.
    add("n", IloOplElementType.Type.INT, 3, n);
    // demand maps key 1 to 40, key 2 to 10 and key 3 to 25.
    add("demand", IloOplElementType.Type.MAP_INT,
        new IloIntMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { 40, 10, 25 }, oneToN)),
        new IloOplArrayDefinition("demand", new IloOplElementDefinition(null, IloOplElementDefinitionType.Type.INTEGER), range));
    add("colors", IloOplElementType.Type.SET_SYMBOL, new IloSymbolSet("red", "green"),
        new IloOplElementDefinition("colors", IloOplElementDefinitionType.Type.SET));
    add("cities", IloOplElementType.Type.SET_TUPLE, cities,
        new IloOplElementDefinition("cities", IloOplElementDefinitionType.Type.SET));
    // One point per key: 1 to <0,0>, 2 to <5,5>, 3 to <9,1>; point is passed again as the schema
    // of the values.
    add("depot", IloOplElementType.Type.MAP_TUPLE,
        new IloTupleMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { new IloTuple(point, 0, 0), new IloTuple(point, 5, 5),
            new IloTuple(point, 9, 1) }, oneToN), point),
        new IloOplArrayDefinition("depot", new IloOplElementDefinition(null, IloOplElementDefinitionType.Type.TUPLE), range));
    // One set of points per key; the set for key 2 is empty, so one map row holds no tuples.
    add("routes", IloOplElementType.Type.MAP_SET_TUPLE,
        new IloTupleSetMap(new SWIGTYPE_p_IloAbstractMapI(new Object[] { new IloTupleSet(point, new IloTuple(point, 1, 1)),
            new IloTupleSet(point), new IloTupleSet(point, new IloTuple(point, 2, 2), new IloTuple(point, 3, 3)) }, oneToN), point),
        new IloOplArrayDefinition("routes", new IloOplElementDefinition(null, IloOplElementDefinitionType.Type.SET), range));
    // The bridges are queried only after generate and solveAlgorithm, so getSolutions reports on a
    // solved model.
    model.generate();
    model.solveAlgorithm();

    IloModelBridge bridge = new IloModelBridge(model);
    System.out.println(bridge.getInfo());
    System.out.println(bridge.getElements());
    System.out.println(bridge.getSolutions());
    // Each name gets three views: the element's info, type and value, its location text, and the
    // typed bridge printed below.
    for (String name : bridge.getAllElement()) {
      IloModelElementBridge element = new IloModelElementBridge(model, name);
      System.out.println(element.getElementInfos() + " " + element.getElementType() + " " + element.getValue());
      System.out.println("  " + IloLocationScriptHelper.getLocationInfos(model, name));
      Object instance = IloMapHelper.createInstance(model, name);
      // The first matching branch wins, so the tuple-set map and tuple-set bridges are tested
      // before the more general map and set bridges; an instance of none of these types, or null,
      // prints nothing.
      if (instance instanceof IloTupleSetMapBridge)
        System.out.println("  " + ((IloTupleSetMapBridge) instance).getTotalRows() + " " + ((IloTupleSetMapBridge) instance).getValues(0, -1));
      else if (instance instanceof IloMapBridge)
        System.out.println("  " + ((IloMapBridge) instance).getInfo() + " " + ((IloMapBridge) instance).getValues(0, -1));
      else if (instance instanceof IloTupleSetBridge)
        System.out.println("  " + ((IloTupleSetBridge) instance).getSchema() + " " + ((IloTupleSetBridge) instance).getValues(0, -1));
      else if (instance instanceof IloSetBridge)
        System.out.println("  " + ((IloSetBridge) instance).getSize() + " " + ((IloSetBridge) instance).getTextValue(0, -1));
    }
  }
}
