package app.widget3;

/*
 * Static access to the registered app holder
 */
public class AppRegistry
{ 	
	/**
	 * A global slot; it is null until something assigns it.
	 */
	public static AppHolder holder;
}
