package algorithms;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the helper programs (./cart, ./rect, the scripts under ./src/algorithms) from the working
 * directory and waits for each to end, since every caller reads the program's output file next.
 */
public class RunCommand {

	/** Runs the command line and returns what it printed on stdout, trimmed. */
	public static String runWithOutput(String command) {
		return run(command, ProcessBuilder.Redirect.PIPE);
	}

	/** Runs the command line and discards what it printed on stdout. */
	public static void runWithoutOutput(String command) {
		run(command, ProcessBuilder.Redirect.DISCARD);
	}

	private static String run(String command, ProcessBuilder.Redirect out) {
		try {
			Process p = new ProcessBuilder(command.trim().split("\\s+"))
					.redirectOutput(out).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			InputStream in = p.getInputStream();
			String printed = new String(in.readAllBytes()).trim();
			p.waitFor();
			return printed;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return "";
		}
	}
}
