/*
 * An Eclipse Job that runs an OPL model for the IDE. run hands a new RequestDispatcher to
 * doPreCreated, then calls doRun and doDone, and sends TERMINATED unless the subclass already did.
 * Pauses share one semaphore that starts with no permits: each send...AndWaitResume call emits its
 * state event and blocks until the dispatcher receives a ResumeRequest and releases a permit.
 * Subclasses store the factory, model, logs, controller and start time through the setUp methods,
 * and the later methods read that state. So setUpScriptDebugger must precede loadModel,
 * setUpEngineLog, processSolution and superRunSettings.
 */
package ilog.odms.ide.opllang.run;

import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;
import ilog.odms.ide.opllang.run.comm.ResumeRequest;
import ilog.odms.ide.opllang.run.comm.StateEvent;
import ilog.odms.ide.opllang.run.comm.StatusEvent;
import ilog.opl.IloCustomOplResourceResolver;
import ilog.opl.IloOplErrorHandler;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplSettings;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Semaphore;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The run of an OPL model for the IDE: the run pauses when created, before processing the model and when
 * done, until the IDE resumes it; its events go to the IDE and its logs to the IDE's channels.
 */
public abstract class IloAbstractRunShell extends Job {
  private boolean _debug = false;
  private boolean _browse = false;
  private OutputStream _engineLog;
  private OutputStream _scriptingLog;
  private OutputStream _solutionLog;

  /**
   * The first acquire blocks; a resume that arrives before any pause is kept as a permit and lets
   * the next pause pass at once.
   */
  private final Semaphore _resumes = new Semaphore(0);
  /**
   * volatile so that threads other than the run see the current value through isWaitingForResume.
   */
  private volatile boolean _waitingForResume = false;
  /**
   * Set by sendTerminated, so run does not send TERMINATED a second time after a subclass has sent
   * it.
   */
  private boolean _terminatedSent = false;

  private IloOplFactory _oplFactory;
  private IloOplErrorHandler _errorHandler;
  private IloOplModel _oplModel;
  private ExecutionController _executionController;
  private long _startTime;

  public IloAbstractRunShell(String name) {
    super(name);
  }

  protected abstract void doRun();

  protected abstract void doDone();

  protected abstract boolean doBelongsTo(Object family);

  protected abstract void doPreCreated(Job dispatcher);

  protected abstract void doSendEvent(IEvent event);

  protected abstract String getElementName();

  protected abstract String getFullElementName();

  protected abstract IPath getProjectLocation();

  protected abstract void handleError(String message, Throwable exception);

  protected abstract void handleError(Throwable exception);

  protected abstract void handleInfo(Throwable exception);

  protected abstract void handleInfo(String message);

  protected abstract boolean isDebugRunEnable();

  protected abstract IRequest receiveRequestWithTimeout() throws InterruptedException;

  protected abstract void stop();

  /**
   * The dispatcher is passed unscheduled; each of its runs takes one request, so scheduling it is
   * left to doPreCreated.
   */
  protected IStatus run(IProgressMonitor monitor) {
    doPreCreated(new RequestDispatcher());
    doRun();
    doDone();
    if (!_terminatedSent)
      sendTerminated();
    return Status.OK_STATUS;
  }

  public boolean belongsTo(Object family) {
    return doBelongsTo(family);
  }

  /**
   * Takes one request of the IDE each time it runs.
   */
  class RequestDispatcher extends Job {
    RequestDispatcher() {
      super("OPL request dispatcher");
      setSystem(true);
    }

    /**
     * Takes at most one request per run; requests other than ResumeRequest are dropped here, and
     * an interruption is reported as info.
     */
    protected IStatus run(IProgressMonitor monitor) {
      try {
        IRequest request = receiveRequestWithTimeout();
        if (request instanceof ResumeRequest)
          _resumes.release();
      } catch (InterruptedException e) {
        handleInfo(e);
      }
      return Status.OK_STATUS;
    }
  }

  public void sendEvent(IEvent event) {
    if (isDebugRunEnable())
      System.err.println(getName() + ": " + event);
    doSendEvent(event);
  }

  /**
   * The flag is true only while blocked in acquire; finally clears it even on interruption, and
   * the InterruptedException then reaches the caller.
   */
  private void sendStateAndWaitResume(StateEvent event) throws InterruptedException {
    sendEvent(event);
    _waitingForResume = true;
    try {
      _resumes.acquire();
    } finally {
      _waitingForResume = false;
    }
  }

  protected void sendCreatedAndWaitResume() throws InterruptedException {
    sendStateAndWaitResume(new StateEvent(StateEvent.State.CREATED, false));
  }

  protected void sendPrepareModelAndWaitResume() throws InterruptedException {
    sendStateAndWaitResume(new StateEvent(StateEvent.State.PREPARE_MODEL, false));
  }

  /**
   * status goes into the DONE_MODEL event, the only state whose text shows it.
   */
  protected void sendDoneModelAndWaitResume(boolean status) throws InterruptedException {
    sendStateAndWaitResume(new StateEvent(StateEvent.State.DONE_MODEL, status));
  }

  protected boolean isWaitingForResume() {
    return _waitingForResume;
  }

  /**
   * A subclass may call this itself; run then skips its own call.
   */
  protected void sendTerminated() {
    _terminatedSent = true;
    sendEvent(new StateEvent(StateEvent.State.TERMINATED, false));
  }

  public void setDebug(boolean debug) {
    _debug = debug;
  }

  public void setBrowse(boolean browse) {
    _browse = browse;
  }

  protected boolean isBrowse() {
    return _browse;
  }

  public void setEngineLog(OutputStream out) {
    _engineLog = out;
  }

  public void setScriptingLog(OutputStream out) {
    _scriptingLog = out;
  }

  public void setSolutionLog(OutputStream out) {
    _solutionLog = out;
  }

  /**
   * With no stream set, script output and, below, solution output go to System.out.
   */
  protected OutputStream getScriptLog() {
    return _scriptingLog != null ? _scriptingLog : System.out;
  }

  private PrintStream getSolutionLog() {
    // Each call wraps the stream in a new autoflushing PrintStream, so each println reaches the
    // stream at once.
    return new PrintStream(_solutionLog != null ? _solutionLog : System.out, true);
  }

  protected void setUpOplFactory() {
    _oplFactory = new IloOplFactory();
  }

  protected IloOplFactory superOplFactory() {
    return _oplFactory;
  }

  protected void setUpErrorHandler(IloOplSettings settings) {
    _errorHandler = settings.getErrorHandler();
  }

  protected IloOplErrorHandler superErrorHandler() {
    return _errorHandler;
  }

  /**
   * Resolves the names of the run's files against the project's location.
   */
  protected IloCustomOplResourceResolver newResourceResolver() {
    return new IloCustomOplResourceResolver() {
      public String customResolvePath(String name) {
        IPath path = new Path(name);
        // Absolute names pass through; a relative name such as data/a.dat is appended to the
        // project location and returned with OS separators.
        return path.isAbsolute() ? name : getProjectLocation().append(path).toOSString();
      }
    };
  }

  /**
   * Stores the model that later methods dereference; script debugging is enabled only if
   * setDebug(true) came first.
   */
  protected void setUpScriptDebugger(IloOplModel opl) {
    _oplModel = opl;
    if (_debug)
      opl.getSettings().setWithScriptDebugging(true);
  }

  protected IloOplModel superOplModel() {
    return _oplModel;
  }

  protected IloOplSettings superRunSettings() {
    return _oplModel.getSettings();
  }

  protected void loadModel() {
    _oplModel.getSettings().setOutputStream(getScriptLog());
  }

  protected void setUpEngineLog() {
    // The engine log goes to CPLEX when the model has it, otherwise to CP.
    if (_oplModel.hasCplex())
      _oplModel.getCplex().setOut(_engineLog);
    else
      _oplModel.getCP().setOut(_engineLog);
  }

  /**
   * Times the calls of the engines.
   */
  protected class ExecutionController {
    /**
     * notifyCall records the start and notifyReturn adds the elapsed nanoseconds, so calls must
     * pair up one after another; a nested call overwrites _callTime. The engine arguments are not
     * read.
     */
    private long _callTime;
    private long _engineTime;

    public void notifyCall(Object engine) {
      _callTime = System.nanoTime();
    }

    public void notifyReturn(Object engine, boolean result) {
      _engineTime += System.nanoTime() - _callTime;
    }
  }

  protected void setUpExecutionController() {
    _executionController = new ExecutionController();
  }

  protected ExecutionController superExecutionController() {
    return _executionController;
  }

  /**
   * sendProfile reads the controller, so it must run before this; end also ends the factory.
   */
  protected void tearDownExecutionController(boolean end) {
    _executionController = null;
    if (end)
      _oplFactory.end();
  }

  protected void setUpProfiler() {
    _startTime = System.nanoTime();
  }

  /**
   * Nanoseconds divided by 1,000,000 give whole milliseconds, truncated: 2,500,000 ns shows as 2
   * ms. Needs setUpProfiler and setUpExecutionController first.
   */
  protected void sendProfile() {
    sendEvent(new StatusEvent("run time " + (System.nanoTime() - _startTime) / 1000000 + " ms, engine time "
        + _executionController._engineTime / 1000000 + " ms", IStatus.INFO));
  }

  protected void processSolution() {
    _oplModel.printSolution(getSolutionLog());
  }

  /**
   * Writes the line "// no solution" to the solution log.
   */
  protected void processNoSolution() {
    getSolutionLog().println("// no solution");
  }
}
