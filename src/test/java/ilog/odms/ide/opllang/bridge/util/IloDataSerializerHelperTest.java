/*
 * Checks the text that IloDataSerializerHelper builds in OPL data syntax: a named element holding
 * a set of tuples built call by call, whole tuples and tuple sets printed through printObject, and
 * the key-column form of a tuple. Each test makes its own serializer and reads getResult once its
 * calls are done.
 */
package ilog.odms.ide.opllang.bridge.util;

import static org.junit.Assert.assertEquals;

import ilog.concert.IloTupleSet;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.IloTupleSchema;

import org.junit.Test;

public class IloDataSerializerHelperTest {
  /**
   * Neither column is a key; the schema is used on its own and nested as the at column of _named.
   */
  private final IloTupleSchema _point = new IloTupleSchema().addColumn("x", Integer.class, false)
      .addColumn("y", Double.class, false);
  /**
   * Only id and at are keys, so printTupleKey skips name and flattens the nested point: the tuple
   * pen, 3, <1, 0.5> keys as <3, 1, 0.5>.
   */
  private final IloTupleSchema _named = new IloTupleSchema().addColumn("name", String.class, false)
      .addColumn("id", Integer.class, true).addColumn("at", _point, true);

  @Test
  public void elementHoldingASetOfTuplesWithEscapedStrings() {
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(null);
    serializer.startElement("rows");
    serializer.startSet();
    serializer.startTuple();
    serializer.addStringItem("say \"hi\"");
    serializer.addIntItem(1);
    serializer.endTuple();
    serializer.startTuple();
    serializer.addStringItem("C:\\dir");
    serializer.addNumItem(2.5);
    serializer.endTuple();
    serializer.endSet();
    serializer.endElement();
    // Expects quotes and backslashes inside strings to be escaped with a backslash, items and
    // tuples to be joined by ", ", and the element to end with ";".
    assertEquals("rows = {<\"say \\\"hi\\\"\", 1>, <\"C:\\\\dir\", 2.5>};", serializer.getResult());
  }

  /**
   * Wraps the value in an IloOplObject for printObject; the result is the bare value, with no name
   * or semicolon.
   */
  private static String print(Object value) {
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(null);
    serializer.printObject(new IloOplObject(value));
    return serializer.getResult();
  }

  @Test
  public void printsNestedTuplesAndTupleSets() {
    IloTuple pen = new IloTuple(_named, "pen", 3, new IloTuple(_point, 1, 0.5));
    assertEquals("<\"pen\", 3, <1, 0.5>>", print(pen));
    assertEquals("{<1, 0.5>, <2, 1.0>}", print(new IloTupleSet(_point, new IloTuple(_point, 1, 0.5), new IloTuple(_point, 2, 1.0))));
    // An empty tuple set is expected to print as bare braces.
    assertEquals("{}", print(new IloTupleSet(_point)));
  }

  @Test
  public void printsTheKeyColumnsOfATupleOrAllWithoutKey() {
    IloDataSerializerHelper keys = new IloDataSerializerHelper(null);
    keys.printTupleKey(new IloTuple(_named, "pen", 3, new IloTuple(_point, 1, 0.5)));
    assertEquals("<3, 1, 0.5>", keys.getResult());
    IloDataSerializerHelper all = new IloDataSerializerHelper(null);
    // With no key column in _point, every column is printed.
    all.printTupleKey(new IloTuple(_point, 4, 2.0));
    assertEquals("<4, 2.0>", all.getResult());
  }
}
