/*
 * Flattens a possibly nested tuple schema into a list of leaf columns, each with a dotted name, a
 * type and an optional sort comparator, computed once in the constructor. The list indexes follow
 * the depth-first order in which computeColumnInfo visits leaves. Cell reads go through the native
 * schema, which turns an absolute column position into a path into the nested tuple. getSchema
 * serializes the nested structure separately, writing leaf types as ordinals.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.concert.cppimpl.IloIntArray;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;

import java.util.ArrayList;
import java.util.Comparator;

public class IloSchemaHelper {

    /**
     * The three lists grow together, one entry per leaf, indexed by flattened position.
     */
    private final ArrayList<String> _columnNames = new ArrayList<String>();

    private final ArrayList<IModelElementBridge.Type> _columnTypes = new ArrayList<IModelElementBridge.Type>();

    private final ArrayList<Comparator<Integer>> _columnComparators = new ArrayList<Comparator<Integer>>();

    private final IloOplModel _model;

    private final String _name;

    private final IloTupleSchema _schema;

    /**
     *
     * ctor, computes the flattened column information of the schema
     *
     */
    public IloSchemaHelper(IloOplModel model, String name, IloTupleSchema schema) {
        _model = model;
        _name = name;
        _schema = schema;
        try {
            // Any exception while walking the schema is swallowed, leaving the lists with only the
            // leaves reached before it.
            computeColumnInfo(_schema, "");
        } catch (Exception e) {
        }
    }

    protected IloTupleSchema getTupleSchema() {
        return _schema;
    }

    /**
     * Looked up from the model on every call, without caching.
     */
    protected IloOplElement getOplElement() {
        return getOplModel().getElement(_name);
    }

    protected IloOplModel getOplModel() {
        return _model;
    }

    /**
     * Counted by the native schema rather than from _columnNames.
     */
    public int getTotalColumnNumber() {
        ilog.opl_core.cppimpl.IloTupleSchema schema = (ilog.opl_core.cppimpl.IloTupleSchema) getTupleSchema();
        return schema.getTotalColumnNumber();
    }

    public String getTotalColumnName(int col) {
        return _columnNames.get(col);
    }

    protected IModelElementBridge.Type getTotalColumnType(int col) {
        return _columnTypes.get(col);
    }

    protected Comparator<Integer> getTotalColumnComparator(int col) {
        return _columnComparators.get(col);
    }

    /**
     * True only when a comparator was created; the create methods here all return null, so this
     * needs a subclass overriding them.
     */
    public boolean canSortTotalColumn(int col) {
        if (getTotalColumnComparator(col) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hook given the flattened position of an int leaf; returning null marks the column as
     * unsortable. The num and string hooks below work the same way.
     */
    protected Comparator<Integer> createIntComparator(int col) {
        return null;
    }

    protected Comparator<Integer> createNumComparator(int col) {
        return null;
    }

    protected Comparator<Integer> createStringComparator(int col) {
        return null;
    }

    /**
     * Prefixes nested names with the parent column name and a dot. For a schema (a int, b tuple(c
     * float, d string)) this gives columns a, b.c and b.d at positions 0, 1 and 2, with types
     * INTEGER, FLOAT and STRING.
     */
    protected void computeColumnInfo(IloTupleSchema schema, String namePrefix) {
        for (int i = 0; i < schema.getSize(); i++) {
            if (schema.isTuple(i)) { // A tuple, need to recurse
                String subPrefix = new StringBuilder(namePrefix).append(schema.getColumnName(i)).append(".").toString();
                ilog.opl_core.cppimpl.IloTupleSchema schemaI = (ilog.opl_core.cppimpl.IloTupleSchema) schema;
                IloTupleSchema subSchema = schemaI.getTupleColumn(i);
                computeColumnInfo(subSchema, subPrefix);
            } else { // Leaf, add column name, type and sort comparator
                String colName = schema.getColumnName(i);
                // Size before adding, which is this leaf's flattened index, handed to the
                // comparator factory.
                int absColumn = _columnComparators.size();
                _columnNames.add(new StringBuilder(namePrefix).append(colName).toString());
                Comparator<Integer> comp = null;
                if (schema.isInt(i)) {
                    _columnTypes.add(IModelElementBridge.Type.INTEGER);
                    comp = createIntComparator(absColumn);
                } else if (schema.isNum(i)) {
                    _columnTypes.add(IModelElementBridge.Type.FLOAT);
                    comp = createNumComparator(absColumn);
                } else if (schema.isSymbol(i)) {
                    _columnTypes.add(IModelElementBridge.Type.STRING);
                    comp = createStringComparator(absColumn);
                } else {
                    // Leaves that are not int, float or symbol get UNKNOWN and a null comparator.
                    _columnTypes.add(IModelElementBridge.Type.UNKNOWN);
                }
                _columnComparators.add(comp);
            }
        }
    }

    /**
     * Resolves the absolute position to a path through the nested tuples, fetches that item, and
     * returns it as printed by the serializer.
     */
    public String getTotalContent(IloTuple tuple, int col) {
        IloTupleSchema schema = getTupleSchema();
        ilog.opl_core.cppimpl.IloTupleSchema schemai = (ilog.opl_core.cppimpl.IloTupleSchema) schema;
        ilog.opl_core.cppimpl.IloTuple tuplei = (ilog.opl_core.cppimpl.IloTuple) tuple;
        IloIntArray path = schemai.getSharedPathFromAbsolutePosition(col);
        IloOplObject index = tuplei.getMapItem(path);
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
        serializer.printObject(index);
        return serializer.getResult();
    }

    /**
     * Appends one tuple to the caller's serializer with every flattened column's printed content
     * in position order; the enclosing element is left to the caller.
     */
    public void getValues(IloDataSerializerHelper serializer,
                          IloTuple tuple) {
        int cols = getTotalColumnNumber();
        serializer.startTuple();
        for (int idx = 0; idx < cols; idx++) {
            serializer.addStringItem(getTotalContent(tuple, idx));
        }
        serializer.endTuple();
    }

    /**
     * Same path lookup as getTotalContent, but returns the raw int, so the column has to be an int
     * leaf.
     */
    public int getIntColumnValue(IloTuple tuple, int col) {
        ilog.opl_core.cppimpl.IloTupleSchema schema = (ilog.opl_core.cppimpl.IloTupleSchema) getTupleSchema();
        ilog.opl_core.cppimpl.IloTuple tuplei = (ilog.opl_core.cppimpl.IloTuple) tuple;
        IloIntArray path = schema.getSharedPathFromAbsolutePosition(col);
        return tuplei.getIntValue(path);
    }

    public String getSchema() {
        IloDataSerializerHelper serializer =
            new IloDataSerializerHelper(getOplModel());
        serializer.startElement("getSchema"); // NOI18N
        serializer.startTuple();
        computeSchema(serializer, getTupleSchema());
        serializer.endTuple();
        serializer.endElement();
        return serializer.getResult();
    }

    /**
     * Unlike computeColumnInfo this keeps the nesting: each tuple column opens a nested tuple.
     * Leaves are written as ElementType ordinals, with int and num collections as MAP_INT and
     * MAP_NUM and any other collection as MAP_SYMBOL. Anything else gets
     * IModelElementBridge.Type.UNKNOWN's ordinal.
     */
    private void computeSchema(IloDataSerializerHelper serializer,
                               IloTupleSchema schema) {
        for (int i = 0; i < schema.getSize(); i++) {
            if (schema.isTuple(i)) { // A tuple, need to recurse
                serializer.startTuple();
                ilog.opl_core.cppimpl.IloTupleSchema schemaI = (ilog.opl_core.cppimpl.IloTupleSchema) schema;
                IloTupleSchema subSchema = schemaI.getTupleColumn(i);
                computeSchema(serializer, subSchema);
                serializer.endTuple();
            } else { // Leaf, get type
                if (schema.isInt(i))
                    serializer.addIntItem(IloModelElementBridge.ElementType.INT.ordinal());
                else if (schema.isNum(i))
                    serializer.addIntItem(IloModelElementBridge.ElementType.NUM.ordinal());
                else if (schema.isSymbol(i))
                    serializer.addIntItem(IloModelElementBridge.ElementType.STRING.ordinal());
                else if (schema.isIntCollection(i))
                    serializer.addIntItem(IloModelElementBridge.ElementType.MAP_INT.ordinal());
                else if (schema.isNumCollection(i))
                    serializer.addIntItem(IloModelElementBridge.ElementType.MAP_NUM.ordinal());
                else {
                    ilog.opl_core.cppimpl.IloTupleSchema schemaI = (ilog.opl_core.cppimpl.IloTupleSchema) schema;
                    if (schemaI.isAnyCollection(i))
                        serializer.addIntItem(IloModelElementBridge.ElementType.MAP_SYMBOL.ordinal());
                    else
                        serializer.addIntItem(IModelElementBridge.Type.UNKNOWN.ordinal());
                }
            }
        }
    }


}
