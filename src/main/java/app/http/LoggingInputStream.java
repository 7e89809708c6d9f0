package app.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every byte read through this stream is also written to logStream, in the same order.
 */
public final class LoggingInputStream extends FilterInputStream {

    /**
     * The stream the input gets copied to when read from the stream
     */
    public final OutputStream logStream;

    /**
     * {@inheritDoc}
     *
     * @param inputData Base {@link InputStream} to read from
     * @param logStream Source for logging all data, which are read from the stream
     */
    public LoggingInputStream(InputStream inputData, OutputStream logStream) {
        super(inputData);
        this.logStream = logStream;
    }

    @Override
    public int read() throws IOException {
        int read = super.read();
        if (read >= 0) {
            logStream.write(read);
        }
        return read;
    }

    @Override
    public int read(byte[] dest) throws IOException {
        // indirectly invoke the other read, so we have only one place where
        // the logic (i.e. 'logStream.write' in 'read(byte[] dest, int start, int end)')
        // happens
        return read(dest, 0, dest.length);
    }

    @Override
    public int read(byte[] dest, int start, int end) throws IOException {

        // Only pass data to the log stream if something was read
        int readNum = super.read(dest, start, end);
        // Only a positive count is copied, so end of stream (-1) and empty reads are not logged.
        if (readNum > 0) {
            logStream.write(dest, start, readNum);
        }
        return readNum;
    }

    @Override
    public void close() throws IOException {

        //Close the readStream, but make sure we close the logStream also
        try (OutputStream ignored = logStream) {
            super.close();
        }
    }
}
