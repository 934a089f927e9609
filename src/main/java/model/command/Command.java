/*
 * A reversible action on the schedule, where undo reverts what execute did.
 */
package model.command;

public interface Command {

	public void execute();

	public void undo();
	
}
