/*
 * Queues commands in the order they are added and can run only the newest.
 */
package model.command;

import java.util.ArrayList;
import java.util.List;

public class Invoker {

	private List<Command> commands = new ArrayList<Command>();

	public void addCommand(Command command) {
		commands.add(command);
	}

	public void executeLastCommand() {
		// With no command queued this throws IndexOutOfBoundsException.
		commands.get(commands.size() - 1).execute();
	}

	public void clearCommands() {
		commands.clear();
	}

}
