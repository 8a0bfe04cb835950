/*
 * Boots an embedded Equinox framework with no application. It installs every jar of the bundles
 * folder next to this jar, except the OSGi framework jars, plus this jar marked to start. It then
 * blocks until this plugin's bundle stops while the framework is still active, and shuts down and
 * exits. Each launch gets a fresh temporary configuration area.
 */
package ilog.odms.ide.opllang.remote;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;

/**
 * Starts the remote oplrun process: Equinox, headless, with the Eclipse bundles of the folder "bundles"
 * beside this bundle's jar, and this bundle started. The process ends when this bundle is stopped.
 */
public class IloOplrunLauncher {
  public static void main(String[] args) throws Exception {
    File jar = new File(IloOplrunLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    StringBuilder bundles = new StringBuilder();
    // The org.eclipse.osgi jars are skipped because EclipseStarter already runs the framework.
    for (File bundle : new File(jar.getParentFile(), "bundles").listFiles())
      if (!bundle.getName().startsWith("org.eclipse.osgi"))
        bundles.append("reference:file:").append(bundle).append(',');
    bundles.append("reference:file:").append(jar).append("@start");

    Map<String, String> properties = new HashMap<String, String>();
    properties.put("osgi.bundles", bundles.toString());
    properties.put("eclipse.ignoreApp", "true");
    properties.put("osgi.configuration.area", Files.createTempDirectory("oplrun").toString());
    EclipseStarter.setInitialProperties(properties);
    BundleContext context = EclipseStarter.startup(new String[] { "-consoleLog" }, null);

    Bundle framework = context.getBundle();
    CountDownLatch stopped = new CountDownLatch(1);
    context.addBundleListener(event -> {
      // Counts only a stop of this plugin while the framework is still active, so bundle stops
      // during framework shutdown do not trigger it.
      if (event.getType() == BundleEvent.STOPPED && framework.getState() == Bundle.ACTIVE
          && IloOplRemotePlugin.PLUGIN_ID.equals(event.getBundle().getSymbolicName()))
        stopped.countDown();
    });
    stopped.await();
    EclipseStarter.shutdown();
    System.exit(0);
  }
}
