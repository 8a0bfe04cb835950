/*
 * Exposes one indexer (dimension) of an OPL map to the IDE as a table of key columns, with their
 * types, titles, per-row values, sort orders and a summary. The constructor wraps the map in an
 * IloMapBridge, then buildHelper reads the key at this dimension from the first map entry to fix
 * _type and, for tuple keys, creates a schema helper that splits the tuple into several columns.
 * Later calls branch on _type or _helper: tuple keys are handled by the helper, while scalar keys
 * are read directly through a MapValuesAndIndexersIterator positioned with setRow. Results sent
 * back to the IDE are built with IloDataSerializerHelper as element, set and tuple strings.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloMap;
import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplArrayDefinition;
import ilog.opl.IloOplConstraintDefinition;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplRangeDefinition;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Class for accessing Opl map indexers
 */
public class IloIndexerBridge {

    /**
     * Map implementation
     */
    IloMapBridge _map;

    /**
     * Map indexer that is handled
     */
    int _dim;
    
    /**
     * Helper for multiple columns.
     */
    IloSchemaHelper _helper;

    /**
     * Keys type.
     */
    IModelElementBridge.Type _type;

    /**
     * Indexer constructor
     * @param model the opl model
     * @param name the map name
     * @param dim the indexer id in the map
     */
    public IloIndexerBridge(IloOplModel model, String name, int dim) {
        // _map must be assigned before buildHelper runs, because getOplElement and getOplModel
        // both read it; _helper starts as null so that scalar keys leave it unset.
        _map = new IloMapBridge(model, name);
        _dim = dim;
        _helper = null;
        buildHelper(_map, dim);
    }

    /**
     * map helper builder
     * @param map the map bridge
     * @param dim the indexer id handled by this instance
     */
    void buildHelper(IloMapBridge map, int dim) {
        IloOplModel model = getOplModel();
        IloOplElement element = getOplElement();
        
        MapValuesAndIndexersIterator it =
            new MapValuesAndIndexersIterator(IloMapUtils.getMapImpl(element));
        // _type stays UNKNOWN when the map has no entries (it.ok() is false) or the key is of some
        // other kind; that disables sorting and makes getComparator return null.
        _type = IModelElementBridge.Type.UNKNOWN;
        
        if (it.ok()) {
            // The key kind is taken from the first entry only, and every later branch treats all
            // keys at this dimension as having that kind.
            IloOplObject index = it.getIndexValue(dim);
            if (index.isTuple()) {
                //tuple keys
                IloTuple tuple = index.asTuple();
                IloTupleSchema schema = tuple.getSchema();
                // The only place _helper is assigned a helper is this branch, so after
                // construction _helper is non-null exactly when _type is TUPLE, and later code
                // tests either one.
                _helper = new IloKeySchemaHelper(model, getMap().getName(), schema);
                _type = IModelElementBridge.Type.TUPLE;
            } else if (index.isInt()) {
                _type = IModelElementBridge.Type.INTEGER;
            } else if (index.isNum()) {
                _type = IModelElementBridge.Type.FLOAT;
            } else if (index.isSymbol()) {
                _type = IModelElementBridge.Type.STRING;
            } 
        } 

    }

    private IloSchemaHelper getHelper() {
        return _helper;
    }

    private IloMapBridge getMap() {
        return _map;
    }

    private IloOplElement getOplElement() {
        return _map.getOplElement();
    }

    private IloOplModel getOplModel() {
        return _map.getOplModel();
    }

    protected int getDim() {
        return _dim;
    }

    private IloMap asIloMap() {
        return getOplElement().asMap();
    }

    
    public String getIndexerInfo() {
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());

        serializer.startElement("getIndexerInfo"); //$NON-NLS-1$
            
        serializer.startSet();
            
        // Each column becomes one tuple holding its sortable flag, its type ordinal and its title,
        // in that order.
        for (int i=0; i < getColumns(); i++) {
            serializer.startTuple();
            serializer.addStringItem(Boolean.toString(internalCanSortDimensionColumn(i)));
            serializer.addIntItem(getColumnType(i));
            serializer.addStringItem(getColumnTitle(i));
            serializer.endTuple();
        }
            
        serializer.endSet();
            
        serializer.endElement();
    
        return serializer.getResult();
    }

    public String canSortDimensionColumn(int col) {
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());

        serializer.startElement("canSortDimensionColumn"); //$NON-NLS-1$
            
        serializer.addStringItem(Boolean.toString(internalCanSortDimensionColumn(col)));
            
        serializer.endElement();

        return serializer.getResult();
    }

    private boolean internalCanSortDimensionColumn(int col) {
        // For tuple keys the helper decides per sub-column; any known scalar type is sortable as
        // its single column, and UNKNOWN is never sortable.
        boolean value = false;
        if (_type == IModelElementBridge.Type.TUPLE)
            value = getHelper().canSortTotalColumn(col);
        else if (_type != IModelElementBridge.Type.UNKNOWN)
            value = true;
        return value;
    }

    /*
     * Display a title header
     */
    protected String getColumnTitle(int col) {
        // Scalar keys have no column title, so an empty string is returned.
        if (_helper != null)
            return _helper.getTotalColumnName(col);
        else
            return "";
    }
    
    protected int getColumnType(int col) {
        if (_helper != null)
            // return type of tuple from helper
            return _helper.getTotalColumnType(col).ordinal();
        else {
            //try simple type based on values
            IloOplElement element = getOplElement();
            // Without a helper, the key kind is read again from the first entry, so an empty map
            // reports UNKNOWN.
            MapValuesAndIndexersIterator it =
                new MapValuesAndIndexersIterator(IloMapUtils.getMapImpl(element));
        
            if (it.ok()) {
                IloOplObject index = it.getIndexValue(getDim());
                if (index.isInt()) {
                    return IModelElementBridge.Type.INTEGER.ordinal();
                } else if (index.isNum()) {
                    return IModelElementBridge.Type.FLOAT.ordinal();
                } else if (index.isSymbol()) {
                    return IModelElementBridge.Type.STRING.ordinal();
                }
            }

            return IModelElementBridge.Type.UNKNOWN.ordinal();
        }
    }

    /*
     * Display a line value
     */
    public String getColumnValue(int row, int col) {
        IloOplElement element = getOplElement();
        MapValuesAndIndexersIterator it =
            new MapValuesAndIndexersIterator(IloMapUtils.getMapImpl(element));
    
        // setRow moves the iterator to the given map row before the key at this dimension is read.
        it.setRow(row);
        IloOplObject index = it.getIndexValue(getDim());
        // A tuple key yields the content of sub-column col from the helper; a scalar key is
        // printed whole by the serializer, and col is ignored.
        if (index.isTuple()) {
            if (_helper != null)
                return _helper.getTotalContent(index.asTuple(), col);
            else
                return "tuple";

        } else {       
            IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
            serializer.printObject(index);
            return serializer.getResult();
        }
    }

    /*
     * Number of columns in the array
     */
    protected int getColumns() {
        // A tuple key spans as many columns as the helper reports in total; a scalar key is a
        // single column.
        if (_helper != null)
            return _helper.getTotalColumnNumber();
        else
            return 1;
    }
    
    /*
     * Number of lines in the array
     */
    protected int getSize() {
        try {
            // The row count is the size of this dimension's indexer set, not the number of map
            // entries; any exception while reading it gives 0.
            return asIloMap().makeMapIndexer().get(getDim()).getSize();
        } catch (Exception e) {
            return 0;
        }
        
    }
    

    /**
     * Map indexer comparator base class
     */
    abstract class MapIndexComparator extends IloAbstractComparator {
        
        /**
         * map element
         */
        private final IloOplElement _element;

        /**
         * constructor
         * @param element map element
         * @param dim indexer id
         * @param subdim
         */
        public MapIndexComparator(IloOplElement element, int dim, int subdim) {
            // The comparators built in getComparator pass -1 as subdim, and only getDim is read
            // when fetching keys.
            super(dim, subdim);
            _element = element;
        }

        /**
         * Get the item at row position 
         */
        public IloOplObject getIndexMapItem(int row) {
            // A new iterator is built for each lookup, so each comparison reads the map twice by
            // row.
            SWIGTYPE_p_IloAbstractMapI map = IloMapUtils.getMapImpl(_element);
            MapValuesAndIndexersIterator it =
                new MapValuesAndIndexersIterator(map);
            it.setRow(row);
            return it.getIndexValue(getDim());
        }
    }

    /**
     * Map indexer comparators
     */
    class MapIntIndexComparator extends MapIndexComparator {

        public MapIntIndexComparator(IloOplElement element, int dim, int subdim) {
            super(element, dim, subdim);
        }

        protected int doCompare(int o1, int o2) {
            // Rows are ordered by their integer key at this dimension, so sorting rows sorts them
            // by key.
            return compareInt(getIndexMapItem(o1).asInt(), getIndexMapItem(o2).asInt());
        }
    }

    class MapNumIndexComparator extends MapIndexComparator {

        public MapNumIndexComparator(IloOplElement element, int dim, int subdim) {
            super(element, dim, subdim);
        }

        protected int doCompare(int o1, int o2) {
            // Keys are compared as doubles through Double.compare.
            return compareNum(getIndexMapItem(o1).asNum(), getIndexMapItem(o2).asNum());
        }
    }

    class MapStringIndexComparator extends MapIndexComparator {

        public MapStringIndexComparator(IloOplElement element, int dim, int subdim) {
            super(element, dim, subdim);
        }

        protected int doCompare(int o1, int o2) {
            // String keys are compared ignoring case.
            return compareString(getIndexMapItem(o1).asString(), getIndexMapItem(o2).asString());
        }
    }

    /**
     * Scalar types get a comparator of the matching kind on this dimension; tuple keys delegate to
     * the helper for the requested sub-column; UNKNOWN yields null.
     */
    protected Comparator<Integer> getComparator(int col) {
        if (_type == IModelElementBridge.Type.UNKNOWN)
            return null;
        else if (_type == IModelElementBridge.Type.INTEGER)
            return new MapIntIndexComparator(getOplElement(), getDim(), -1);
        else if (_type == IModelElementBridge.Type.FLOAT)
            return new MapNumIndexComparator(getOplElement(), getDim(), -1);
        else if (_type == IModelElementBridge.Type.STRING)
            return new MapStringIndexComparator(getOplElement(), getDim(), -1);
        else if (_type == IModelElementBridge.Type.TUPLE)
            return getHelper().getTotalColumnComparator(col);
        else
        return null;
    }

    public String getSortedColumn(int col) {
        // The permutation covers every map row (the total size), not the indexer size. For
        // example, int keys 3, 1, 2 at rows 0, 1, 2 sort to rows 1, 2, 0.
        int size = getMap().getTotalSize();
        Integer rows[] = new Integer[size];
        for (int i=0; i < rows.length; i++)
            rows[i] = i;
        Comparator<Integer> comp = getComparator(col);
        // With no comparator the rows stay in their natural order 0..size-1.
        if (comp != null)
            Arrays.sort(rows, comp);
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());

        // The element is named after the map, for example "x_getSortedColumn" for a map named "x".
        serializer.startElement(getOplElement().getName()+"_getSortedColumn"); //$NON-NLS-1$
            
        serializer.startSet();

        for (int i=0; i < rows.length; i++) {
            serializer.addIntItem(rows[i]);
        }
        
        serializer.endSet();
            
        serializer.endElement();
            
        return serializer.getResult();
    }
    
    protected String getTitle() {
        int dim = getDim();
        IloOplElement oplElement = getOplElement();
        // the map_definition.
        IloOplArrayDefinition defarray = getOplModel().getModelDefinition()
                .getElementDefinition(oplElement.getName()).asArray();
        IloOplElementDefinition def = null;
        // the type item.
        IloOplElementDefinition item = defarray.getItem();
        // In a constraint array, an index without an index collection has no definition to name,
        // so its index name is returned as the title.
        if (item.getElementDefinitionType() == IloOplElementDefinitionType.Type.CONSTRAINT) {
            IloOplConstraintDefinition ct = item.asConstraint();
            if (!ct.hasIndexCollection(dim)) {
                return ct.getIndexName(dim);
            } else {
                def = ct.getIndexCollection(dim);
            }
        } else {
            // get the indexer.
            def = defarray.getIndexer(dim);
        }

        // A named indexer uses its own name; an unnamed range is shown as lb..ub, each bound taken
        // from a simple value or from the name of a bound element, for example "1..n". A bound of
        // neither form leaves that side empty, and an unnamed indexer that is not a range gives
        // null.
        String value = def.getName();
        if (value == null) {
            final IloOplElementDefinitionType.Type type = def.getElementDefinitionType();
            if (type == IloOplElementDefinitionType.Type.RANGE) {
                final IloOplRangeDefinition range = def.asRange();
                value = "";
                if (range.isSimpleLB())
                    value = range.getSimpleLB();
                else if (range.isSimpleLBElement())
                    value = range.getSimpleLBElement().getName();
                value += ".." ; //$NON-NLS-1$
                if (range.isSimpleUB())
                    value += range.getSimpleUB();
                else if (range.isSimpleUBElement())
                    value += range.getSimpleUBElement().getName();
            }
        }
        return value;
    }
    
    private String getSummaryColumnValue(MapValuesAndIndexersIterator it, int row) {
        String result = null;
        it.setRow(row);
        IloOplObject index = it.getIndexValue(getDim());
        // Only tuple keys are printed as a key; scalar keys get a placeholder text.
        if (index.isTuple()) {
            IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
            serializer.printTupleKey(index.asTuple());
            result = serializer.getResult();
        } else {
            // simple type
            result = "should not happen"; //$NON-NLS-1$
        }
        return result;
    }
  
    String getSummaryColumnValue(int row) {
        IloOplElement element = getOplElement();
        MapValuesAndIndexersIterator it =
            new MapValuesAndIndexersIterator(IloMapUtils.getMapImpl(element));
        return getSummaryColumnValue(it, row);
    }
    
    // Is the indexer complex ? (tuple)
    protected boolean isComplex() {
        // An indexer counts as complex exactly when a tuple helper exists.
        if (getHelper() != null)
            return true;
        else
            return false;
    }

    public String getInfo() {
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());

        serializer.startElement("getInfo"); //$NON-NLS-1$
           
        serializer.startTuple();
            
        // The info tuple holds the column count, the indexer size, the title and the complex flag,
        // in that order.
        serializer.addIntItem(getColumns());
        serializer.addIntItem(getSize());
        serializer.addStringItem(getTitle());
        serializer.addStringItem(Boolean.toString(isComplex()));

        serializer.endTuple();
            
        serializer.endElement();
        
        return serializer.getResult();
    }
}
