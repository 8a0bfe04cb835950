/*
 * Runs one named OPL run configuration of a project for a remote oplrun and reports progress,
 * errors and results as events. doRun drives the run: it creates the run configuration, calls
 * sendCreatedAndWaitResume, sets up the model, calls sendPrepareModelAndWaitResume, and then
 * processes the model. A model with a main script runs that script; any other model is solved
 * directly with CPLEX or CP. doDone later calls sendDoneModelAndWaitResume with the stored status
 * and tears the run down. The shared field _oplrc is non-null only between creation and teardown,
 * and its synchronized accessors treat it as the "run in progress" flag.
 */
package ilog.odms.ide.opllang.remote;

import ilog.concert.IloException;
import ilog.concert.IloMemoryException;
import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;
import ilog.cp.IloCP;
import ilog.odms.ide.opllang.IloMessages;
import ilog.odms.ide.opllang.multiplex.IloMultiplexFactory;
import ilog.odms.ide.opllang.multiplex.IloMultiplexManager;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemote;
import ilog.odms.ide.opllang.run.comm.ErrorEvent;
import ilog.odms.ide.opllang.run.comm.ExceptionEvent;
import ilog.odms.ide.opllang.run.comm.ProgressEvent;
import ilog.odms.ide.opllang.run.comm.StatusEvent;
import ilog.opl.IloCplex;
import ilog.opl.IloCustomOplErrorHandler;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplMessage;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplProject;
import ilog.opl.IloOplRunConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class IloOplRunConfigRunner extends IloRemoteAbstractRunShell {
    /**
     * Set by doCreate and cleared by doTearDownModel or tearDownRun; isRunning and
     * getOplRunConfiguration both key off whether it is null.
     */
    private IloOplRunConfiguration _oplrc;
    private final String _runConfigName;

  public IloOplRunConfigRunner(IloOplrunRemote remoteOplrun, String projectPath, String runConfigName, String projectFullName) {
    super("OPL " + projectPath, remoteOplrun, projectPath, projectFullName);
    _runConfigName = runConfigName;
    handleInfo("Run " + runConfigName + " in " + projectPath);
  }

  /**
   * Clears any status left by an earlier run, so a run that fails before doProcessModel returns
   * makes doDone report false.
   */
  void setUpRun() {
    _runStatus = false;
  }

  protected String getElementName() {
    return _runConfigName;
  }

  /**
   * Synchronized together with isRunning so that doDone's check sees a consistent _oplrc. Failures
   * are logged rather than rethrown, because this is called from catch and finally blocks.
   */
  private synchronized void tearDownRun() {
    try {
      tearDownExecutionController(true);
      _oplrc = null;
    } catch(Throwable e) {
      handleError(e);
    }
  }

  private synchronized boolean isRunning() {
    if (_oplrc != null)
      return true;
    else
      return false;
  }

  /**
   * The project is built from the project path, and the configuration is picked by name. The error
   * handler is attached here, before doSetUpModel asks for the model, so errors raised while the
   * model loads already reach the handler.
   */
  private void doCreate() {
    setUpOplFactory();
    IloOplProject prj = superOplFactory().createOplProject(getProjectPath());
    _oplrc = prj.makeRunConfiguration(_runConfigName);
    _errorHandler = new RunErrorHandler(superOplFactory());
    _oplrc.setErrorHandler(_errorHandler);
    _oplrc.getSettings().setMainEndEnabled(true);
  }
  
  RunErrorHandler _errorHandler = null;
  
  /**
   * Forwards every engine message as an ErrorEvent, with severity 1 for a warning, 2 for an error
   * and 3 for a fatal error. It returns true for warnings and errors and false for fatal errors.
   */
  class RunErrorHandler extends IloCustomOplErrorHandler {
    public RunErrorHandler(IloOplFactory oplF) {
      super(oplF);
    }

    private void handle(int severity, IloOplMessage message, IloOplLocation loc) {
      IloOplRunConfigRunner.this.sendEvent(new ErrorEvent(severity, message, loc));
    }

    @Override
    public boolean customHandleError(IloOplMessage message, IloOplLocation loc) {
      handle(2, message, loc);
      return true;
    }

    @Override
    public boolean customHandleFatal(IloOplMessage message, IloOplLocation loc) {
      handle(3, message, loc);
      return false;
    }

    @Override
    public boolean customHandleWarning(IloOplMessage message, IloOplLocation loc) {
      handle(1, message, loc);
      return true;
    }
  }
  
  /**
   * If getOplModel throws an IloException, an ExceptionEvent is sent first. Any exception from
   * getOplModel is then wrapped in a "load failed" CoreException, which doRun passes to the plugin
   * status handler. The debugger, execution controller and profiler are set up only once a model
   * exists.
   */
  private void doSetUpModel() throws CoreException {
    setUpErrorHandler(_oplrc.getSettings());
    _oplrc.getSettings().setResourceResolver(newResourceResolver());
    IloOplModel opl = null;
    try {
      opl = _oplrc.getOplModel();
    } catch (Exception e) {
      if (e instanceof IloException) {
        sendEvent(new ExceptionEvent(e));
      }
      throw new CoreException(new Status(IStatus.ERROR, IloOplRemotePlugin.PLUGIN_ID, "load failed", e));
    }
    setUpScriptDebugger(opl);
    setUpExecutionController();
    setUpProfiler();
  }
  
  private boolean _runStatus;

  /**
   * With a main script, the result is the script's outcome and no solution handling happens here.
   * Without one, a simple solve is followed by processSolution when it returns true, or by
   * processNoSolution when it returns false.
   */
  private boolean doProcessModel() throws IloException, InterruptedException {
    loadModel();
    setUpEngineLog();
    boolean result = false;
    if (superOplModel().getModelDefinition().hasMain()) {
      result = doProcessMain();
    } else {
      result = doProcessSimple();
      if (result) {
        processSolution();
      } else {
        processNoSolution();
      }
    }
    return result;
  }

  /**
   * The model is generated only if no error has been reported so far. The CPLEX path is taken when
   * the model has CPLEX, otherwise the CP path.
   */
  private boolean doProcessSimple() throws IloException {
    if (superErrorHandler().ok()) {
      superOplModel().generate();
      if (superOplModel().hasCplex())
        return doProcessSimpleCplex();
      else
        return doProcessSimpleCP();
    } else
      return false;
  }

  /**
   * Drops counts of zero or less; for example, a model with no binary variables sends no entry
   * under id 204.
   */
  private static void setEventInfoWhenNonZero(ProgressEvent event, int id, int value) {
    if (value > 0) {
      event.setInfo(id, value);
    }
  }

  private boolean doProcessSimpleCplex() throws IloException {
    if (superErrorHandler().ok() == false)
      return false;
    IloCplex cplex = superOplModel().getCplex();
    ProgressEvent event = new ProgressEvent("init", 1);
    event.setInfo(106, cplex.getNrows());
    int nBinVars = cplex.getNbinVars();
    setEventInfoWhenNonZero(event, 204, nBinVars);
    int nIntVars = cplex.getNintVars();
    setEventInfoWhenNonZero(event, 205, nIntVars);
    int nSemiIntVars = cplex.getNsemiIntVars();
    setEventInfoWhenNonZero(event, 206, nSemiIntVars);
    int nSemiContVars = cplex.getNsemiContVars();
    setEventInfoWhenNonZero(event, 207, nSemiContVars);
    int nvars = cplex.getNcols();
    event.setInfo(105, nvars);
    // Columns that are not binary, integer, semi-integer or semi-continuous; for example, 10
    // columns with 3 binary and 2 integer give 5 under id 211.
    int othervars = nvars - (nBinVars + nIntVars + nSemiIntVars + nSemiContVars);
    setEventInfoWhenNonZero(event, 211, othervars);
    event.setInfo(107, cplex.getNNZs());
    setEventInfoWhenNonZero(event, 108, cplex.getNQCs());
    if (cplex.isMIP()) {
      setEventInfoWhenNonZero(event, 212, cplex.getNSOSs());
    }
    sendEvent(event);
    
    // In browse mode the run stops after reporting the model size and returns true, so
    // doProcessModel then calls processSolution.
    if (isBrowse())
      return true;

    boolean result = false;
    // notifyReturn runs in finally, so the controller sees the return even if the solve throws; in
    // that case result is still false.
    try {
      superExecutionController().notifyCall(cplex);
      // populate is used only for a MIP when the run settings ask for it; every other case goes
      // through solveAlgorithm.
      if (cplex.isMIP() && superRunSettings().isCallPopulate()) {
        result = cplex.populate();
      } else {
        result = superOplModel().solveAlgorithm();
      }
    } finally {
      superExecutionController().notifyReturn(cplex, result);
    }
    
    // Send the result status message to log
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The solution title is printed into a byte buffer. The flush must come before toString, or
    // the status text could be cut short.
    JavaToCppOutputStreamAdapter os = new JavaToCppOutputStreamAdapter(out);
    superOplModel().getSolutionGetter().printSolutionTitle(os);
    os.flush();
    String resultStatus = out.toString();
    StatusEvent statusEvent = new StatusEvent(resultStatus, IStatus.INFO);
    sendEvent(statusEvent);
    // End of result status message

    if (result == false)
      return false;

    // Sent only after a successful solve. The objective, node count and nodes-left entries are
    // added only for a MIP, and the objective only when one exists.
    event = new ProgressEvent("lastsol", 1);
    event.setFeasibleSolution(true);
    event.setInfo(103, cplex.getNiterations());
    if (cplex.isMIP()) {
      if (cplex.getObjective() != null) {
        event.setInfo(104, cplex.getObjValue());
        event.setInfo(100, cplex.getObjValue());
      }
      event.setInfo(101, cplex.getNnodes());
      event.setInfo(102, cplex.getNnodesLeft());
    }

    sendEvent(event);

    // A pool event is sent only when the solution pool holds at least one solution.
    int numsols = cplex.getSolnPoolNsolns();
    if (numsols > 0) {
      event = new ProgressEvent("poolsol", 1);
      event.setInfo(109, numsols);
      setEventInfoWhenNonZero(event, 110, cplex.getSolnPoolNreplaced());
      event.setInfo(111, cplex.getSolnPoolMeanObjValue());
      sendEvent(event);
    }

    // A solve that succeeded still counts as failed if an error was reported during it.
    return superErrorHandler().ok();
  }

  private boolean doProcessSimpleCP() throws IloException {
    if (superErrorHandler().ok() == false)
      return false;
    IloCP cp = superOplModel().getCP();
    ProgressEvent preEvent = new ProgressEvent("init", 2);
    preEvent.setInfo(105, cp.getInfo(IloCP.IntInfo.NumberOfVariables));
    preEvent.setInfo(106, cp.getInfo(IloCP.IntInfo.NumberOfConstraints));
    // Memory usage is sent with id 201 both before and after the solve, so the two values can be
    // compared.
    preEvent.setInfo(201, cp.getInfo(IloCP.IntInfo.MemoryUsage));
    sendEvent(preEvent);
    
    if (isBrowse())
      return true;

    boolean result = false;

    try {
      superExecutionController().notifyCall(cp);
      // Run the algorithm
      result = superOplModel().solveAlgorithm();
    } finally {
      superExecutionController().notifyReturn(cp, result);
    }

    // Unlike the CPLEX path, the search statistics are sent even when the solve fails.
    ProgressEvent event = new ProgressEvent("finish", 2);
    event.setInfo(200, cp.getInfo(IloCP.IntInfo.NumberOfChoicePoints));
    event.setInfo(202, cp.getInfo(IloCP.IntInfo.NumberOfFails));
    event.setInfo(203, cp.getInfo(IloCP.IntInfo.NumberOfBranches));
    event.setInfo(201, cp.getInfo(IloCP.IntInfo.MemoryUsage));
    event.setInfo(208, cp.getInfo(IloCP.IntInfo.NumberOfSolutions));
    sendEvent(event);
    
    if (result == false)
      return false;

    return superErrorHandler().ok();
  }

  /**
   * Browse mode returns true without running main. Status 0 means success; any other status
   * returns false and writes a "// " line to the script log. A negative status uses the failed
   * message; for example, status 2 uses the succeeded message bound with 2 and still returns
   * false. If errors were already reported, main is not run.
   */
  private boolean doProcessMain() {
    boolean result = false;
    if (isBrowse()) {
      result = true;
    } else {
      if (superErrorHandler().ok()) {
        int status = superOplModel().main();
        result = (status == 0);
        if (!result) {
          PrintStream ps = new PrintStream(super.getScriptLog());
          String msg = NLS.bind((status<0 ? IloMessages.IloOplRunConfigRunner_mainFailed:IloMessages.IloOplRunConfigRunner_mainSucceeded), status);
          ps.println("// " + msg); 
        }
      }
    }
    return result;
  }

  /**
   * Only drops the reference; tearDownRun, called after this in doDone, tears down the execution
   * controller.
   */
  private void doTearDownModel() {
    _oplrc = null;
  }
  
  /**
   * Returns the run configuration while the run waits for a resume, otherwise null.
   */
  public IloOplRunConfiguration getOplRunConfiguration() {
    return (isWaitingForResume()) ? _oplrc :null;
  }

  /**
   * Runs OPL.
   */
  protected void doRun() {
    // Every failure branch ends with tearDownRun, which nulls _oplrc and makes doDone return at
    // once. Only a run that completes leaves _oplrc set for doDone.
    setUpRun();
    try {
      doCreate();
      sendCreatedAndWaitResume();
      doSetUpModel();
      sendPrepareModelAndWaitResume();
      _runStatus = doProcessModel();
    } catch (IloMemoryException e) {
      // A memory failure also sends the profile and a terminated event, and then stops this shell.
      sendProfile();
 
      sendEvent(new ExceptionEvent(e));
      sendTerminated();
      
      handleError("run failed", e);
      tearDownRun();
      stop();
      
    } catch (IloException e) {
      sendEvent(new ExceptionEvent(e));
      handleError("run failed", e);
      tearDownRun();
    } catch (RuntimeException e) {
      sendEvent(new ExceptionEvent(e));
      handleError("run failed", e);
      tearDownRun();
    } catch (InterruptedException e) {
      // An interruption is logged as information, with no exception event.
      handleInfo(e);
      tearDownRun();
    } catch (CoreException e) {
      IloOplRemotePlugin.getPlugin().getStatusHandler().handle(e);
      tearDownRun();
    } catch(Throwable e) {
      handleError("run failed", e);
      tearDownRun();
    }
  }

  protected void doDone() {
    // Returns immediately if the run failed or was already torn down. On interruption the early
    // return still passes through finally, so tearDownRun always runs.
    if (isRunning() == false)
      return;
    try {
      sendDoneModelAndWaitResume(_runStatus);
      doTearDownModel();
    } catch (InterruptedException e) {
      handleInfo(e);
      return;
    } finally {
      tearDownRun();
    }
  }
  
  public void setEngineLog() {
    // Sends the engine log to the ENGINE channel of the plugin's multiplexed output stream; the
    // scripting and solution setters below do the same with their own channels.
    setEngineLog(IloMultiplexFactory.getInstance().getOutputStream(
        IloOplRemotePlugin.getPlugin().getOutputStream(),
        IloMultiplexManager.ID.ENGINE));
  }
  
  public void setScriptingLog() {
    setScriptingLog(IloMultiplexFactory.getInstance().getOutputStream(
        IloOplRemotePlugin.getPlugin().getOutputStream(),
        IloMultiplexManager.ID.SCRIPTING));
  }
  
  public void setSolutionLog() {
    setSolutionLog(IloMultiplexFactory.getInstance().getOutputStream(
        IloOplRemotePlugin.getPlugin().getOutputStream(),
        IloMultiplexManager.ID.SOLUTION));
  }

}
