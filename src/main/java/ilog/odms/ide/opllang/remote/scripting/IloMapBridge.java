/*
 * Serves an OPL map element, which is an array and can be an array of sets, to a remote client as
 * serialized text: its size and dimensions, per-row values, per-row indexer labels and row orders
 * sorted by value. Most public methods build an IloDataSerializerHelper, open a named element, add
 * items or tuples, close it and return getResult(). Values are read through a
 * MapValuesAndIndexersIterator over the map implementation, positioned with setRow. The value type
 * read from the map decides both whether a column is sortable and which comparator is used.
 * Indexer bridges are built lazily, one per dimension, and cached.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloMap;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.remote.IloOplRemotePlugin;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplScriptExpression;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloStringArray;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Implementation of the IModelElementBridge interface that functions on arrays
 * and sets.
 */
public class IloMapBridge extends IloModelElementBridge {

	public IloMapBridge(IloOplModel oplModel, String oplElementName) {
		super(oplModel, oplElementName);
	}

	protected IloMap asIloMap() {
		return getOplElement().asMap();
	}

	/**
	 * Only integer, float and string columns are sortable, so UNKNOWN gives false; the ordinal
	 * from getValueColumnType is turned back into a Type through values().
	 */
	protected boolean canSortValue(int col) {
		int coltype = getValueColumnType(col);
		IModelElementBridge.Type type = IModelElementBridge.Type.values()[coltype];
		if (type == IModelElementBridge.Type.INTEGER
				|| type == IModelElementBridge.Type.FLOAT
				|| type == IModelElementBridge.Type.STRING) {
			return true;
		}
		return false;
	}

	/**
	 * The column index is ignored: the type comes from the first value the iterator yields and is
	 * taken to hold for the whole map, and it stays UNKNOWN's ordinal when the iterator is not ok.
	 */
	protected int getValueColumnType(int col) {
		IModelElementBridge.Type type = IModelElementBridge.Type.UNKNOWN;
        SWIGTYPE_p_IloAbstractMapI mapi = IloMapUtils.getMapImpl(getOplElement());
        MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		if(it.ok()) {
	    IloOplObject item = it.getMapValue();
	    if(item.isInt()) type = IModelElementBridge.Type.INTEGER;
	    else if(item.isNum()) type = IModelElementBridge.Type.FLOAT;
	    else if(item.isSymbol()) type = IModelElementBridge.Type.STRING;
		}
		return type.ordinal();
	}

	public String getValueColumnTitle(int col) {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getValueColumnTitle");
		serializer.addStringItem(getInternalValueColumnTitle(col));
		serializer.endElement();
		return serializer.getResult();
	}
	
	/**
	 * An empty title here is what both getValueColumnTitle and getColumnsInfo report for every
	 * column.
	 */
	protected String getInternalValueColumnTitle(int col) {
		return "";
	}

	/**
	 * Emits one tuple per value column holding the sortability as the text "true" or "false", the
	 * type ordinal and the title; with the single default column the set holds exactly one tuple.
	 */
	public String getColumnsInfo() {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getColumnsInfo");
		serializer.startSet();
		for(int i = 0; i < getInternalValueColumns(); ++i) {
			serializer.startTuple();
			serializer.addStringItem(Boolean.toString(canSortValue(i)));
			serializer.addIntItem(getValueColumnType(i));
			serializer.addStringItem(getInternalValueColumnTitle(i));
			serializer.endTuple();
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}

	/**
	 * The tuple order (dimensions, total size, set flag as "true"/"false") is what the reader of
	 * this result must expect.
	 */
	public String getInfo() {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getInfo");
		serializer.startTuple();
		serializer.addIntItem(getDimensions());
		serializer.addIntItem(getTotalSize());
		serializer.addStringItem(Boolean.toString(isSet()));
		serializer.endTuple();
		serializer.endElement();
		return serializer.getResult();
	}
	
	public int getDimensions() {
		return asIloMap().getNbDim();
	}

	protected int getTotalSize() {
		return asIloMap().getTotalSize();
	}

	public String getValueColumns() {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getValueColumns");
		serializer.addIntItem(getInternalValueColumns());
		serializer.endElement();
		return serializer.getResult();
	}
	
	protected int getInternalValueColumns() {
		return 1;
	}

	/**
	 * True only when the model definition is an array whose item definition is a set; any
	 * non-array element gives false.
	 */
	public boolean isSet() {
		IloOplModel model = getOplModel();
		IloOplElement elt = getOplElement();
		IloOplElementDefinition def = model.getModelDefinition().getElementDefinition(elt.getName());
		if(def.getElementDefinitionType() == IloOplElementDefinitionType.Type.ARRAY) {
			IloOplElementDefinition item = def.asArray().getItem();
			if (item.getElementDefinitionType() == IloOplElementDefinitionType.Type.SET)
				return true;
		}
		return false;
	}

	/**
	 * Returns a permutation of row indices rather than values: for three rows the set holds 0, 1
	 * and 2 in the comparator's order, or unchanged when no comparator exists.
	 */
	public String getSortedValues(int col) {
		Integer[] rows = new Integer[getTotalSize()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}

			// A null comparator, which is what UNKNOWN types get, leaves the rows in natural
			// order.
			Comparator<Integer> comp = getValueColumnComparator(col);
			if (null != comp)
				Arrays.sort(rows, comp);

		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement(getOplElement().getName() + "_getSortedValues");
		serializer.startSet();
		for (int i = 0; i < rows.length; i++) {
			serializer.addIntItem(rows[i]);
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}

	protected Comparator<Integer> getValueColumnComparator(int col) {
		
			// The column index is passed as both dim and subdim to the factory.
			int coltype = getValueColumnType(col);
			IModelElementBridge.Type type = IModelElementBridge.Type.values()[coltype];
			if (type == IModelElementBridge.Type.INTEGER) {
				return IloMapComparator.getIntValueComparator(getOplElement(),
						col, col);
			} else if (type == IModelElementBridge.Type.FLOAT) {
				return IloMapComparator.getNumValueComparator(getOplElement(),
						col, col);
			} else if (type == IModelElementBridge.Type.STRING) {
				return IloMapComparator.getStringValueComparator(
						getOplElement(), col, col);
			}
		return null;
	}

	/**
	 * Arrays of int, float or string items are fetched by an OPL script call built from the name,
	 * start row and count, e.g. element x, row 10, count 5 gives
	 * _IloOdmsIde_SaveScalarArray("x",10, 5); other elements use getValues.
	 */
	public String getValues2(int row, int nbEltRequested) {
		if (isScalar()) {
			String name = this.getOplElement().getName();
			String expression = "_IloOdmsIde_SaveScalarArray(\"" + name + "\"," + row + ", "
					+ nbEltRequested + ")";
			return executeStringRequest(expression);
		} else {
			return getValues(row, nbEltRequested);
		}
	}

	private boolean isScalar() {
		IloOplModel model = getOplModel();
		IloOplElement elt = getOplElement();
		IloOplElementDefinition def = model.getModelDefinition().getElementDefinition(elt.getName());
		if(def.getElementDefinitionType() == IloOplElementDefinitionType.Type.ARRAY) {
			IloOplElementDefinition item = def.asArray().getItem();
			IloOplElementDefinitionType.Type itype = item.getElementDefinitionType();
			if (itype == IloOplElementDefinitionType.Type.INTEGER || itype == IloOplElementDefinitionType.Type.FLOAT
					|| itype == IloOplElementDefinitionType.Type.STRING)
				return true;
		}
		return false;
	}

	/**
	 * A count of -1 means every row to the end; the loop stops at the count or the total size,
	 * whichever comes first. With 10 rows, row 7 and count 5, only rows 7, 8 and 9 are emitted.
	 */
	public String getValues(int row, int nbEltRequested) {
		if (nbEltRequested == -1)
			nbEltRequested = getTotalSize();

		int columns = getInternalValueColumns();

		final SWIGTYPE_p_IloAbstractMapI mapi = IloMapUtils
				.getMapImpl(getOplElement());
		final MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(
				mapi);

		IloDataSerializerHelper serializer = new IloDataSerializerHelper(
				getOplModel());
		serializer.startElement("getValues");
		serializer.startSet();
		int count = 0;
		while ((count < nbEltRequested) && (row < getTotalSize())) {
			it.setRow(row);
			IloOplObject item = it.getMapValue();
			serializer.startTuple();
			for (int col = 0; col < columns; col++) {
				// getValueColumnValue ignores row and col and prints the whole item, so each
				// column of a tuple holds the same printed value.
				serializer.addStringItem(getValueColumnValue(item, row, col));
			}
			serializer.endTuple();
			++count;
			++row;
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}

	String getValueColumnValue(IloOplObject item, int row, int col) {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.printObject(item);
		return serializer.getResult();
	}

	/**
	 * The script result is returned as-is; any Throwable is passed to the plugin's status handler
	 * and turned into an empty string, and the argument array is ended whether eval succeeds or
	 * fails.
	 */
	protected String executeStringRequest(String code) {
		IloOplFactory oplFact = IloOplFactory.getOplFactoryFrom(getOplModel());
		IloStringArray args = new IloStringArray(oplFact.getEnv());
		IloOplScriptExpression e = getOplModel().makeScriptExpression(
				"_IloOdmsIde_GetVarArraySR", args, code);
		try {
			return e.eval();
		} catch (Throwable ex) {
			IloOplRemotePlugin.getPlugin().getStatusHandler().handleError(ex);
			return "";
		} finally {
			args.end();
		}
	}

	/**
	 * Stays null until the first getIndexer call, then is sized by the dimension count read at
	 * that moment and reused afterwards.
	 */
	private IloIndexerBridge[] _indexers = null;

	private IloIndexerBridge getIndexer(int dim) {
		if (_indexers == null) {
			int dims = getDimensions();
			_indexers = new IloIndexerBridge[dims];
			for (int idx = 0; idx < dims; ++idx) {
				_indexers[idx] = new IloIndexerBridge(getOplModel(), getName(), idx);
			}
		}
		return _indexers[dim];
	}

	/**
	 * Builds one bracket group per dimension: a simple indexer adds its column values joined by ",
	 * ", a complex one adds its summary. Two dimensions with values a and (1, 2) give "[a][1, 2]";
	 * zero dimensions give "[]".
	 */
	public String getIndexerValue(int row) {
		StringBuilder fresult = new StringBuilder();
		fresult.append("[");
		for (int dim = 0, cols = getDimensions(); dim < cols; ++dim) {
			IloIndexerBridge indexer = getIndexer(dim);
			if (!indexer.isComplex()) {
				for (int subcol = 0, indexerCols = indexer.getColumns(); subcol < indexerCols; ++subcol) {
					String result = indexer.getColumnValue(row, subcol);
					fresult.append(result);
					if (subcol < indexerCols - 1) {
						fresult.append(", ");
					}
				}
			} else {
				String summary = indexer.getSummaryColumnValue(row);
				fresult.append(summary);
			}
			if (dim < cols - 1) {
				fresult.append("][");
			}
		}
		fresult.append("]");
		return fresult.toString();
	}

	/**
	 * Same row bounds as getValues but with no -1 shortcut, so a negative count yields an empty
	 * set; each label comes from getIndexerValue, not from the iterator.
	 */
	public String getIndexerValues(int row, int nbEltRequested) {
		final SWIGTYPE_p_IloAbstractMapI mapi = IloMapUtils
				.getMapImpl(getOplElement());
		final MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(
				mapi);

		IloDataSerializerHelper serializer = new IloDataSerializerHelper(
				getOplModel());
		serializer.startElement(getName() + "_getIndexerValue");
		serializer.startSet();
		int count = 0;
		while ((count < nbEltRequested) && (row < getTotalSize())) {
			it.setRow(row);
			String result = getIndexerValue(row);
			serializer.addStringItem(result);
			++count;
			++row;
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}

	/**
	 * Returns only the printed value of one row, with no enclosing serializer element.
	 */
	public String getDisplayString(int row) {
		final SWIGTYPE_p_IloAbstractMapI mapi = IloMapUtils
				.getMapImpl(getOplElement());
		final MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(
				mapi);
		it.setRow(row);
		IloOplObject item = it.getMapValue();
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(
				getOplModel());
		serializer.printObject(item);
		return serializer.getResult();
	}
}
