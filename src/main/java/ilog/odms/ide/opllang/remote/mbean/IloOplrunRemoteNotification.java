/*
 * Wraps a run event in a JMX notification of the fixed TYPE. It numbers notifications upward from
 * one with a counter shared by all instances and uses the event's text as the message.
 */
package ilog.odms.ide.opllang.remote.mbean;

import ilog.odms.ide.opllang.run.comm.IEvent;

import java.util.concurrent.atomic.AtomicLong;

import javax.management.Notification;

/**
 * Carries an event of the run to the IDE.
 */
public class IloOplrunRemoteNotification extends Notification {
  private static final long serialVersionUID = 1L;

  public static final String TYPE = "OplrunRemote event"; //$NON-NLS-1$

  private static final AtomicLong SEQUENCE = new AtomicLong();

  private final IEvent _event;

  public IloOplrunRemoteNotification(Object source, IEvent event) {
    super(TYPE, source, SEQUENCE.incrementAndGet(), event.toString());
    _event = event;
  }

  public IEvent getEvent() {
    return _event;
  }
}
