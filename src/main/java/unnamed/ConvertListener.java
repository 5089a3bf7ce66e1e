package unnamed;

import java.util.EventListener;

/**
 * Receives the messages of a converter, one method per message type.
 */
public interface ConvertListener extends EventListener {
	public void info(LogMessage m);

	public void warning(LogMessage m);

	public void error(LogMessage m);

	public void debug(LogMessage m);

	public void other(LogMessage m);
}
