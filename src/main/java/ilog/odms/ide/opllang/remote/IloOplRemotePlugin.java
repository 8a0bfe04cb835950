/*
 * Sets up the OPL remote plugin's console streams and its JMX service for the bundle's lifetime.
 * start() swaps System.err and System.out for autoflushing streams on the process descriptors,
 * keeps that console stream, routes System.out through a DEBUG multiplex stream, loads the debug
 * flags and registers the MBean. stop() undoes this: it restores the saved streams and unregisters
 * the MBean. The singleton and the lazily built status handler are shared with the run shells.
 */
package ilog.odms.ide.opllang.remote;

import ilog.odms.ide.opllang.multiplex.IloMultiplexFactory;
import ilog.odms.ide.opllang.multiplex.IloMultiplexManager;

import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The main class for OPL remote execution.
 */
public class IloOplRemotePlugin extends Plugin {
  public static final String PLUGIN_ID = "ilog.odms.ide.opllang.remote";

  /**
   * Each construction overwrites the static singleton, so getPlugin() returns the last instance
   * built, or null before any.
   */
  public IloOplRemotePlugin() {
    _plugin = this;
  }

  private IloOplServiceProvider _jmxServer = null;

  private static IloOplRemotePlugin _plugin;
  static public IloOplRemotePlugin getPlugin() {
    return _plugin;
  }

  private IloRemoteStatusHandler _statusHandler = null;
  /**
   * Built on first call and reused afterwards, so every caller shares one handler.
   */
  public IloRemoteStatusHandler getStatusHandler() {
    if (_statusHandler == null) {
      _statusHandler = new IloRemoteStatusHandler(this);
    }
    return _statusHandler;
  }

  private PrintStream _outputStream;
  private PrintStream _origOut;
  private PrintStream _origErr;
  public PrintStream getOutputStream() {
    return _outputStream;
  }

  /**
   * The order matters: the console stream must be captured before System.out is wrapped, and the
   * debug flags are read before the MBean exists.
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);
    _origOut = System.out;
    _origErr = System.err;
    // With OPL_CHARSET set, the console streams use that encoding. An unsupported name is reported
    // and leaves both streams unchanged.
    String charset = System.getProperty("OPL_CHARSET", null);
    if (charset != null) {
      try {
        PrintStream err = new PrintStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.err)), true, charset);
        PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out)), true, charset);
        System.setErr(err);
        System.setOut(out);
      } catch (UnsupportedEncodingException e) {
        getStatusHandler().handleError(e);
      }
    } else {
      PrintStream err = new PrintStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.err)), true);
      PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out)), true);
      System.setErr(err);
      System.setOut(out);
    }
    
    // The console stream is kept before wrapping, so callers of getOutputStream() write past the
    // DEBUG multiplexing.
    _outputStream = System.out;
    System.setOut(new PrintStream(
        IloMultiplexFactory.getInstance().getOutputStream(_outputStream, IloMultiplexManager.ID.DEBUG)));
    IloRemoteDebugOptions.initDebugOptions();
    _jmxServer = new IloOplServiceProvider();
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
   */
  public void stop(BundleContext context) throws Exception {
    super.stop(context);
    // Restoring only when a saved stream exists makes a second stop, or a stop after a failed
    // start, leave the streams alone.
    if (_origOut != null) {
      System.setOut(_origOut);
      _origOut = null;
    }
    if (_origErr != null) {
      System.setErr(_origErr);
      _origErr = null;
    }
    _outputStream = null;
    if (_jmxServer != null) {
      _jmxServer.stop();
      _jmxServer = null;
    }
  }
}
