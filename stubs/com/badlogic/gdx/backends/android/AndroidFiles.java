package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * Stand-in for libGDX's Android file access: local files live in the app's files folder, every
 * other kind of path is taken as it is.
 */
public class AndroidFiles implements Files {
	private final String localPath;

	public AndroidFiles(String localPath) {
		this.localPath = localPath;
	}

	public FileHandle getFileHandle(String path, FileType type) {
		return type == FileType.Local ? local(path) : absolute(path);
	}

	public FileHandle classpath(String path) {
		return absolute(path);
	}

	public FileHandle internal(String path) {
		return absolute(path);
	}

	public FileHandle external(String path) {
		return absolute(path);
	}

	public FileHandle absolute(String path) {
		return new FileHandle(path);
	}

	public FileHandle local(String path) {
		return new FileHandle(new File(localPath, path));
	}

	public String getExternalStoragePath() {
		return localPath;
	}

	public boolean isExternalStorageAvailable() {
		return false;
	}

	public String getLocalStoragePath() {
		return localPath;
	}

	public boolean isLocalStorageAvailable() {
		return true;
	}
}
