/*
 * Binds each public static string to the same-named key of the messages bundle when the class
 * loads, through NLS.initializeMessages.
 */
package ilog.odms.ide.opllang;

import org.eclipse.osgi.util.NLS;

public class IloMessages extends NLS {
  private static final String BUNDLE_NAME = "ilog.odms.ide.opllang.messages"; //$NON-NLS-1$

  public static String IloOplRunConfigRunner_mainFailed;
  public static String IloOplRunConfigRunner_mainSucceeded;

  static {
    NLS.initializeMessages(BUNDLE_NAME, IloMessages.class);
  }
}
