/*
 * Exposes a map whose values are tuples to the scripting side, answering queries as strings
 * written by IloDataSerializerHelper. A schema helper, built once on first use through the
 * overridable createValueSchemaHelper, supplies column counts, titles, types, cell text and
 * comparators, so each column query here hands off to it. Rows are reached by placing a
 * MapValuesAndIndexersIterator on the map implementation and reading its value as a tuple.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleMap;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.util.Comparator;

public class IloTupleMapBridge extends IloMapBridge {
	/**
	 * Holds the schema helper; null until getValueSchemaHelper first runs, then reused for the
	 * life of this bridge.
	 */
	IloSchemaHelper _helper;

	public IloTupleMapBridge(final IloOplModel oplModel, final String nodeName) {
		super(oplModel, nodeName);
	}

	protected IloSchemaHelper createValueSchemaHelper() {
		IloTupleMap t = getOplElement().asTupleMap();
		return new IloTupleMapSchemaHelper(getOplModel(), getName(), t.getSchema());
	}

	protected IloSchemaHelper getValueSchemaHelper() {
		// Creating the helper lazily lets a subclass supply its own helper type by overriding
		// createValueSchemaHelper, since the constructor never calls it.
		if (_helper == null) {
			_helper = createValueSchemaHelper();
		}
		return _helper;
	}

	protected int getInternalValueColumns() {
		return getValueSchemaHelper().getTotalColumnNumber();
	}

	public String getMinMaxValueInRange(int indexMin, int indexMax, int rowMin, int rowMax) {
		SWIGTYPE_p_IloAbstractMapI mapi = IloMapUtils.getMapImpl(this.getOplElement());
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		// The seeds are the int extremes, so the first row read always replaces them; if no row
		// lies in range, min stays Integer.MAX_VALUE and max stays Integer.MIN_VALUE.
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		int tmpVal;
		// Rows run from rowMin up to but not including rowMax, capped at the map size; max is
		// taken over column indexMax and min over column indexMin. Example: three rows whose
		// indexMax values are 3, 7, 5 give max 7.
		for (int i = rowMin; i < getTotalSize() && i < rowMax; ++i) {
			it.setRow(i);
			IloOplObject item = it.getMapValue();
			IloTuple t = item.asTuple();
			tmpVal = getValueSchemaHelper().getIntColumnValue(t, indexMax);
			if (tmpVal > max)
				max = tmpVal;
			tmpVal = getValueSchemaHelper().getIntColumnValue(t, indexMin);
			if (tmpVal < min)
				min = tmpVal;
		}
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement(getName() + "_getMinMaxValueInRange");
		serializer.startSet();
		serializer.addIntItem(min);
		serializer.addIntItem(max);
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();

	}

	/**
	 * row is not used; the cell text comes from the tuple alone, by its flattened column index.
	 */
	String getValueColumnValue(IloOplObject item, int row, int col) {
		return getValueSchemaHelper().getTotalContent(item.asTuple(), col);
	}

	/**
	 * @param col
	 *            the column number
	 * @return the ordinal of the type of this column. The column number
	 *         starts at 0.
	 */
	protected int getValueColumnType(int col) {
		// Returns the ordinal of the column type enum, so reordering that enum changes the numbers
		// callers receive.
		return getValueSchemaHelper().getTotalColumnType(col).ordinal();
	}

	/**
	 * @param col
	 *            the column number, starts at 0.
	 * @return the title of the column
	 */
	public String getValueColumnTitle(int col) {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getValueColumnTitle");
		serializer.addStringItem(getInternalValueColumnTitle(col));
		serializer.endElement();
		return serializer.getResult();
	}

	public String getValues2(int start, int nbEltRequested) {
		// Passes straight to getValues, so a subclass that overrides getValues, such as the
		// tuple-set map bridge, answers through its own version.
		return getValues(start, nbEltRequested);
	}

	protected String getInternalValueColumnTitle(int col) {
		return getValueSchemaHelper().getTotalColumnName(col);
	}

	/*
	 * ------------------------------------------------------------------------------
	 * --
	 * Methods that provide some info on the data contained in this
	 * object
	 * ------------------------------------------------------------------------------
	 * --
	 */

	/**
	 * @param col
	 *            the column number
	 * @return <code>true</code> if this column can be sorted using its
	 *         comparator
	 * @see #getValueColumnComparator(int)
	 */
	protected boolean canSortValue(int col) {
		return getValueSchemaHelper().canSortTotalColumn(col);
	}

	protected Comparator<Integer> getValueColumnComparator(int col) {
		return getValueSchemaHelper().getTotalColumnComparator(col);
	}

	public String getSchema() {
		return getValueSchemaHelper().getSchema();
	}

}
