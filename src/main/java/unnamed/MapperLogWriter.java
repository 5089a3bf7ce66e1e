package unnamed;

import java.io.IOException;
import java.io.Writer;

/** Class provides a Writer that collects text into lines and sends
 *  each line as a log message of its LoggingBase owner.
 */
public class MapperLogWriter extends Writer {
	private LoggingBase owner = null;
	private int severity = 1;
	private StringBuffer line = new StringBuffer();
	
	/** Constructs the writer for an owner and a message severity.
	 * @param owner the object that logs the messages
	 * @param severity the severity of the logged messages
	 */
	public MapperLogWriter(LoggingBase owner, int severity) {
		super();
		this.owner = owner;
		this.severity = severity;

	}
	/**
	 * Close only flushes, so the writer still accepts text afterwards.
	 */
	public void close() throws IOException {
		flush();
	}
	
	/**
	 * Drops one trailing newline and sends the rest as one message, for example "a\nb\n" as
	 * "a\nb". The buffer is cleared even when nothing is logged. isDebug resolves statically to
	 * LoggingBase's flag.
	 */
	public void flush() throws IOException {
		if (line.length()>0) {
			if (line.charAt(line.length()-1)=='\n') {
				line.setLength(line.length()-1);
			}
			
			if (line.length()>0 && owner.isDebug()) {
				owner.log(severity,0,line.toString());
			}
			line.setLength(0);
		}
	}
	
	public void write(int c) throws IOException { 
		line.append((char) c); 
	}
	public void write(String s) throws IOException {
		line.append(s); 
	}
	public void write(String s,int start,int count) throws IOException {
		try {
			line.append(s.substring(start,start+count)); 
		}
		catch(Exception e) {
			// Bad offsets are reported as IOException, the only checked exception a Writer may
			// throw.
			throw(new IOException(e.getMessage()));
		}
	}
	public void write(char[] cbuf) throws IOException {
		line.append(cbuf);
	}
	public void write(char[] cbuf, int offset, int length) throws IOException {
		line.append(cbuf,offset,length);
	}
}
