/*
 * Plain stand-in of the host workbench's string helper (the workbench is served by no registry):
 * only the member the extension calls.
 */
package com.vividsolutions.jump.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {
	/** The stack trace of t, as printStackTrace writes it. */
	public static String stackTrace(Throwable t) {
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
