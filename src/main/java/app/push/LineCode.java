/*
 * Converts a line identifier to and from five colon-separated fields: provider, line, number,
 * destination and sequence. Empty text fields become null, and null fields are written back as
 * empty text.
 */
package app.push;

public class LineCode {
    public String destination;
    public String line;
    public String number;
    public String provider;
    public int sequence = -1;

    public static LineCode parse(String str) {
        // The input needs at least five fields. With fewer, the array access throws
        // ArrayIndexOutOfBoundsException.
        String[] args = str.split(":");
        LineCode lineCode = new LineCode();
        lineCode.provider = args[0].length() > 0 ? args[0] : null;
        lineCode.line = args[1].length() > 0 ? args[1] : null;
        lineCode.number = args[2].length() > 0 ? args[2] : null;
        lineCode.destination = args[3].length() > 0 ? args[3] : null;
        // A sequence that is not numeric throws NumberFormatException. Example: "P::7:D:2" gives
        // provider "P", line null, number "7", destination "D" and sequence 2.
        lineCode.sequence = Integer.parseInt(args[4]);
        return lineCode;
    }

    public String toString() {
        // Rebuilds the same layout that parse reads, so the earlier example "P::7:D:2" comes back
        // unchanged.
        StringBuilder append = new StringBuilder().append(this.provider == null ? "" : this.provider).append(":").append(this.line == null ? "" : this.line).append(":").append(this.number == null ? "" : this.number).append(":");
        String str = this.destination;
        if (str == null) {
            str = "";
        }
        return append.append(str).append(":").append(this.sequence).toString();
    }
}
