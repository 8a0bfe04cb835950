package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloIntSet;
import ilog.concert.IloNumSet;
import ilog.concert.IloSymbolSet;
import ilog.concert.IloTupleSet;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementType;
import ilog.opl.IloOplElementType.Type;
import ilog.opl.IloOplModel;

/**
 * Model for standard sets, provides query for set methods :
 * <ul>
 * <li>getSize</li>
 * <li>getTextValue</li>
 * </ul>
 */
public class IloSetBridge extends IloModelElementBridge {
	/**
	 * Creates a new data model.
	 */
	public IloSetBridge(final IloOplModel oplModel, final String nodeName) {
		super(oplModel, nodeName);
	}

	/**
	 * @return the number of rows for this set
	 */
	public String getSize() {
		IloDataSerializerHelper _helper = new IloDataSerializerHelper(getOplModel());
		_helper.startElement("getSize");
		_helper.addIntItem(getInternalSize());
		_helper.endElement();
		return _helper.getResult();
	}

	protected int getInternalSize() {

		IloOplElement _e = getOplElement();
		IloOplElementType.Type type = _e.getElementType();
		if (type == Type.SET_INT) {
			IloIntSet set = _e.asIntSet();
			return set.getSize();
		} else if (type == Type.SET_NUM) {
			IloNumSet set = _e.asNumSet();
			return set.getSize();
		} else if (type == Type.SET_SYMBOL) {
			IloSymbolSet set = _e.asSymbolSet();
			return set.getSize();
		} else if (type == Type.SET_TUPLE) {
			IloTupleSet set = _e.asTupleSet();
			return set.getSize();
		} else {
			return -1;
		}
	}

	/**
	 * Get the set elements from <code>start</code>, for at max
	 * <code>nbEltRequested</code> rows
	 * 
	 * @param start
	 *            first row (index 0)
	 * @param nbEltRequested
	 *            number of rows read. If the value is -1, all rows after
	 *            <code>start</code> are returned.
	 * @return the values as a XML formatted String
	 */
	public String getTextValue(int start, int nbEltRequested) {
		if (nbEltRequested == -1)
			nbEltRequested = getInternalSize();
		IloOplElement _e = getOplElement();
		IloOplElementType.Type type = _e.getElementType();
		IloDataSerializerHelper _helper = new IloDataSerializerHelper(getOplModel());
		_helper.startElement("getTextValue");
		_helper.startSet();
		for (int i = 0; i < nbEltRequested && start < getInternalSize(); ++i, ++start) {

			if (type == Type.SET_INT) {
				IloIntSet set = _e.asIntSet();
				_helper.addStringItem(Integer.toString(set.getValue(start)));
			} else if (type == Type.SET_NUM) {
				IloNumSet set = _e.asNumSet();
				_helper.addStringItem(Double.toString(set.getValue(start)));
			} else if (type == Type.SET_SYMBOL) {
				IloSymbolSet set = _e.asSymbolSet();
				_helper.addStringItem(set.getValue(start));
			} else {
				_helper.addStringItem(Integer.toString(start));
			}
		}
		_helper.endSet();
		_helper.endElement();
		return _helper.getResult();
	}
}
