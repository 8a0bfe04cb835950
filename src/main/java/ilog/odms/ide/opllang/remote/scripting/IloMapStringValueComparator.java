package ilog.odms.ide.opllang.remote.scripting;

import ilog.opl.IloOplElement;

/**
 * Compares rows of an OPL map by their string value.
 */
class IloMapStringValueComparator extends IloCollocatedMapValueComparator {

	public IloMapStringValueComparator(IloOplElement element, int dim, int subdim) {
		super(element, dim, subdim);
	}

	protected int doCompare(int rowobj1, int rowobj2) {
		String value1 = getValueMapItem(rowobj1).asString();
		String value2 = getValueMapItem(rowobj2).asString();
		return compareString(value1, value2);
	}
}
