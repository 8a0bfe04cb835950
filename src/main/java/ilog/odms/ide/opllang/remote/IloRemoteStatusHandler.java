package ilog.odms.ide.opllang.remote;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Central status handler.  
 * 
 */
public class IloRemoteStatusHandler 
{
  /**
   * Used for logging and the error log in particular
   */
  private ILog _logger;
  
  /**
   * Creates a new status and log manager for the given plug-in.
   *  
   * @param plugin the plug-in for which this status handler is intended
   */
  public IloRemoteStatusHandler(Plugin plugin)
  {
    _logger = plugin.getLog();
  }
  
  /**
   * Provides a for now fixed plug-in id.
   * 
   * @return String the plug-in id
   */
  protected final String getPluginId()
  {
    return IloOplRemotePlugin.PLUGIN_ID;
  }

  /**
   * Returns a new status with the given parameters. If <code>exception</code> is a
   * <code>CoreException</code>, the status carries the exception's localized message.
   * If <code>exception</code> is an <code>InvocationTargetException</code>, the status carries the
   * exception's localized message and its target exception. In
   * all other cases, the new status contains the given message and exception.
   * 
   * @param severity		the severity of the new status, from <code>IStatus.ERROR</code>, <code>IStatus.WARNING</code>, 
   * 				<code>IStatus.INFO</code> and <code>IStatus.OK</code>
   * 
   * @param pluginId		the id of the plug-in to be used as for the new status
   * @param message			the new status' message
   * @param exception	the exception to be used for the new status.
   * 
   * @return IStatus
   */
  protected IStatus newStatus(int severity, String pluginId, String message, Throwable exception)
  {
    IStatus status = null;
    String id = (pluginId != null) ? pluginId : this.getPluginId();

    if (exception instanceof CoreException)
    {
      status = new Status(severity, id, exception.getLocalizedMessage(), exception);
    }
    else if (exception instanceof InvocationTargetException)
    {
      Throwable targetException = ((InvocationTargetException) exception).getTargetException();
      status = new Status(severity, id, exception.getLocalizedMessage(), targetException);
    }
    else 
    {
      status = new Status(severity, id, message, exception);
    }
    
    return status;
  }
  
	/**
	 * Handles a <code>CoreException</code> including multi-part status objects.
	 * 
	 * @param exception the <code>CoreException</code>
	 */
	public void handle(CoreException exception)
  {
		IStatus status = exception.getStatus();
		if (status.isMultiStatus())
      handle(status);
		else
		{
			String id = status.getPlugin();
	    int severity = exception.getStatus().getSeverity();
      int code = exception.getStatus().getCode();
      handle(new Status(severity, id, code, exception.getLocalizedMessage(), exception));
		}
	}
  
  /**
   * Handles simple errors. 
   * 
   * @param message the error message
   */
  public void handleError(String message)
  {
    Assert.isNotNull(message);
    this.handleError(message, null);
  }
  
  /**
   * Handles exceptions as a simple error logging. 
   * 
   * @param exception the exception
   */
  public void handleError(Throwable exception) 
  {
    Assert.isNotNull(exception);
    this.handleError(exception.getMessage(), exception);
  }
  
  /**
   * Handles exceptions with the given error message as a simple error logging. 
   * 
   * @param message 	the error message
   * @param exception	the exception
   */
  public void handleError(String message, Throwable exception) 
  {
  	IStatus status = this.newStatus(IStatus.ERROR, this.getPluginId(), message, exception);
    this.handle(status);
  }
  
  /**
   * Handles simple informational messages. 
   * 
   * @param message the info message
   */
  public void handleInfo(String message)
  {
    Assert.isNotNull(message);
    this.handleInfo(message, null);
  }
  
  /**
   * Handles exceptions as informational messages. 
   * 
   * @param exception the exception
   */
  public void handleInfo(Throwable exception) 
  {
    Assert.isNotNull(exception);
    this.handleInfo(exception.getMessage(), exception);
  }
  
  /**
   * Handles exceptions with the given information message. 
   * 
   * @param message 	the information message
   * @param exception	the exception
   */
  public void handleInfo(String message, Throwable exception) 
  {
  	IStatus status = this.newStatus(IStatus.INFO, this.getPluginId(), message, exception);
    this.handle(status);
  }

  /**
   * Handles simple warnings.
   * 
   * @param message the error message
   */
  public void handleWarning(String message)
  {
    Assert.isNotNull(message);
    this.handleWarning(message, null);
  }
  
  /**
   * Handles exceptions as warning message.
   *  
   * @param exception the exception
   */
  public void handleWarning(Throwable exception)
  {
    Assert.isNotNull(exception);
    this.handleWarning(exception.getMessage(), exception);
  }
  
  /**
   * Handles exceptions with the given warning message. 
   * 
   * @param message 	the warning message
   * @param exception	the exception
   */
  public void handleWarning(String message, Throwable exception) 
  {
  	IStatus status = this.newStatus(IStatus.WARNING, this.getPluginId(), message, exception);
    this.handle(status);
  }

  /**
   * Main handler of a given status code.
   * 
   * @param status the status
   */
  public void handle(IStatus status) 
  {
    isFatal(status);

    log(status);
  }

  private void log(IStatus status) 
  {
  	_logger.log(status);
  }
  
  /**
   * Tells whether the given status is fatal for program execution.
   *
   * @param status the status
   * @return boolean
   */
  protected final boolean isFatal(IStatus status) 
  {
    // never fatal
    return false;
  }
}
