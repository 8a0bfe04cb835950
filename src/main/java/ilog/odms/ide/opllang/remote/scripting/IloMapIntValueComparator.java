package ilog.odms.ide.opllang.remote.scripting;

import ilog.opl.IloOplElement;

/**
 * Compares rows of an OPL map by their integer value.
 */
class IloMapIntValueComparator extends IloCollocatedMapValueComparator {

	public IloMapIntValueComparator(IloOplElement element, int dim, int subdim) {
		super(element, dim, subdim);
	}

	protected int doCompare(int rowobj1, int rowobj2) {
		int value1 = getValueMapItem(rowobj1).asInt();
		int value2 = getValueMapItem(rowobj2).asInt();
		return compareInt(value1, value2);
	}
}
