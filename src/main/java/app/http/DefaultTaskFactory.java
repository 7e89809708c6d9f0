/*
 * TaskFactory implementation that picks a concrete AsyncTask by the runtime types of its
 * arguments. The tasks either refresh a stop's data or load the details of one section.
 * getInstance creates a single shared instance lazily, bound to the first Context passed in. When
 * no type combination matches, both factory methods return null, so callers must check the result.
 */
package app.http;

import android.content.Context;
import android.os.AsyncTask;

import app.talnolor.gis.GisRouteLoader;
import app.talnolor.gis.RouteGeometryTask;
import app.talnolor.journey.HciRequestTask;
import app.talnolor.journey.JourneyRefreshTask;
import app.push.Connection;
import app.push.SectionHost;
import app.push.Stop;
import app.push.Transfer;
import app.journey.binary.BinaryReader;
import app.journey.binary.PlnConnection;
import app.journey.binary.TrainSection;
import app.talnolor.convert.TalnolorConnection;
import app.talnolor.convert.Journey;
import c.a.r.listener.StateListener;
import app.journey.model.JourneyLeg;

/**
 * Factory class to create the tasks necessary for HTTP calls
 * to the server
 *
 */
public class DefaultTaskFactory extends TaskFactory {


	public Context context;
	public static DefaultTaskFactory instance;

	public DefaultTaskFactory( Context context ) {
		this.context = context;
	}

	/**
	 * The context only matters on the first call, and later calls return the existing instance
	 * even when given a different context.
	 */
	public static DefaultTaskFactory getInstance( Context context ) {
		if(instance == null) {
			instance = new DefaultTaskFactory( context );
		}
		return instance;
	}

	@Override
	public AsyncTask<Void, Void, Boolean> createDataTask(boolean reload, final Stop station, StateListener stateListener) {
		// A Journey, TrainSection or JourneyLeg qualifies, and the reload flag plays no part in
		// the decision.
		boolean validForTask = station instanceof Journey;
		if(station instanceof TrainSection || station instanceof JourneyLeg) {
			validForTask = true;
		}

		if ( !validForTask ) {
			return null;
		}
		return new JourneyRefreshTask( context, station, stateListener );
	}
	
	@Override
	public AsyncTask<Void, Void, Boolean> createDetailTask( BinaryReader reader, Connection connection, final int sectionIndex, final SectionHost ground,
								   final StateListener stateListener ) {
		AsyncTask<Void, Void, Boolean> task = null;
		// Checks run in order. A TalnolorConnection always gets an HciRequestTask, whatever the
		// reader or host. A PlnConnection needs a non-null reader and gets a GisRouteLoader for a
		// Transfer host, or a RouteGeometryTask for a Stop host. Transfer is tested first.
		if ( connection instanceof TalnolorConnection ) {
			task = new HciRequestTask( context, connection, sectionIndex, ground, stateListener );
		}
		else if ( connection instanceof PlnConnection && reader != null && ground instanceof Transfer ) {
			task = new GisRouteLoader( context, reader, connection, sectionIndex, ground, stateListener );
		}
		else if ( connection instanceof PlnConnection && reader != null && ground instanceof Stop ) {
			task = new RouteGeometryTask( context, connection, sectionIndex, ground, stateListener );
		}
		return task;
	}

}
