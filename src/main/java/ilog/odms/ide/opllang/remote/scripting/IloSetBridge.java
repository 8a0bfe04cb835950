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
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getSize");
		serializer.addIntItem(getInternalSize());
		serializer.endElement();
		return serializer.getResult();
	}

	/**
	 * Only int, num, symbol and tuple sets have a size. Any other element type gives -1, and
	 * getTextValue then returns an empty set.
	 */
	protected int getInternalSize() {

		IloOplElement element = getOplElement();
		IloOplElementType.Type type = element.getElementType();
		if (type == Type.SET_INT) {
			IloIntSet set = element.asIntSet();
			return set.getSize();
		} else if (type == Type.SET_NUM) {
			IloNumSet set = element.asNumSet();
			return set.getSize();
		} else if (type == Type.SET_SYMBOL) {
			IloSymbolSet set = element.asSymbolSet();
			return set.getSize();
		} else if (type == Type.SET_TUPLE) {
			IloTupleSet set = element.asTupleSet();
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
		// -1 stands for every row. The loop's bound on the set size still stops reading at the end
		// of the set.
		if (nbEltRequested == -1)
			nbEltRequested = getInternalSize();
		IloOplElement element = getOplElement();
		IloOplElementType.Type type = element.getElementType();
		IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
		serializer.startElement("getTextValue");
		serializer.startSet();
		// The loop stops at nbEltRequested rows or at the end of the set, whichever comes first. A
		// start at or past the size gives an empty set.
		for (int i = 0; i < nbEltRequested && start < getInternalSize(); ++i, ++start) {

			if (type == Type.SET_INT) {
				IloIntSet set = element.asIntSet();
				serializer.addStringItem(Integer.toString(set.getValue(start)));
			} else if (type == Type.SET_NUM) {
				IloNumSet set = element.asNumSet();
				serializer.addStringItem(Double.toString(set.getValue(start)));
			} else if (type == Type.SET_SYMBOL) {
				IloSymbolSet set = element.asSymbolSet();
				serializer.addStringItem(set.getValue(start));
			} else {
				// For a tuple set, or any other type, the row index is written in place of the
				// content.
				serializer.addStringItem(Integer.toString(start));
			}
		}
		serializer.endSet();
		serializer.endElement();
		return serializer.getResult();
	}
}
