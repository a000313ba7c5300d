// Stand-in for the host application's auto-save manager: the members the plug-in calls.
package com.ixrorex.emf.emodel.autosave;

import com.ixrorex.emf.edocument.IEDocument;

import java.io.IOException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Saves one document every interval while enabled.
 */
public class AutoSaveManager
{
	private static Logger logger = LogManager.getLogger(AutoSaveManager.class);

	private final AutoSaveStateMachine stateMachine;

	private boolean activated;

	public AutoSaveManager(int saveInterval)
	{
		stateMachine = new AutoSaveStateMachine(saveInterval);
	}

	public synchronized void enable(IEDocument<?> document)
	{
		activated = true;
		stateMachine.start(() -> {
			try
			{
				document.save();
			}
			catch (IOException e)
			{
				logger.error("Auto-save failed", e);
			}
		});
	}

	public synchronized void disable()
	{
		activated = false;
		stateMachine.stop();
	}

	public synchronized boolean isActivated()
	{
		return activated;
	}

	public AutoSaveStateMachine getAutoSaveStateMachine()
	{
		return stateMachine;
	}
}
