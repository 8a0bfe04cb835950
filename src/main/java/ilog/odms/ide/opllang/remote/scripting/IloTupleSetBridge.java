/*
 * Exposes a tuple set to the scripting side as serialized rows and column metadata. The
 * constructor reads the set's schema once and builds a tuple-set schema helper, which then answers
 * column count, names, types, cell values and comparators. Paging in getValues, sorting in
 * getSortedRows and the per-column description in getColumnInfo all read the set through
 * getOplElement and write their results with IloDataSerializerHelper.
 */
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

	/**
	 * Built once from the schema at construction time and reused for every query of this bridge.
	 */
	private final IloSchemaHelper _helper;

	/**
	 * Creates a new data model.
	 */
	public IloTupleSetBridge(final IloOplModel oplModel, final String nodeName) {
		super(oplModel, nodeName);
		// super must run first so that getOplElement can resolve the node; the element is then
		// read as a tuple set.
		IloTupleSet tupleSet = getOplElement().asTupleSet();
		_helper = new IloTupleSetSchemaHelper(oplModel, nodeName, tupleSet.getSchema());
	}

	protected IloSchemaHelper getHelper() {
		return _helper;
	}

	@Override
	protected int getInternalSize() {
		// Replaces the parent's type switch by asking the tuple set for its size directly.
		return getOplElement().asTupleSet().getSize();
	}

	/**
	 * Returns the set of index of rows corresponding to column criteria sorted in ascending order.
	 * If the column has no comparator, the rows are returned in their natural order.
	 * @param column column number
	 * @return the row indices stored in a serialized set of integers.
	 */
	public String getSortedRows(int column) {
		int size = getInternalSize();
		// Boxed Integer indices are needed because Arrays.sort with a Comparator takes only object
		// arrays, and the comparator compares rows by index. Example: size 3 starts as 0, 1, 2;
		// column values c, a, b would sort to 1, 2, 0.
		Integer[] naturalOrder = new Integer[size];
		for (int i = 0; i < size; ++i) {
			naturalOrder[i] = i;

		}
		final Comparator<Integer> comp = _helper.getTotalColumnComparator(column);
		// A null comparator marks the column as not sortable, so the indices keep their natural
		// order; the object sort is stable, so equal values also keep row order.
		if (comp != null ) {
			Arrays.sort(naturalOrder, comp);
		}
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement(getOplElement().getName() + "_getSortedValues");
		serializer.startSet();
		for (int i = 0; i < size; ++i) {
			serializer.addIntItem(naturalOrder[i]);
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}

	/**
	 * @return the number of columns
	 */
	public String getTotalColumnNumber() {
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getTotalColumnNumber");
		serializer.addIntItem(getInternalTotalColumnNumber());
		serializer.endElement();
		return serializer.getResult();

	}

	protected int getInternalTotalColumnNumber() {
		return getHelper().getTotalColumnNumber();
	}

	public String getValues(int start, int nbEltRequested) {
		IloTupleSet set = getOplElement().asTupleSet();

		// -1 means all rows from start onward; the loop also stops at the set size, so a larger
		// count or a start past the end yields fewer tuples or none.
		if (nbEltRequested == -1)
			nbEltRequested = set.getSize();
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getValues");
		serializer.startSet();

		for (int i = 0; i < nbEltRequested && start < set.getSize(); ++i, ++start) {
			// makeTuple builds the tuple at this position, and the helper writes all of its
			// flattened columns into the serializer.
			IloTuple t = set.makeTuple(start);
			getHelper().getValues(serializer, t);
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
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
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getColumnInfo");
		serializer.startSet();
		// Each column yields one tuple holding the sortable flag as text, the type ordinal and the
		// title, in that order, which the reader must follow.
		for (int i = 0; i < getInternalTotalColumnNumber(); ++i) {
			serializer.startTuple();
			serializer.addStringItem(Boolean.toString(isTotalColumnSortable(i)));
			serializer.addIntItem(getTotalColumnType(i));
			serializer.addStringItem(getTotalColumnTitle(i));
			serializer.endTuple();
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}	
}
