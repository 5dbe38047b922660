package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/*
 * Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPClient (an FTP client library that no registry
 * serves), with only the members aof's FTPDownload calls. Each call hands on to commons-net's
 * org.apache.commons.net.ftp.FTPClient; a refused reply throws IOException, as ftp4j throws its
 * FTPException.
 */
public class FTPClient {

	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient mClient = new org.apache.commons.net.ftp.FTPClient();

	/** Connects and returns the server's welcome message, one line each. */
	public String[] connect(String host, int port) throws IOException {
		mClient.connect(host, port);
		check(org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(mClient.getReplyCode()));
		return mClient.getReplyStrings();
	}

	public void login(String username, String password) throws IOException {
		check(mClient.login(username, password));
	}

	public void setType(int type) throws IOException {
		// Every type but TYPE_BINARY becomes ASCII here, whereas ftp4j's automatic type picks text
		// or binary by file extension.
		check(mClient.setFileType(type == TYPE_BINARY
				? org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE : org.apache.commons.net.ftp.FTP.ASCII_FILE_TYPE));
	}

	public void setPassive(boolean passive) {
		if (passive) mClient.enterLocalPassiveMode();
		else mClient.enterLocalActiveMode();
	}

	public String currentDirectory() throws IOException {
		String dir = mClient.printWorkingDirectory();
		check(dir != null);
		return dir;
	}

	public void changeDirectory(String path) throws IOException {
		check(mClient.changeWorkingDirectory(path));
	}

	public void download(String remoteFileName, File localFile) throws IOException {
		try (OutputStream out = new FileOutputStream(localFile)) {
			check(mClient.retrieveFile(remoteFileName, out));
		}
	}

	public void disconnect(boolean sendQuitCommand) throws IOException {
		if (sendQuitCommand) mClient.logout();
		mClient.disconnect();
	}

	private void check(boolean ok) throws IOException {
		if (!ok) throw new IOException(mClient.getReplyString());
	}
}
