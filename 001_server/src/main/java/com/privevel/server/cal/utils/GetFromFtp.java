/*
 * Copies files from an FTP server into a local directory, either one named file or every plain
 * file whose name contains two given substrings. The setters are called first; each public
 * download method then opens its own connection through connect, enters the remote path with cd,
 * copies with download and closes the connection in a finally block through close. No connection
 * is kept between calls, so one instance can be reused after its settings change.
 */
package com.privevel.server.cal.utils;

import com.privevel.common.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Downloads files from an FTP server into a local directory (passive mode, binary).
 * The server is "host" or "host:port".
 */
public class GetFromFtp {
	private static Logger logger = LogUtils.getLogger(GetFromFtp.class.getName());
	private String server = "";
	private String user = "";
	private String password = "";
	private String remotepath = "";
	private String localpath = "";
	private String filename = "";

	public void setServer(String server) {
		this.server = server;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRemotepath(String remotepath) {
		this.remotepath = remotepath;
	}

	public String getRemotepath() {
		return remotepath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Downloads filename from the remote path into the local path.
	 * @throws IOException when it cannot be downloaded
	 */
	public void getfile() throws IOException {
		FTPClient ftp = connect();
		try {
			cd(ftp);
			download(ftp, filename);
		} finally {
			close(ftp);
		}
	}

	/**
	 * Downloads every file of the remote path whose name contains both prefix and suffix.
	 * @throws FileNotFoundException when the remote path does not exist
	 */
	public void ftpListCom2Loc(String prefix, String suffix) throws IOException {
		FTPClient ftp = connect();
		try {
			cd(ftp);
			FTPFile[] files = ftp.listFiles();
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				// Prefix and suffix may appear anywhere in the name, not only at its start or end:
				// prefix "A" and suffix "txt" match "xA.txt1". An empty string matches every name.
				if (files[i].isFile() && name.indexOf(prefix) >= 0 && name.indexOf(suffix) >= 0) {
					download(ftp, name);
				}
			}
		} finally {
			close(ftp);
		}
	}

	private FTPClient connect() throws IOException {
		FTPClient ftp = new FTPClient();
		// The last colon splits host from port, so "h:2121" connects to host "h" on port 2121. No
		// colon, or a colon at index 0, uses the whole string as host with the default port. A
		// non-numeric port throws NumberFormatException.
		int at = server.lastIndexOf(':');
		if (at > 0) {
			ftp.connect(server.substring(0, at), Integer.parseInt(server.substring(at + 1)));
		} else {
			ftp.connect(server);
		}
		// A bad greeting reply and a refused login both disconnect before throwing, so connect
		// returns only a logged-in client.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password)) {
			close(ftp);
			throw new IOException("ftp login to " + server + " as " + user + " refused");
		}
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		return ftp;
	}

	private void cd(FTPClient ftp) throws IOException {
		// A null or empty remote path leaves the client in the login directory.
		if (remotepath != null && remotepath.length() > 0 && !ftp.changeWorkingDirectory(remotepath)) {
			throw new FileNotFoundException("ftp path " + remotepath + " not found on " + server);
		}
	}

	private void download(FTPClient ftp, String name) throws IOException {
		// An existing local file of the same name is overwritten.
		new File(localpath).mkdirs();
		File local = new File(localpath, name);
		OutputStream out = new FileOutputStream(local);
		boolean ok;
		// The stream is closed before ok is checked, so a failed transfer can delete its partial
		// local file.
		try {
			ok = ftp.retrieveFile(name, out);
		} finally {
			out.close();
		}
		if (!ok) {
			local.delete();
			throw new IOException("ftp download of " + remotepath + "/" + name + " failed: " + ftp.getReplyString());
		}
		logger.debug("downloaded " + remotepath + "/" + name + " to " + local.getPath());
	}

	/**
	 * The inner finally still disconnects when logout fails, and any IOException is only logged,
	 * so close never replaces the exception that is leaving the caller's try block.
	 */
	private static void close(FTPClient ftp) {
		try {
			if (ftp.isConnected()) {
				try {
					ftp.logout();
				} finally {
					ftp.disconnect();
				}
			}
		} catch (IOException e) {
			logger.debug("ftp close: " + e.getMessage());
		}
	}
}
