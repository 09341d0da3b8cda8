/*
 * Stand-in for NWDI's client (com.sap.di.sdic): an archive the build server in this process built
 * when it activated a DC: its deployable archive, its definition archive or a public part's archive.
 */
package com.sap.di.sdic.local;

import java.io.IOException;
import java.io.OutputStream;

import com.sap.di.sdic.build.DiDCArchive;
import com.sap.di.sdic.build.DiDCDefinitionArchive;
import com.sap.di.sdic.build.DiPublicPartArchive;
import com.sap.di.sdic.exception.DiException;

final class LocalArchive implements DiDCArchive, DiDCDefinitionArchive, DiPublicPartArchive {

	private final String assemblyName;
	private final long buildNumber;
	private final byte[] content;

	LocalArchive(String assemblyName, long buildNumber, byte[] content) {
		this.assemblyName = assemblyName;
		this.buildNumber = buildNumber;
		this.content = content;
	}

	public String getAssemblyName() {
		return assemblyName;
	}

	/** @return the number of the activation request that built the archive */
	public long getBuildNumber() {
		return buildNumber;
	}

	public void download(OutputStream out) throws DiException {
		try {
			out.write(content);
		} catch (IOException e) {
			throw new DiException("Cannot download " + assemblyName + ": " + e.getMessage(), e);
		}
	}
}
