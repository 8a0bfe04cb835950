package ilog.odms.ide.opllang.remote.mbean;

import ilog.odms.ide.opllang.run.comm.IRequest;

/**
 * The operations of the remote oplrun that the OPL IDE calls over JMX.
 */
public interface IloOplrunRemoteMBean {
  void setProjectInfos(String projectPath, String runConfigName, String projectFullName);

  void setDebug(boolean isDebug);

  void setBrowse(boolean isBrowse);

  void setEngineLog();

  void setScriptingLog();

  void setSolutionLog();

  void schedule();

  void sendRequest(IRequest request);

  void sendResume();

  void ping();

  void stop();
}
