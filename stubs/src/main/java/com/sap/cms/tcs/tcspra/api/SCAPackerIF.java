/*
 * Replacement for SAP's SCA handling library (com.sap.cms.tcs.tcspra.api): packs one software
 * component archive (SCA).
 */
package com.sap.cms.tcs.tcspra.api;

public interface SCAPackerIF {

	/** The software component of the SCA (one per packer). */
	ComponentIF createComponent();

	/**
	 * Adds the files of the folder as source archives; with recursive, those of its subfolders too.
	 */
	void addDirContentAsSourceArchives(String dir, boolean recursive) throws SCAHandlerException;

	/** Writes the SCA and returns what was done, one line each. */
	String[] execute() throws SCAHandlerException;
}
