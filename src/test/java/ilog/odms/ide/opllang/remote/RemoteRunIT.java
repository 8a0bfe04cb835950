/*
 * Starts bin/oplrun as a child process on a free loopback port, connects to its MBean over JMX RMI
 * and drives it the way the IDE does: project infos and log settings, schedule, events received as
 * notifications, a resume at each pause, pings and stop. The tests check the event sequences of
 * CPLEX, CP, main-script and browse runs, the events for a missing model file or project, the
 * heartbeat exit of a process nobody pings, and stop. The process's standard output goes to a
 * temporary file that is parsed afterwards as multiplexed frames.
 */
package ilog.odms.ide.opllang.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.opllang.multiplex.IloMultiplexFactoryTest;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteNotification;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.StateEvent;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the oplrun process with bin/oplrun and drives it over JMX as the IDE does.
 */
public class RemoteRunIT {
  /**
   * Two variables and two constraints; the first test expects the optimum x = y = 0 with objective
   * 0.
   */
  private static final String CPLEX_MODEL = "dvar float+ x;\ndvar int y in 0..10;\nminimize x + y;\n"
      + "subject to {\n  c1: x + y >= 1;\n  c2: x <= 5;\n}\n";

  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  /** A started oplrun process and its MBean. */
  static class Oplrun implements AutoCloseable {
    final Process _process;
    final File _output;
    final MBeanServerConnection _connection;
    final ObjectName _name;
    final IloOplrunRemoteMBean _mbean;
    final BlockingQueue<IEvent> _events = new LinkedBlockingQueue<IEvent>();

    Oplrun() throws Exception {
      int port;
      // Binding port 0 lets the system pick a free loopback port; the socket is closed again so
      // that oplrun can listen on it.
      try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
        port = socket.getLocalPort();
      }
      _output = File.createTempFile("oplrun", ".out");
      // Standard output goes to a file so that the channel frames can be read once the process
      // ends; standard error shows in the test output.
      _process = new ProcessBuilder(new File("bin/oplrun").getAbsolutePath(), Integer.toString(port))
          .redirectOutput(_output).redirectError(ProcessBuilder.Redirect.INHERIT).start();
      _name = new ObjectName("OPL:type=IloOplrunRemoteMBean,index=OplServer");
      JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
      MBeanServerConnection connection = null;
      // Polls every 200 ms, up to 150 tries (about 30 s), until there is a connection and the
      // MBean is registered; a failed connect is simply retried, while a process that has died
      // fails the test at once.
      for (int i = 0; connection == null || !connection.isRegistered(_name); i++) {
        assertTrue("oplrun did not start", i < 150 && _process.isAlive());
        Thread.sleep(200);
        try {
          // Keeps the first connection that succeeds, so later passes only check registration.
          connection = connection != null ? connection : JMXConnectorFactory.connect(url).getMBeanServerConnection();
        } catch (IOException notYet) {
        }
      }
      _connection = connection;
      _mbean = JMX.newMBeanProxy(connection, _name, IloOplrunRemoteMBean.class);
      // Each notification is cast to IloOplrunRemoteNotification and its event is queued for run()
      // to take.
      connection.addNotificationListener(_name,
          (notification, handback) -> _events.add(((IloOplrunRemoteNotification) notification).getEvent()), null, null);
    }

    /** Runs a configuration, resuming at each pause and pinging meanwhile; the events until terminated. */
    List<String> run(File project, String config, boolean browse) throws Exception {
      // All settings are sent before schedule(); the events of the run then arrive through the
      // listener set up in the constructor.
      _mbean.setProjectInfos(project.getPath(), config, project.getName());
      _mbean.setEngineLog();
      _mbean.setScriptingLog();
      _mbean.setSolutionLog();
      _mbean.setBrowse(browse);
      _mbean.schedule();
      List<String> events = new ArrayList<String>();
      // The whole run must end within 30 s; the deadline is checked after each poll of up to 2 s.
      long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
      while (true) {
        IEvent event = _events.poll(2, TimeUnit.SECONDS);
        assertTrue("no end of run: " + events, System.nanoTime() < end);
        // Pings on every pass, empty polls included, so the process keeps getting heartbeats
        // throughout the run.
        _mbean.ping();
        if (event == null)
          continue;
        events.add(event.toString());
        // Any state event other than TERMINATED is answered with a resume; TERMINATED ends
        // collection and returns the events in arrival order.
        if (event instanceof StateEvent) {
          if (((StateEvent) event).getState() == StateEvent.State.TERMINATED)
            return events;
          _mbean.sendResume();
        }
      }
    }

    int stopAndWait() throws Exception {
      _mbean.stop();
      // Fails if the process is still alive after 30 s; the exit code is returned for the test to
      // check.
      assertTrue(_process.waitFor(30, TimeUnit.SECONDS));
      return _process.exitValue();
    }

    public void close() {
      // Kills the process whatever the test's outcome; if it has already exited, no action is
      // taken.
      _process.destroyForcibly();
    }
  }

  private File project(String name, String model) throws IOException {
    File project = _folder.newFolder();
    // The model file is named after the configuration, as Configuration1.mod, and the callers pass
    // the same name as the configuration to run().
    Files.writeString(new File(project, name + ".mod").toPath(), model);
    return project;
  }

  @Test
  public void cplexRunPausesReportsAndLogsOnTheChannels() throws Exception {
    try (Oplrun oplrun = new Oplrun()) {
      List<String> events = oplrun.run(project("Configuration1", CPLEX_MODEL), "Configuration1", false);
      // The expected order of a plain CPLEX run: created, prepare, init progress, solution status,
      // last-solution progress, done, terminated.
      assertEquals(List.of("StateEvent[CREATED]", "StateEvent[PREPARE_MODEL]",
          "ProgressEvent[init engine=1] {105=2, 106=2, 107=0, 205=1, 211=1}",
          "StatusEvent[1] // solution (optimal) with objective 0\n",
          "ProgressEvent[lastsol engine=1 feasible] {100=0.0, 101=0, 102=0, 103=0, 104=0.0}",
          "StateEvent[DONE_MODEL status=true]", "StateEvent[TERMINATED]"), events);
      assertEquals(0, oplrun.stopAndWait());
      List<String> frames = IloMultiplexFactoryTest.frames(Files.readAllBytes(oplrun._output.toPath()));
      // Engine log lines and solution lines are expected as frames of their own channels.
      assertTrue(frames.toString(), frames.contains("ENGINE:CPLEX: 2 variables, 2 constraints, optimal, objective 0\n"));
      assertTrue(frames.toString(), frames.containsAll(List.of("SOLUTION:x = 0;", "SOLUTION:y = 0;")));
    }
  }

  @Test
  public void cpMainAndBrowseRuns() throws Exception {
    try (Oplrun oplrun = new Oplrun()) {
      List<String> events = oplrun.run(project("cp", "using CP;\ndvar int x in 0..3;\nsubject to {\n  x >= 1;\n}\n"), "cp", false);
      // Indexes 0 and 1 hold CREATED and PREPARE_MODEL, as in the other runs; a CP run reports
      // engine=2 and a finish event in place of lastsol.
      assertEquals("ProgressEvent[init engine=2] {105=1, 106=1, 201=0}", events.get(2));
      assertEquals("ProgressEvent[finish engine=2] {200=0, 201=0, 202=0, 203=0, 208=1}", events.get(3));
      assertEquals("StateEvent[DONE_MODEL status=true]", events.get(4));
    }
    try (Oplrun oplrun = new Oplrun()) {
      // A model with a main block is expected to give only state events, with no progress or
      // status event.
      List<String> events = oplrun.run(project("flow", "dvar float x;\nmain {\n  thisOplModel.generate();\n}\n"), "flow", false);
      assertEquals(List.of("StateEvent[CREATED]", "StateEvent[PREPARE_MODEL]", "StateEvent[DONE_MODEL status=true]",
          "StateEvent[TERMINATED]"), events);
    }
    try (Oplrun oplrun = new Oplrun()) {
      // Browse mode on the same CPLEX model: the init progress event still comes, but no status or
      // last-solution event.
      List<String> events = oplrun.run(project("Configuration1", CPLEX_MODEL), "Configuration1", true);
      assertEquals(List.of("StateEvent[CREATED]", "StateEvent[PREPARE_MODEL]",
          "ProgressEvent[init engine=1] {105=2, 106=2, 107=0, 205=1, 211=1}", "StateEvent[DONE_MODEL status=true]",
          "StateEvent[TERMINATED]"), events);
    }
  }

  @Test
  public void errorsOfTheModelFileAndOfTheProjectAreReported() throws Exception {
    try (Oplrun oplrun = new Oplrun()) {
      File project = _folder.newFolder();
      // The folder is empty, so missing.mod does not exist; expects an error event located on that
      // file at 0.0-0.0, then an IloException event.
      List<String> events = oplrun.run(project, "missing", false);
      assertEquals(4, events.size());
      assertEquals("StateEvent[CREATED]", events.get(0));
      assertTrue(events.get(1), events.get(1).startsWith("ErrorEvent[2] " + new File(project, "missing.mod") + ":0.0-0.0 "));
      assertTrue(events.get(2), events.get(2).startsWith("ExceptionEvent[ilog.concert.IloException] "));
      assertEquals("StateEvent[TERMINATED]", events.get(3));
    }
    try (Oplrun oplrun = new Oplrun()) {
      // A project folder that does not exist is expected to give only an IllegalArgumentException
      // event before termination.
      List<String> events = oplrun.run(new File(_folder.getRoot(), "none"), "Configuration1", false);
      assertEquals(2, events.size());
      assertTrue(events.get(0), events.get(0).startsWith("ExceptionEvent[java.lang.IllegalArgumentException] "));
      assertEquals("StateEvent[TERMINATED]", events.get(1));
    }
  }

  @Test
  public void heartbeatEndsTheProcessThatNoIdePings() throws Exception {
    // The constructor never pings, so orphan gets no ping at all while pinged gets one every 2 s.
    try (Oplrun orphan = new Oplrun(); Oplrun pinged = new Oplrun()) {
      long start = System.nanoTime();
      while (orphan._process.isAlive() && System.nanoTime() - start < TimeUnit.SECONDS.toNanos(40)) {
        pinged._mbean.ping();
        Thread.sleep(2000);
      }
      assertFalse(orphan._process.isAlive());
      assertEquals(255, orphan._process.exitValue());
      // The orphan must not end at once: more than 6 s pass before it exits with 255, while the
      // pinged process stays alive.
      assertTrue(System.nanoTime() - start > TimeUnit.SECONDS.toNanos(6));
      assertTrue(pinged._process.isAlive());
    }
  }

  @Test
  public void stopUnregistersTheMBeanAndEndsTheProcess() throws Exception {
    try (Oplrun oplrun = new Oplrun()) {
      oplrun._mbean.stop();
      // The MBean is expected to be unregistered after stop; an IOException is accepted because
      // the process may already have closed the connection.
      try {
        assertFalse(oplrun._connection.isRegistered(oplrun._name));
      } catch (IOException ended) {
      }
      assertTrue(oplrun._process.waitFor(30, TimeUnit.SECONDS));
      // Stop ends the process with 0, unlike the 255 of the heartbeat exit.
      assertEquals(0, oplrun._process.exitValue());
    }
  }
}
