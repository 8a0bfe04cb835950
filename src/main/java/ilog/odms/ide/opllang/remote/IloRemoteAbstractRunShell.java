/*
 * Supplies an abstract run-shell job whose communication goes through one IloOplrunRemote. The
 * dispatcher job is handed to it before creation, events are sent through it, requests are read
 * from it with a timeout, and stopping stops it. Errors and info messages go to the plugin's
 * shared status handler.
 */
package ilog.odms.ide.opllang.remote;

import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemote;
import ilog.odms.ide.opllang.run.IloAbstractRunShell;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;

public abstract class IloRemoteAbstractRunShell extends IloAbstractRunShell {

  private final String _projectPath; 
  private final String _projectFullName; 
  private final IloOplrunRemote _oplrunRemote;
  
  public IloRemoteAbstractRunShell(String runConfigName, IloOplrunRemote remoteOplrun, 
                                  String projectPath, String projectFullName) {
    super(runConfigName);
    // The job is long-running and marked as a system job, so it is kept out of the user's progress
    // views.
    setPriority(Job.LONG);
    setSystem(true);
    _oplrunRemote = remoteOplrun;
    _projectPath = projectPath;
    _projectFullName = projectFullName;
  }

  protected String getProjectPath() {
    return _projectPath;
  }
  
  /**
   * Family is matched by identity with the remote instance, so job-manager calls that name that
   * IloOplrunRemote select exactly the shells built on it.
   */
  protected boolean doBelongsTo(Object family) {
    if (family == _oplrunRemote)
      return true;
    else
      return false;
  }
  
  protected void doPreCreated(Job dispatcher) {
    _oplrunRemote.setRequestDispatcher(dispatcher);
  }

  protected void doSendEvent(IEvent event) {
    _oplrunRemote.sendEvent(event);
  }

  protected String getFullElementName() {
    return _projectFullName;
  }

  protected IPath getProjectLocation() {
    return new Path(getProjectPath());
  }

  /**
   * This depends on the plugin having been constructed, since getPlugin() returns null before
   * that.
   */
  protected IloRemoteStatusHandler getStatusHandler() {
    return IloOplRemotePlugin.getPlugin().getStatusHandler();
  }
  
  protected void handleError(String message, Throwable exception) {
    getStatusHandler().handleError(message, exception);
  }

  protected void handleError(Throwable exception) {
    getStatusHandler().handleError(exception);
  }
  
  protected void handleInfo(Throwable exception) {
    getStatusHandler().handleInfo(exception);
  }
  
  protected void handleInfo(String message) {
    getStatusHandler().handleInfo(message);
  }
  
  /**
   * The flag stays true until initDebugOptions runs, and afterwards it needs both the debug and
   * debug/run options.
   */
  protected boolean isDebugRunEnable() {
    return IloRemoteDebugOptions.DEBUG_RUN;
  }
  
  protected IRequest receiveRequestWithTimeout() throws InterruptedException {
    return _oplrunRemote.receiveRequestWithTimeout();
  }

  protected void stop() {
    _oplrunRemote.stop();
  }

}
