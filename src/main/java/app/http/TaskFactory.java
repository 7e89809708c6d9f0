/*
 * Abstract factory for the background tasks that refresh a stop's data or load details for one
 * section of a connection. Each returns an AsyncTask with no parameters or progress and a Boolean
 * result.
 */
package app.http;

import android.os.AsyncTask;

import app.push.Connection;
import app.push.SectionHost;
import app.push.Stop;
import app.journey.binary.BinaryReader;
import c.a.r.listener.StateListener;

public abstract class TaskFactory {
	
	public abstract AsyncTask<Void, Void, Boolean> createDataTask( boolean reload, Stop ground, StateListener stateListener );

	public abstract AsyncTask<Void, Void, Boolean> createDetailTask( BinaryReader binaryReader, Connection connection, final int index, final SectionHost host, final StateListener stateListener);

}
