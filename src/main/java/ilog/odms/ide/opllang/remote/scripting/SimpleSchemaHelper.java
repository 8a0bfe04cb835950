/*
 * Builds schema helpers for OPL elements through the base class without supplying any column
 * comparators, because each factory returns null.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleSchema;
import ilog.opl.IloOplModel;

import java.util.Comparator;

/**
 * Version of the SchemaHelper that provides no column comparators.
 */
class SimpleSchemaHelper extends IloSchemaHelper {
	public SimpleSchemaHelper(final IloOplModel oplModel, final String modelName, final IloTupleSchema schema) {
		super(oplModel, modelName, schema);
	}

	protected Comparator<Integer> createIntComparator(int dim) {
		// dim is never read, so every int column gets null whatever its index.
		return null;
	}

	protected Comparator<Integer> createNumComparator(int dim) {
		return null;
	}

	protected Comparator<Integer> createStringComparator(int dim) {
		return null;
	}
}
