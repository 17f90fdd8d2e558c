/*
 * Describes a route as indexed steps with an id, bounds, status, length and trip time; load fills
 * it from segment and name tables, settings and a Codec.
 */
package unnamed;

import java.util.Hashtable;

public interface Route {
	RouteStep getStep(int i);
	
	int getStepCount();
	
	void setSteps(RouteStep[] steps);
	
	int getRouteId();
	
	void setRouteId(int routeId);
	
	int[][] getBounds();
	
	void setBounds(int[][] bounds);
	
	int getStatus();
	
	void load(Hashtable segments, Hashtable names, int[] settings, Codec codec);
	
	int getTripTime(boolean atSpeed, int speedOrStep);

	/**
	 * The route length in 1e-5-degree units.
	 */
	int getLength();
}
