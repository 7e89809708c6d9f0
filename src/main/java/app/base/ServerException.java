/*
 * Checked exception for a failed server call, carrying a status code, its message and optional raw
 * response bytes; the enum constructor forwards the status code's numeric value.
 */
package app.base;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.data.TalnolorDataTypes.NetworkStatuscodes;

public final class ServerException extends Exception
{
    public static final long serialVersionUID = -2984400438190360330L;
    public	int	statusCode;
    public	String message;
	public	byte [] data;
	
	public ServerException(int statusCode, String message, String cmd) {
        super(message);
		this.statusCode = statusCode;
        this.message = message;
        
        int qp = cmd.indexOf('?');
        if (qp > 0) {
            cmd = cmd.substring(0, qp);
        }
	}

    /**
     * Same as the three-argument form but also keeps the response data, which the other
     * constructors leave null.
     */
    public ServerException(int statusCode, String message, String cmd, byte [] data) {
        this(statusCode, message, cmd);
        this.data = data;
    }
    
    public ServerException(TalnolorDataTypes.NetworkStatuscodes statusEnum, String message, String cmd)
    {
        this(statusEnum.value(), message, cmd);
    }
}
