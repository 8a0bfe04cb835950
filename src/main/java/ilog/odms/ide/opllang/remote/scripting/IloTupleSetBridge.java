package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSet;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.opl.IloOplModel;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Model for tuple sets, provides query for set methods :
 * <ul>
 * <li>getSize</li>
 * <li>getValues</li>
 * <li>getSchema</li>
 * <li>getTotalColumnNumber</li>
 * </ul>
 */
public class IloTupleSetBridge extends IloSetBridge {

	private final IloSchemaHelper _helper;

	/**
	 * Creates a new data model.
	 */
	public IloTupleSetBridge(final IloOplModel oplModel, final String nodeName) {
		super(oplModel, nodeName);
		IloTupleSet tupleSet = getOplElement().asTupleSet();
		_helper = new IloTupleSetSchemaHelper(oplModel, nodeName, tupleSet.getSchema());
	}

	protected IloSchemaHelper getHelper() {
		return _helper;
	}

	@Override
	protected int getInternalSize() {
		return getOplElement().asTupleSet().getSize();
	}

	/**
	 * Returns the set of index of rows corresponding to column criteria sorted in ascendant order.
	 * If the column has no comparator, the rows are returned in their natural order.
	 * @param column column number
	 * @return the row indices stored in a serialized set of integers.
	 */
	public String getSortedRows(int column) {
		int size = getInternalSize();
		Integer[] naturalOrder = new Integer[size];
		for (int i = 0; i < size; ++i) {
			naturalOrder[i] = i;

		}
		final Comparator<Integer> comp = _helper.getTotalColumnComparator(column);
		if (comp != null ) {
			Arrays.sort(naturalOrder, comp);
		}
		IloDataSerializerHelper _helper = new IloDataSerializerHelper(getOplModel());
		_helper.startElement(getOplElement().getName() + "_getSortedValues");
		_helper.startSet();
		for (int i = 0; i < size; ++i) {
			_helper.addIntItem(naturalOrder[i]);
		}
		_helper.endSet();
		_helper.endElement();
		return _helper.getResult();
	}

	/**
	 * @return the number of columns
	 */
	public String getTotalColumnNumber() {
		IloDataSerializerHelper _helper = new IloDataSerializerHelper(getOplModel());
		_helper.startElement("getTotalColumnNumber");
		_helper.addIntItem(getInternalTotalColumnNumber());
		_helper.endElement();
		return _helper.getResult();

	}

	protected int getInternalTotalColumnNumber() {
		return getHelper().getTotalColumnNumber();
	}

	public String getValues(int start, int nbEltRequested) {
		IloTupleSet _set = getOplElement().asTupleSet();

		if (nbEltRequested == -1)
			nbEltRequested = _set.getSize();
		IloDataSerializerHelper _helper = new IloDataSerializerHelper(getOplModel());
		_helper.startElement("getValues");
		_helper.startSet();

		for (int i = 0; i < nbEltRequested && start < _set.getSize(); ++i, ++start) {
			IloTuple t = _set.makeTuple(start);
			getHelper().getValues(_helper, t);
		}
		_helper.endSet();
		_helper.endElement();
		return _helper.getResult();
	}

	private String getTotalColumnTitle(int col) {
		return getHelper().getTotalColumnName(col);
	}

	private int getTotalColumnType(int column) {
		return getHelper().getTotalColumnType(column).ordinal();
	}

	private boolean isTotalColumnSortable(int column) {
		if (getHelper().getTotalColumnComparator(column) != null)
			return true;
		return false;
	}

	public String getSchema() {
		return getHelper().getSchema();
	}

	public String getColumnInfo() {
		IloDataSerializerHelper _helper = new IloDataSerializerHelper(getOplModel());
		_helper.startElement("getColumnInfo");
		_helper.startSet();
		for (int i = 0; i < getInternalTotalColumnNumber(); ++i) {
			_helper.startTuple();
			_helper.addStringItem(Boolean.toString(isTotalColumnSortable(i)));
			_helper.addIntItem(getTotalColumnType(i));
			_helper.addStringItem(getTotalColumnTitle(i));
			_helper.endTuple();
		}
		_helper.endSet();
		_helper.endElement();
		return _helper.getResult();
	}	
}
