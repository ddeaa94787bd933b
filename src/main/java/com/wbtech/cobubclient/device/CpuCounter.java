package com.wbtech.cobubclient.device;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * helper to count how many cores can we detect.
 */
public class CpuCounter {
	public static int getCpuCount() {
		int nCpuCount = -1;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return 1;
		}
		try {
			nCpuCount = readCpuIndex(StringDecoder.decode(""));
			if (nCpuCount == -1) {
				nCpuCount = readCpuIndex(StringDecoder.decode(""));
			}
			if (nCpuCount == -1) {
				nCpuCount = countCpuDirs();
			}
		} catch (SecurityException e) {
			nCpuCount = -1;
		} catch (Exception e) {
			nCpuCount = -1;
		}
		return nCpuCount;
	}

	private static int readCpuIndex(String path) {
		BufferedReader br = null;
		FileInputStream fr = null;
		try {
			fr = new FileInputStream(path);
			br = new BufferedReader(new InputStreamReader(fr));
			String line = br.readLine();
			return parseCpuIndex(line);
		} catch (IOException e) {
			return -1;
		} finally {
			CloseUtils.close(br);
			CloseUtils.close(fr);
		}
	}

	private static int parseCpuIndex(String line) {
		if (line == null || !line.matches("")) {
			return -1;
		}
		line = line.substring(2);
		return Integer.valueOf(line).intValue() + 1;
	}

	/**
	 * Counts the CPU directories accepted by the filter.
	 * 
	 * @return count of matching entries or 0 if something went wrong
	 */
	private static int countCpuDirs() {
		int nCpuCount = 0;
		try {
			File dir = new File(StringDecoder.decode(""));
			File[] files = dir.listFiles(CPU_DIR_FILTER);
			nCpuCount = files.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nCpuCount;
	}

	/**
	 * only accept names with the expected prefix followed by digits only
	 */
	private static final FileFilter CPU_DIR_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			String path = pathname.getName();
			boolean check = false;
			try {
				if (path.startsWith(StringDecoder.decode(""))) {
					for (int ii = 3; ii < path.length(); ii++) {
						if (!Character.isDigit(path.charAt(ii))) {
							return check;
						}
					}
					return true;
				}
			} catch (Exception e) {
			}
			return check;
		}
	};

	/**
	 * Highest CPU frequency that could be read, known to be bogus if -1
	 * 
	 * @return -1 if the frequency could not be determined
	 */
	public static int getMaxFrequency() {
		int nFreq = -1;
		try {
			int ii = 0;
			while (true) {
				if (ii >= getCpuCount()) {
					break;
				}
				String filename = StringDecoder.decode("") + ii
						+ StringDecoder.decode("");
				File cpuInfoMaxFreqFile = new File(filename);
				if (cpuInfoMaxFreqFile.exists()) {
					byte[] buffer = new byte[128];
					FileInputStream stream = new FileInputStream(
							cpuInfoMaxFreqFile);
					try {
						stream.read(buffer);
						int endIndex = 0;
						// Trim the first number out.
						while (Character.isDigit(buffer[endIndex])
								&& endIndex < buffer.length) {
							endIndex++;
						}
						String str = new String(buffer, 0, endIndex);
						Integer freqBound = Integer.parseInt(str);
						if (freqBound > nFreq) {
							nFreq = freqBound;
						}
					} catch (NumberFormatException e) {
						// Ignore
					} finally {
						CloseUtils.close(stream);
					}
				}
				ii++;
			}
			/*
			 * If that didn't exist, maybe this will.
			 */
			// only go here if nothing else is OK.
			if (nFreq == -1) {
				FileInputStream stream = null;
				try {
					stream = new FileInputStream(
							StringDecoder.decode(""));
					int freqBound = findValueAfterKey(
							StringDecoder.decode(""), stream) * 1000;
					if (freqBound > nFreq) {
						nFreq = freqBound;
					}
				} finally {
					CloseUtils.close(stream);
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return nFreq;
	}

	private static int findValueAfterKey(String cpuKey,
			FileInputStream inStream) {
		byte[] buffer = new byte[1024];
		try {
			int numEntries = inStream.read(buffer);
			for (int iterator = 0; iterator < numEntries; iterator++) {
				if ((buffer[iterator] == '\n') || (iterator == 0)) {
					// newline chars must appear before the key on all following
					// lines.
					if (buffer[iterator] == '\n')
						iterator++;
					// here we test if the line starts with the correct
					// key.
					int startKeyIdx = iterator;
					for (int keyIter = startKeyIdx; keyIter < numEntries; keyIter++) {
						if (buffer[keyIter] != cpuKey.charAt(keyIter
								- startKeyIdx))
							break;
						else if (keyIter == (cpuKey.length() + startKeyIdx - 1)) {
							return parseNumberAt(buffer, keyIter);
						}
					}
				}
			}
		} catch (IOException | NumberFormatException e) {
		}
		return -1;
	}

	/**
	 * Parses the first number found from the given index up to the end of the
	 * line.
	 * 
	 * @return the number, or -1 if the line has none
	 */
	private static int parseNumberAt(byte[] buffer, int index) {
		while (index < buffer.length && buffer[index] != '\n') {
			if (!Character.isDigit(buffer[index])) {
				index++;
				continue;
			}
			int endIdx;
			for (endIdx = index + 1; endIdx < buffer.length
					&& Character.isDigit(buffer[endIdx]); endIdx++) {
			}
			String readout = new String(buffer, 0, index, endIdx - index);
			return Integer.parseInt(readout);
		}
		return -1;
	}
}
