/*
 * Holds two debug flags taken from Eclipse platform debug options. Both stay true until
 * initDebugOptions runs during plugin start.
 */
package ilog.odms.ide.opllang.remote;

import org.eclipse.core.runtime.Platform;

public class IloRemoteDebugOptions {

  public static boolean DEBUG = true;
  public static boolean DEBUG_RUN = true;

  public static void initDebugOptions() {
    DEBUG = "true".equals(Platform.getDebugOption(IloOplRemotePlugin.PLUGIN_ID+"/debug"));
    // DEBUG_RUN can be true only when DEBUG is.
    DEBUG_RUN = DEBUG && "true".equals(Platform.getDebugOption(IloOplRemotePlugin.PLUGIN_ID+"/debug/run"));
  }
}
