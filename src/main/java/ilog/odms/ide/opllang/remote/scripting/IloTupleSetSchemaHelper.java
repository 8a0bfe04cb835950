/*
 * Supplies the base schema helper with per-column comparators for an OPL element viewed as a tuple
 * set, with one factory for each column type: int, num and string.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleSchema;
import ilog.opl.IloOplModel;

import java.util.Comparator;

public class IloTupleSetSchemaHelper extends IloSchemaHelper {

	public IloTupleSetSchemaHelper(final IloOplModel oplModel, final String modelName, final IloTupleSchema schema) {
		super(oplModel, modelName, schema);
	}

	protected Comparator<Integer> createIntComparator(int dim) {
		// Each factory passes dim twice and reads the element again through getOplElement on every
		// call.
		return new TotalTupleSetIntComparator(this.getOplElement().asTupleSet(), dim, dim);
	}

	protected Comparator<Integer> createNumComparator(int dim) {
		return new TotalTupleSetNumComparator(this.getOplElement().asTupleSet(), dim, dim);
	}

	protected Comparator<Integer> createStringComparator(int dim) {
		return new TotalTupleSetStringComparator(this.getOplElement().asTupleSet(), dim, dim);
	}

}
