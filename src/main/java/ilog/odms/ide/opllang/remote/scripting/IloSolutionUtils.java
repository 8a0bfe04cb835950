/*
 * Maps a model's solution state to the integer codes in the class comment, for a CPLEX or a CP
 * solver, and also offers a plain availability check. Each method asks the model's solution getter
 * first, so no solution gives 0 and an intermediate one gives 1 before any solver status is read;
 * any exception becomes 0 or false.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.cppimpl.IloAlgorithm.Status;
import ilog.cp.IloCP;
import ilog.opl.IloCplex;
import ilog.opl.IloCplex.CplexStatus;
import ilog.opl.IloOplModel;

/**
 * Solution type codes: 0 none, 1 intermediate, 2 optimal, 4 feasible.
 */
public class IloSolutionUtils {

	public static int getCplexSolutionType(IloOplModel opl, IloCplex cplex) {
		try {
			if (!opl.getSolutionGetter().isSolutionAvailable()) {
				return 0;
			}
			if (opl.getSolutionGetter().isIntermediateSolution()) {
				return 1;
			}
			
			// Reached only when a final solution exists; statuses in the first list give 2, and
			// every other status, relaxed or not, gives 4.
			CplexStatus status = cplex.getCplexStatus();
			if(	status == CplexStatus.Optimal ||
				status == CplexStatus.OptimalTol ||
				status == CplexStatus.OptimalPopulated ||
				status == CplexStatus.OptimalPopulatedTol ||
				status == CplexStatus.OptimalInfeas ||
				status == CplexStatus.MultiObjOptimal){
				
				return 2;
				
			}
			else if(status == CplexStatus.Feasible ||
					status == CplexStatus.AbortRelaxed ||
					status == CplexStatus.FeasibleRelaxedInf ||
					status == CplexStatus.FeasibleRelaxedQuad ||
					status == CplexStatus.FeasibleRelaxedSum ||
					status == CplexStatus.OptimalRelaxedInf ||
					status == CplexStatus.OptimalRelaxedQuad ||
					status == CplexStatus.OptimalRelaxedSum){
				return 4;
			}
			else{
				return 4;
			}
		} catch (Exception e) {
			// An exception from the getter or the solver is reported as no solution instead of
			// being thrown to the caller.
			return 0;
		}
	}

	public static int getCpSolutionType(IloOplModel opl, IloCP cp) {
		try {
			if (!opl.getSolutionGetter().isSolutionAvailable()) {
				return 0;
			}
			if (opl.getSolutionGetter().isIntermediateSolution()) {
				return 1;
			}
			Status st;
			// The status comes from the CP implementation object; Optimal gives 2, Feasible gives
			// 4, and any other status gives 1, the intermediate code.
			if(	(st= cp.getCPImpl().getStatus())== Status.Optimal) {
				return 2;
			}
			if(st ==  Status.Feasible) {
				return 4;
			}
			else{
				return 1;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean hasModelSolution(IloOplModel opl) {
		try{
			return opl.getSolutionGetter().isSolutionAvailable();
		}
		catch(Exception e){
			return false;
		}
	}
}
