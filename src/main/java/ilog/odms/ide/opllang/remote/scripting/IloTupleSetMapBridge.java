package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSet;
import ilog.concert.IloTupleSetMap;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

/**
 * Each map entry holds a tuple set. Rows are counted across all entries, and an empty set still
 * takes one row so its entry appears.
 */
public class IloTupleSetMapBridge extends IloTupleMapBridge {

	public IloTupleSetMapBridge(IloOplModel oplModel, final String nodeName) {
		super(oplModel, nodeName);
	}

	protected IloSchemaHelper createValueSchemaHelper() {
		IloTupleSetMap t = asTupleSetMap();
		// Built from the set schema with a plain IloSchemaHelper. The parent creates the helper
		// lazily, so this override is the one used.
		return new IloSchemaHelper(getOplModel(), getName(), t.getSchema());
	}

	protected IloTupleSetMap asTupleSetMap() {
		return getOplElement().asTupleSetMap();
	}

	private SWIGTYPE_p_IloAbstractMapI getMapImpl() {
		return IloMapUtils.getTupleSetMapImpl(getOplElement().asTupleSetMap());
	}

	/**
	 * @return the total number of rows contained in the sets of this map.
	 */
	public String getTotalRows() {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getTotalRows");
		serializer.addIntItem(getInternalTotalRows());
		serializer.endElement();
		return serializer.getResult();
	}

	/**
	 * Set sizes 3, 0, 2 give 3 + 1 + 2 = 6 rows.
	 */
	protected int getInternalTotalRows() {
		IloTupleSetMap tupleSetMap = asTupleSetMap();
		int maprows = tupleSetMap.getTotalSize();
		int allRows = 0;
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(getMapImpl());
		for (int i = 0; i < maprows; ++i) {
			it.setRow(i);
			IloTupleSet set = it.getMapValue().asTupleSet();
			int setSize = set.getSize();
			allRows += setSize == 0 ? 1 : setSize;
		}
		return allRows;
	}	
	
	/**
	 * @param row
	 *            the absolute row number, must be smaller than the value returned by
	 *            {@link #getTotalRows()}
	 * @return the index of the row in this map
	 */
	public int getMapIndexOfRow(int row) {
		// The whole array is rebuilt on each call. A row outside [0, getTotalRows()) throws
		// ArrayIndexOutOfBoundsException.
		return computeMapIndexOfRow()[row];
	}

	/**
	 * @return for each absolute row, the index of the map entry it belongs to.
	 *         An empty set still takes one row.
	 */
	public String getMapIndexOfRows() {
		return serializeIntArray(computeMapIndexOfRow(), "getMapIndexOfRows");
	}

	/**
	 * Set sizes 3, 0, 2 give [0, 0, 0, 1, 2, 2]. The array length comes from getInternalTotalRows,
	 * so both must count an empty set as one row or the writes overrun.
	 */
	private int[] computeMapIndexOfRow() {
		IloTupleSetMap tupleSetMap = asTupleSetMap();
		int maprows = tupleSetMap.getTotalSize();
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(getMapImpl());
		int[] mapIndices = new int[getInternalTotalRows()];
		int tmpRow = 0;
		for (int i = 0; i < maprows; ++i) {
			it.setRow(i);
			IloTupleSet set = it.getMapValue().asTupleSet();
			int setSize = set.getSize();
			if (setSize != 0) {
				for (int j = 0; j < setSize; ++j, ++tmpRow)
					mapIndices[tmpRow] = i;
			} else {
				mapIndices[tmpRow] = i;
				tmpRow += 1;
			}
		}
		return mapIndices;
	}

	/**
	 * @param row
	 *            the absolute row number, must be smaller than
	 *            {@link #getTotalRows()}
	 * @return the index of the row in its set
	 */
	public int getSetIndexOfRow(int row) {
		return computeSetIndexOfRow()[row];
	}

	/**
	 * @return for each absolute row, the index of the tuple within its set.
	 *         Rows of empty sets keep the value 0.
	 */
	public String getSetIndexOfRows() {
		return serializeIntArray(computeSetIndexOfRow(), "getSetIndexOfRows");
	}

	/**
	 * Set sizes 3, 0, 2 give [0, 1, 2, 0, 0, 1]. The row of an empty set keeps the default 0.
	 */
	private int[] computeSetIndexOfRow() {
		IloTupleSetMap tupleSetMap = asTupleSetMap();
		int maprows = tupleSetMap.getTotalSize();
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(getMapImpl());
		int[] setIndices = new int[getInternalTotalRows()];
		int tmpRow = 0;
		for (int i = 0; i < maprows; ++i) {
			it.setRow(i);
			IloTupleSet set = it.getMapValue().asTupleSet();
			int setSize = set.getSize();
			for (int j = 0; j < setSize; ++j, ++tmpRow)
				setIndices[tmpRow] = j;
			if (setSize == 0)
				tmpRow += 1;
		}
		return setIndices;
	}

	private String serializeIntArray(int[] intArray, final String functionName) {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement(functionName);
		serializer.startSet();
		for (int i : intArray)
			serializer.addIntItem(i);
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}

	/**
	 * Both index arrays are computed once per call and then paged, with -1 meaning all rows from
	 * start. The row of an empty set yields a tuple of empty strings, so every tuple has the same
	 * width.
	 */
	public String getValues(int start, int nbEltRequested) {
		
		int totalRows = getInternalTotalRows();
		if(nbEltRequested==-1)
			nbEltRequested = totalRows;
		int columns = getInternalValueColumns();
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(getMapImpl());
		int[] rowIndex = computeMapIndexOfRow();
		int[] setIndex = computeSetIndexOfRow();
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getValues");
		serializer.startSet();


		for (int i = 0; i < nbEltRequested && start < totalRows; ++i, ++start) {
			serializer.startTuple();
			// Each check builds a new iterator and positions it on the map entry.
			if (getInternalSetSize(rowIndex[start]) == 0) {
				for (int j = 0; j < columns; ++j)
					serializer.addStringItem("");
			} else {
				it.setRow(rowIndex[start]);
				IloOplObject item = it.getMapValue();
				for (int j = 0; j < columns; ++j)
					serializer.addStringItem(getValueColumnValueSpecial(item, setIndex[start], j));
			}
			serializer.endTuple();
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}

	/**
	 * @param item
	 *            the map value holding the set
	 * @param setIndex
	 *            the index of the tuple in the set
	 * @param col
	 *            the column index
	 * @return the value at setIndex, col contained in the set of this map entry.
	 */
	String getValueColumnValueSpecial(IloOplObject item, int setIndex, int col) {
		IloTupleSet set = item.asTupleSet();
		IloTuple tuple = set.makeTuple(setIndex);
		return getValueSchemaHelper().getTotalContent(tuple, col);
	}

	public String getSetSize() {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getSetSize");
		serializer.startSet();

		// One size per map entry, in map order. Here an empty set reports 0, unlike getTotalRows
		// where it counts as one row.
		for (int i = 0; i < getTotalSize(); ++i) {
			serializer.addIntItem(getInternalSetSize(i));
		}
		serializer.endSet();
		serializer.endElement();

		return serializer.getResult();
	}

	protected int getInternalSetSize(int index) {
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(getMapImpl());
		it.setRow(index);
		IloTupleSet set = it.getMapValue().asTupleSet();

		return set.getSize();
	}

}
