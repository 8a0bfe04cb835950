package ilog.odms.ide.opllang.remote.scripting;

import ilog.opl.IloOplElement;

/**
 * Compares rows of an OPL map by their numeric value.
 */
class IloMapNumValueComparator extends IloCollocatedMapValueComparator {

	public IloMapNumValueComparator(IloOplElement element, int dim, int subdim) {
		super(element, dim, subdim);
	}

	protected int doCompare(int rowobj1, int rowobj2) {
		double value1 = getValueMapItem(rowobj1).asNum();
		double value2 = getValueMapItem(rowobj2).asNum();
		return compareNum(value1, value2);
	}
}
