/*
 * Carries a development component's DCInfo, Project, dependencies and public parts into an export
 * event. Handlers can record replacement dependencies and public parts to add or remove; these go
 * into protected fields and leave the constructor's values untouched. The source is null.
 */
package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;
import com.sap.ds.core.project.Project;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.services.Dependency;

import java.util.ArrayList;

public class ExportDCEvent extends BaseEvent {

	/**
	 * Transient, so Java serialization skips these arrays while dcInfo and dcProject are still
	 * written.
	 */
	private transient Dependency[] dependencies;
	protected transient Dependency[] newDependencies;
	
	private transient PublicPartInfo[] publicparts;
	
	protected ArrayList<PublicPartInfo> addedPPs = new ArrayList<PublicPartInfo>();
	protected ArrayList<PublicPartInfo> removedPPs = new ArrayList<PublicPartInfo>();
	
    private Project dcProject;
	
	private DCInfo dcInfo;
	
	public ExportDCEvent(final DCInfo dcInfo, final Project dcProject,	Dependency[] dependencies, PublicPartInfo[] publicParts	){
		this.dependencies = dependencies;
		this.dcProject = dcProject;
		this.dcInfo = dcInfo;
		this.publicparts = publicParts;
	}

	/**
	 * A fixed literal, not an EVENT_KEY constant as in the other events.
	 */
	public String getName() {
		return "ExportDcEvent";
	}

	public String getSource() {	
		return null;
	}
	
	public Dependency[] getDependencies() {
   	 return dependencies;
    }
   /**
    * Stores into newDependencies, so getDependencies still returns the array given to the
    * constructor.
    */
   public void setDependencies(Dependency[] dependencies) {
	   newDependencies = dependencies;
   }

	public PublicPartInfo[] getPublicparts() {
		return publicparts;
	}
	
	/**
	 * A null array is ignored; entries append across calls with no duplicate check, so passing the
	 * same part twice lists it twice.
	 */
	public void createPublicParts (PublicPartInfo[] publicPartInfos) {
		if (publicPartInfos != null)
			for (int i=0; i<publicPartInfos.length; i++)
				addedPPs.add(publicPartInfos[i]);
	}
	
	/**
	 * Same rules as createPublicParts, but the entries collect in removedPPs.
	 */
	public void deletPubicParts( PublicPartInfo[] publicPartInfos) {
		if (publicPartInfos != null)
			for (int i=0; i<publicPartInfos.length; i++)
				removedPPs.add(publicPartInfos[i]);
	}
	
	public Project getDcProject() {
		return dcProject;
	}
	
	public DCInfo getDcInfo() {
		return dcInfo;
	}
}
