/*
 * Replays a solution file onto an existing blackboard by turning each line into a schedule command
 * run through an Invoker. Line n, counting from zero, gives the period and room ids for exam n.
 */
package solver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

import model.Blackboard;
import model.command.Invoker;
import model.command.ScheduleExamToPeriodAndRoomCommand;

public class SolutionLoader
{
	private Blackboard blackboard;
	
	public SolutionLoader(Blackboard blackboard)
	{
		this.blackboard = blackboard;
	}

	public void loadSolutionFromFile(String fileName)
	{
		try (BufferedReader br = new BufferedReader(new FileReader(fileName)))
        {
			Invoker invoker = new Invoker();
            String line;
            
            int exam_id = 0;
            while((line = br.readLine()) != null)
            {
            	String[] s = line.split(",");
            	int period_id = Integer.parseInt(s[0]);
            	int room_id = Integer.parseInt(s[1].trim());
            	
                ScheduleExamToPeriodAndRoomCommand cmd = new ScheduleExamToPeriodAndRoomCommand(this.blackboard, exam_id, period_id, room_id);
    			
    			invoker.addCommand(cmd);
    			// Each command runs as soon as it is added, so assignments are applied in file
    			// order.
    			invoker.executeLastCommand();
    			exam_id++;
            }
            // The command history is cleared once every line has been applied.
            invoker.clearCommands();
        }
        catch(IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
	}
}
