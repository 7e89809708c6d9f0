package app.http;

import android.content.Context;

import de.talnolor.app.MainConfig;

public class ServerConfig extends HciUrl {
	/**
	 * This field is a prefix for searching the MainConfig.
	 */
    public String prefix;

    /**
     * This constructor takes a prefix as a parameter that is used to fetch config 
     * from MainConfig. It also adds the MainConfig VAL lines as parameters of the HciUrl.
     * @param context Context used for the client parameters
     * @param prefix Prefix that we search for in the MainConfig for this ServerConfig
     * @param clientSuffix Suffix appended to the configured document
     */
	public ServerConfig( Context context, String prefix, String clientSuffix ) {
		
		// Server and document are read from MainConfig under this prefix. If the document key is
		// missing, the suffix gets appended to the literal text "null".
		super( MainConfig.instance.getStringOrNull( prefix + "SERVER" ), MainConfig.instance.getStringOrNull( prefix + "DOCUMENT" ) + clientSuffix );
		this.prefix = prefix;
		// Add the client parameters
		addClientParams(context);
		
		//Add additional fields specified in the MainConfig VAL lines as Keys
		int idx = 0;
		// Reads VAL_0, VAL_1 and so on, and stops at the first index whose boolean is false, so a
		// gap ends the list.
		while(MainConfig.instance.getBoolean(prefix + "VAL_" + idx)) {
			String key = "" + idx;
			String value = MainConfig.instance.getStringOrNull(prefix + "VAL_" + idx);
			putValue( key, value );
			idx++;
		}
	}

	public void putValue( final String key, final String value ) {
		// The VAL index is mapped through the KEY_<index> entry to the name of the request
		// parameter.
		String cfg = MainConfig.instance.getStringOrNull( prefix + "KEY_" + key );
		addParam( cfg, value );
	}

}
