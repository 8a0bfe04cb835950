package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplModel;

import java.util.Comparator;

/**
 * Schema helper that exposes only the key columns of a tuple schema, mapping
 * them back to the total columns of the full schema.
 */
public class IloKeySchemaHelper extends IloSchemaHelper {

	IloSchemaHelper _keyHelper;

	int _dim;

	public IloKeySchemaHelper(IloOplModel oplModel, String elementName,
			IloTupleSchema schema) {
		super(oplModel, elementName, schema);
		ilog.opl_core.cppimpl.IloTupleSchema schemai = (ilog.opl_core.cppimpl.IloTupleSchema) schema;
		_keyHelper = new SimpleSchemaHelper(oplModel, elementName, schemai
				.getOrMakeSharedKeySchema());
	}

	/**
	 * 
	 * @return the internal KeySchemaHelper that replaces completely the
	 *         originator helper
	 */
	protected IloSchemaHelper getKeySchemaHelper() {
		return _keyHelper;
	}

	/**
	 * Get the total number of columns in the schema attached to this element
	 * @return number of columns
	 */
	public int getTotalColumnNumber() {
		return getKeySchemaHelper().getTotalColumnNumber();
	}

	/**
	 * Get the name of a tuple column
	 * @param col the column index
	 * @return the name of the indicated column
	 */
	public String getTotalColumnName(int col) {
		return getKeySchemaHelper().getTotalColumnName(col);
	}

	/**
	 * @param col the column index
	 * @return the type of the indicated column
	 */
	public IModelElementBridge.Type getTotalColumnType(int col) {
		return getKeySchemaHelper().getTotalColumnType(col);
	}

	public boolean canSortTotalColumn(int col) {
		return super.canSortTotalColumn(getTotalColFromKey(col));
	}

	protected Comparator<Integer> createIntComparator(int col) {
		return super.createIntComparator(getTotalColFromKey(col));
	}

	protected Comparator<Integer> createNumComparator(int col) {
		return super.createNumComparator(getTotalColFromKey(col));
	}

	protected Comparator<Integer> createStringComparator(int col) {
		return super.createStringComparator(getTotalColFromKey(col));
	}

	protected int getTotalColFromKey(int col) {
		IloTupleSchema schema = getTupleSchema();
		ilog.opl_core.cppimpl.IloTupleSchema schemai = (ilog.opl_core.cppimpl.IloTupleSchema) schema;
		return schemai.getTotalIndexFromKey(col);
	}

	public String getTotalContent(IloTuple tuple, int col) {
		return super.getTotalContent(tuple, getTotalColFromKey(col));
	}
}
