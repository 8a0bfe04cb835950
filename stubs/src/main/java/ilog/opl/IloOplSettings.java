/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import java.io.OutputStream;

public class IloOplSettings {
  IloOplErrorHandler _errorHandler = new IloOplErrorHandler();
  IloCustomOplResourceResolver _resourceResolver;
  private boolean _mainEndEnabled;
  private boolean _withScriptDebugging;
  private OutputStream _outputStream;

  public IloOplErrorHandler getErrorHandler() {
    return _errorHandler;
  }

  public void setResourceResolver(IloCustomOplResourceResolver resolver) {
    _resourceResolver = resolver;
  }

  /**
   * Stored only: no stub code reads this flag, the debugging flag or the output stream, while OPL
   * acts on each.
   */
  public void setMainEndEnabled(boolean enabled) {
    _mainEndEnabled = enabled;
  }

  public void setWithScriptDebugging(boolean debugging) {
    _withScriptDebugging = debugging;
  }

  /** Where the model's scripts write. */
  public void setOutputStream(OutputStream out) {
    _outputStream = out;
  }

  public boolean isCallPopulate() {
    return false;
  }
}
