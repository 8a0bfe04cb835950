/*
 * Accumulates OPL data text in one buffer: callers bracket each element with startElement and
 * endElement and fill it with items, tuples and sets, and getResult returns all text so far.
 * Separators rest on one flag: opening a bracket clears it, while items and closing brackets set
 * it. So startTuple, 2, 6, endTuple gives "<2, 6>", and brackets nested side by side also get ", "
 * between them.
 */
package ilog.odms.ide.opllang.bridge.util;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSet;
import ilog.concert.cppimpl.IloIntArray;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloTupleSchema;

/**
 * Builds the OPL data text that the bridges answer, such as <code>getInfo = &lt;2, 6, "false"&gt;;</code>.
 */
public class IloDataSerializerHelper {
  private final StringBuilder _result = new StringBuilder();

  /** true when the next item of the current tuple or set needs a separator */
  private boolean _separator = false;

  public IloDataSerializerHelper(IloOplModel model) {
  }

  /**
   * Adds ", " only when the previous thing in the same bracket was an item or a closed bracket.
   */
  private void separate() {
    if (_separator)
      _result.append(", ");
  }

  private void open(String bracket) {
    separate();
    _result.append(bracket);
    _separator = false;
  }

  private void close(String bracket) {
    _result.append(bracket);
    _separator = true;
  }

  private void item(String text) {
    separate();
    _result.append(text);
    _separator = true;
  }

  public void startElement(String name) {
    _result.append(name).append(" = ");
    _separator = false;
  }

  public void endElement() {
    _result.append(';');
    _separator = false;
  }

  public void startTuple() {
    open("<");
  }

  public void endTuple() {
    close(">");
  }

  public void startSet() {
    open("{");
  }

  public void endSet() {
    close("}");
  }

  public void addStringItem(String value) {
    // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
    // doubled: a"b\ becomes "a\"b\\".
    item('"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
  }

  public void addIntItem(int value) {
    item(Integer.toString(value));
  }

  public void addNumItem(double value) {
    item(Double.toString(value));
  }

  /**
   * Prints an int, num, string, tuple or tuple set as OPL data.
   */
  public void printObject(IloOplObject object) {
    // Kinds are tested in order int, num, symbol, tuple, tuple set; an object of any other kind
    // prints nothing.
    if (object.isInt())
      addIntItem(object.asInt());
    else if (object.isNum())
      addNumItem(object.asNum());
    else if (object.isSymbol())
      addStringItem(object.asString());
    else if (object.isTuple())
      printTuple(object.asTuple());
    else if (object.isTupleSet()) {
      IloTupleSet set = object.asTupleSet();
      startSet();
      for (int i = 0; i < set.getSize(); i++)
        printTuple(set.makeTuple(i));
      endSet();
    }
  }

  private void printTuple(IloTuple tuple) {
    ilog.opl_core.cppimpl.IloTuple tuplei = (ilog.opl_core.cppimpl.IloTuple) tuple;
    startTuple();
    for (int i = 0; i < tuple.getSchema().getSize(); i++)
      printObject(tuplei.getMapItem(new IloIntArray(i)));
    endTuple();
  }

  /**
   * Prints the key columns of a tuple, all its columns when its schema has no key.
   */
  public void printTupleKey(IloTuple tuple) {
    ilog.opl_core.cppimpl.IloTuple tuplei = (ilog.opl_core.cppimpl.IloTuple) tuple;
    IloTupleSchema schema = (IloTupleSchema) tuple.getSchema();
    // The key schema gives the count of key columns; each key index k maps to an absolute column
    // and then to a path into the tuple.
    int keys = schema.getOrMakeSharedKeySchema().getTotalColumnNumber();
    startTuple();
    for (int k = 0; k < keys; k++)
      printObject(tuplei.getMapItem(schema.getSharedPathFromAbsolutePosition(schema.getTotalIndexFromKey(k))));
    endTuple();
  }

  public String getResult() {
    return _result.toString();
  }
}
