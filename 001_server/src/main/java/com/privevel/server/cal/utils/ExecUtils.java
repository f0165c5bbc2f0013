package com.privevel.server.cal.utils;

import com.privevel.common.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Runs operating-system commands (the fetch and load scripts of the data sources).
 */
public class ExecUtils {
	private static Logger logger = LogUtils.getLogger(ExecUtils.class.getName());

	/**
	 * Runs the command, split at white space, and waits for its end.
	 * @return true when it exits with status 0
	 */
	public static boolean exec(String cmd) throws Exception {
		return run(cmd);
	}

	/**
	 * The same as exec, for the fetch scripts of Oracle sources.
	 */
	public static boolean exec2(String cmd) throws Exception {
		return run(cmd);
	}

	private static boolean run(String cmd) throws Exception {
		ArrayList args = new ArrayList();
		for (StringTokenizer st = new StringTokenizer(cmd); st.hasMoreTokens();) {
			args.add(st.nextToken());
		}
		logger.info("exec: " + cmd);
		ProcessBuilder pb = new ProcessBuilder(args);
		pb.redirectErrorStream(true);
		Process p = pb.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		try {
			for (String line; (line = in.readLine()) != null;) {
				logger.info(line);
			}
		} finally {
			in.close();
		}
		int status = p.waitFor();
		if (status != 0) {
			logger.error("exit status " + status + ": " + cmd);
		}
		return status == 0;
	}
}
