/*
 * Connects over JMX to an oplrun process on the local port given as the first argument, runs a
 * project's run configuration there and prints every event the process sends. The listener resumes
 * the run at each pause state and releases main on TERMINATED. It is registered before schedule,
 * so early events are not missed. Until the run terminates, main pings every two seconds; then it
 * stops the process.
 */
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteNotification;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.StateEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * The OPL IDE's part: runs a run configuration in a started oplrun process and prints its events.
 * Usage: java -cp target/ilog.odms.ide.opllang.remote.jar examples/RemoteRun.java PORT PROJECT CONFIG [browse]
 */
public class RemoteRun {
  public static void main(String[] args) throws Exception {
    JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + args[0] + "/jmxrmi");
    MBeanServerConnection connection = JMXConnectorFactory.connect(url).getMBeanServerConnection();
    ObjectName name = new ObjectName("OPL:type=IloOplrunRemoteMBean,index=OplServer");
    IloOplrunRemoteMBean oplrun = JMX.newMBeanProxy(connection, name, IloOplrunRemoteMBean.class);
    CountDownLatch terminated = new CountDownLatch(1);
    connection.addNotificationListener(name, (notification, handback) -> {
      IEvent event = ((IloOplrunRemoteNotification) notification).getEvent();
      System.out.println(event);
      if (event instanceof StateEvent) {
        if (((StateEvent) event).getState() == StateEvent.State.TERMINATED)
          terminated.countDown();
        else
          oplrun.sendResume();
      }
    }, null, null);
    // The project path is passed both as the path and as the full project name.
    oplrun.setProjectInfos(args[1], args[2], args[1]);
    oplrun.setEngineLog();
    oplrun.setScriptingLog();
    oplrun.setSolutionLog();
    oplrun.setBrowse(args.length > 3 && args[3].equals("browse"));
    oplrun.schedule();
    while (!terminated.await(2, TimeUnit.SECONDS))
      oplrun.ping();
    oplrun.stop();
  }
}
