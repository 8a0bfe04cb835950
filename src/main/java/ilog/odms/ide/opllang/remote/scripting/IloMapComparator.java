/*
 * Base for comparators that order the rows of an OPL element by their values. It holds the element
 * and passes dim and subdim on to IloAbstractComparator. Its static factories return the integer,
 * numeric or string variant, and each of these reads two rows' values and compares them with the
 * matching typed helper.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.opl.IloOplElement;

/**
 * Helper utility class to build comparator on top of OPL map and tuple set
 * types for sorting purpose.
 */
public abstract class IloMapComparator extends IloAbstractComparator {

	private IloOplElement _element;

	public IloMapComparator(IloOplElement element, int dim, int subdim) {
		super(dim, subdim);
		_element = element;
	}

	public IloOplElement getOplElement() {
		return _element;
	}

	public static IloAbstractComparator getIntValueComparator(
			IloOplElement element, int dim, int subdim) {
		return new IloMapIntValueComparator(element, dim, subdim);
	}

	public static IloAbstractComparator getNumValueComparator(
			IloOplElement element, int dim, int subdim) {
		return new IloMapNumValueComparator(element, dim, subdim);
	}

	public static IloAbstractComparator getStringValueComparator(
			IloOplElement element, int dim, int subdim) {
		return new IloMapStringValueComparator(element, dim, subdim);
	}
}
