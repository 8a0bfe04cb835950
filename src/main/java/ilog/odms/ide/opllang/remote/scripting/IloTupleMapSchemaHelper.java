/*
 * Supplies the base schema helper with per-column comparators for an OPL element viewed as a tuple
 * map, with one factory for each column type: int, num and string.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleSchema;
import ilog.opl.IloOplModel;

import java.util.Comparator;

public class IloTupleMapSchemaHelper extends IloSchemaHelper {

	public IloTupleMapSchemaHelper(final IloOplModel oplModel, final String modelName, final IloTupleSchema schema) {
		super(oplModel, modelName, schema);
	}

	protected Comparator<Integer> createIntComparator(int dim) {
		// The column index dim is passed twice, filling both of the comparator's index arguments.
		return new TotalTupleMapIntComparator(this.getOplElement().asTupleMap(), dim, dim);
	}

	protected Comparator<Integer> createNumComparator(int dim) {
		return new TotalTupleMapNumComparator(this.getOplElement().asTupleMap(), dim, dim);
	}

	protected Comparator<Integer> createStringComparator(int dim) {
		return new TotalTupleMapStringComparator(this.getOplElement().asTupleMap(), dim, dim);
	}

}
