// Stand-in for the host application's auto-save manager: the members the plug-in calls.
package com.ixrorex.emf.emodel.autosave;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down to the next save once a second on a daemon timer, and runs the save when it is due.
 */
public class AutoSaveStateMachine
{
	public enum State
	{
		INACTIVE, READY, RUNNING, SAVING, SUSPENDED, DISABLED
	}

	private int saveInterval;

	private int secondsToSave;

	private State state = State.INACTIVE;

	private Timer timer;

	AutoSaveStateMachine(int saveInterval)
	{
		this.saveInterval = saveInterval;
	}

	synchronized void start(Runnable save)
	{
		stop();
		restart();
		timer = new Timer("auto-save", true);
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				if (tick())
				{
					save.run();
					saved();
				}
			}
		}, 1000, 1000);
	}

	synchronized void stop()
	{
		if (timer != null)
			timer.cancel();
		timer = null;
		secondsToSave = 0;
		state = State.DISABLED;
	}

	/**
	 * The interval in seconds, counted from now; 0 or less suspends saving.
	 */
	public synchronized void setSaveInterval(int seconds)
	{
		saveInterval = seconds;
		if (timer != null)
			restart();
	}

	public synchronized State getState()
	{
		return state;
	}

	public synchronized int getSecondsToSave()
	{
		return secondsToSave;
	}

	private void restart()
	{
		secondsToSave = Math.max(saveInterval, 0);
		state = saveInterval > 0 ? State.RUNNING : State.SUSPENDED;
	}

	/**
	 * @return whether the save is due now
	 */
	private synchronized boolean tick()
	{
		if (state != State.RUNNING || --secondsToSave > 0)
			return false;
		state = State.SAVING;
		return true;
	}

	private synchronized void saved()
	{
		if (state == State.SAVING)
			restart();
	}
}
