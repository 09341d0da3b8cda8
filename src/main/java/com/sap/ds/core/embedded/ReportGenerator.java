/*
 * Builds a problem report archive for the current client. It reads which sections the user
 * selected, writes each selected section to disk (recent trace records as XML, a tab-separated
 * list of deployed components, exported model zips, build and debug output), then packs them into
 * one Report_<id>.zip under the "reports" folder. Two public entry points share this flow: one
 * takes a dotted model name, the other resolves the implementation and interface sub projects of a
 * component. Both rely on instance fields (clientName, exportName, the option flags,
 * allFilesinFolder, trace_Result) being set in order: the URL step and fetchUserSettings first,
 * then the generators, then the packing step that reads their files. A successful archive is
 * copied into the "reports" file system, temporary files are deleted, and the caller gets a URL
 * with the problem id, or FAILURE or EMPTY_REPORT.
 */
package com.sap.ds.core.embedded;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectProperties;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.sl.util.components.api.ComponentElementIF;
import com.sap.sl.util.cvers.api.CVersAccessException;
import com.sap.sl.util.cvers.api.CVersFactoryIF;
import com.sap.sl.util.cvers.api.CVersManagerIF;
import com.sap.tc.logging.FileLog;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Log;
import com.sap.tc.logging.LogRecord;
import com.sap.tc.logging.LoggingManager;
import com.sap.tc.logging.Severity;
import com.sap.tc.logging.interfaces.ILoggingResultSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * Per-call state lives in instance fields, so the helper methods depend on contextcollect having
 * set clientName, exportName and the option flags before they run.
 */
public class ReportGenerator extends AbstractService {

    /**
     * No setup is done here; everything the service needs is built inside each contextcollect
     * call.
     */
    public void initialize() {
    }
    
    public void shutdown() {
    }
    
    /**
     * Public, non-final key string naming this service.
     */
    public static String SERVICE_KEY = "ReportGenerator";	
	private static String MBEAN_ROOT_NAME = "ContextCollection";
	private static String MBEAN_NAME = "ContextCollector";
	/**
	 * Absolute file paths gathered by getFolderContents and getFolderContentsConv; the debug
	 * generators read it and then clear it, so it has to be empty before each folder walk or
	 * earlier paths leak into the next zip.
	 */
	private Vector allFilesinFolder = new Vector();

	/**
	 * Section flags. These defaults are overwritten by fetchUserSettings on every contextcollect
	 * call, and both the generation step and the packing step test the same flag, so a flag
	 * decides both whether a file is written and whether it is zipped.
	 */
	private boolean traceInfo = true;
	private boolean modelInfo = true;
	private boolean DCList = true;
	private boolean debugInfo = false;
	/**
	 * Minutes of trace history to include, kept as text; genCustomTraceInfo parses it with
	 * Integer.parseInt, and fetchUserSettings falls back to "5" when no value is stored.
	 */
	private String startDateTime;
	/**
	 * Reused buffer for the trace XML; genCustomTraceInfo resets it for each matching log and
	 * displayLogDetails appends one item per record.
	 */
	private StringBuffer trace_Result=new StringBuffer("");
	/**
	 * Folder and file name stem of the exported model zip; set by exportProject and read
	 * afterwards by the packing step and by the cleanup in finally.
	 */
	private String exportName;
	/**
	 * Id of the requesting client; it prefixes every temporary file name, forms part of the export
	 * paths, and is the user name that trace records are filtered by.
	 */
	private String clientName;
	/**
	 * Set when the model name starts with the DTR segment; addCheckReport then takes the DC name
	 * and vendor from project settings instead of deriving them from the model path.
	 */
	private boolean _isRepositoryModel = false;

	/**
	 * Logging location passed to every Logger call in this class.
	 */
	private static final Location location = Location.getLocation(ReportGenerator.class.getName());

	/**
	 * Entry point for a model given as a dotted name. The name is first turned into a
	 * workspace-relative model path, then each selected section is generated, then packed into the
	 * report zip. Example: "LOCAL.pkg.sub.Model.mdl" becomes "pkg\sub\Model.mdl";
	 * "DTR.x.Model.mdl" becomes "Model.mdl" and marks a repository model. A name without enough
	 * dots makes a substring call throw, which the catch-all turns into FAILURE.
	 */
	public String contextcollect(String complete_model_name){

		// Random id that names the archive Report_<id>.zip and also appears in the returned URL,
		// so the stored file and the link refer to the same number.
		Random random_Gen = new Random();	/* Used to generate a random number */
		int problem_ID=random_Gen.nextInt();
		if (problem_ID < 0) {
			problem_ID = -problem_ID;
		}
		String problem_URL = null;
		String toReturn ="";
		String report_zip_filename = null;
		// File handles are declared before the try blocks so the finally block can delete
		// whichever of them were created; any still null are skipped there.
		File   report_zip_file = null;	/*Zipped reports*/
		File xml_zip_file = null;
		File   xmlFile=null;		
		File xls_File = null;		
		File mdlzip_File = null; 
		File debug_wd_zip_File=null; 
		File debug_vc_zip_File=null;

		File rep_folder = null;

		try{						/*Constructs the URL for accessing the report*/						

			// The host name itself is discarded; the call only lets an UnknownHostException reach
			// the catch below, in which case problem_URL stays null and clientName is not set by
			// this call.
			InetAddress.getLocalHost().getHostName();
			problem_URL = "http://"+getServiceContext().getHTTPRequest().getLocalName()+":"+getServiceContext().getHTTPRequest().getLocalPort()+"/VC/Report.zip?Problemid="+problem_ID;
			clientName = getClient().getID();
		}
		catch (UnknownHostException unknExc)
		{/*Log the message - unable to retrieve the host name*/
			Logger.log(400, location, "Not able to retrieve the localHost Name from the INetAddress", "");
		}

		// Must run before the generators, since it sets the four section flags and the trace time
		// window they read.
		fetchUserSettings();

		try{

            // Strip the last segment: "LOCAL.pkg.sub.Model.mdl" gives extractedmdl
            // "LOCAL.pkg.sub.Model", mdl "Model.mdl" and status "LOCAL". For "Model.mdl" the
            // first-dot search returns -1 and substring(0, -1) throws, which ends in FAILURE.
            String extractedmdl = complete_model_name.substring(0, complete_model_name.lastIndexOf('.'));            
            String mdl = extractedmdl.substring(extractedmdl.lastIndexOf('.') + 1, extractedmdl.length()) + ".mdl";
            String status = extractedmdl.substring(0, extractedmdl.indexOf('.'));
            // Repository models are addressed by their bare file name, so only "Model.mdl" is
            // kept.
            if (status.equalsIgnoreCase("DTR")) {
                complete_model_name = mdl;
                _isRepositoryModel = true;                
            }else {
                // Local models drop the leading status segment and turn the remaining dots into
                // backslashes: folder "LOCAL.pkg.sub" gives "pkg.sub" and the name
                // "pkg\sub\Model.mdl"; with no folder between status and model the bare
                // "Model.mdl" is used.
                String folder = extractedmdl.substring(0, extractedmdl.lastIndexOf('.'));                
                String validfolder = null;
                if (folder.indexOf('.') != -1) {                    
                    validfolder = folder.substring(folder.indexOf('.') + 1, folder.length());
                    complete_model_name = validfolder.replace(".", "\\") + "\\" + mdl;
                }else {
                    complete_model_name = mdl;
                }
            }
			// exportProject also sets exportName, which the packing step and the cleanup need, so
			// it has to run before either of them.
			if(modelInfo){												/*Export the model*/
			
				exportProject(complete_model_name);							
			}
			if(traceInfo){ 												/*Generate the Custom Trace Information*/

				// Writes <clientName>_CompleteTraceInfo.xml into the working directory, which is
				// where the packing step reads it from.
				generateTraceInfo();
			}
			if(DCList){													/*Generate the list of deployed DC's*/

				// Writes DCs_deployed.xls into the working directory; the packing step reads the
				// same relative path.
				generateCustomDCList();
			}
			if(debugInfo){												/*Collect the debug information for the specified modules*/

				generateDebugInfo(complete_model_name);
			}

			DevelopmentServer server = DevelopmentServer.getInstance();			
			// The "reports" folder as a plain operating-system directory; the report zip, the
			// trace zip and the model exports all live under it.
			rep_folder = (File)server.getRuntime().getPersistencyManager().getFileSystem("reports",PersistencyType.OS_FILESYSTEM);
			report_zip_filename = "Report_"+problem_ID+".zip";
			report_zip_file = new File(rep_folder,report_zip_filename);
			// The empty file is created ahead of the FileOutputStream below; a failure is only
			// logged, so the stream constructor then gets its own chance to create or fail.
			if(!report_zip_file.exists()){
				try{
					report_zip_file.createNewFile();				/*Create a zip file if already not available*/
				}
				catch(IOException e) {		
					Object[] param = new Object[1];
					param[0]= report_zip_filename;
					Logger.simpleLog(500, location, "Not able to create the Zip file {0}", "","DS.ds_core.000038", e, param);
				}
			}
			// One 1 KB copy buffer shared by every section copied below.
			byte[] buffer = new byte[1024];

			ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(report_zip_file));
			try {
			
				if(traceInfo){								/*If the traceInfo bit is set add to the zip stream*/

					// The trace XML is first zipped into its own archive in the reports folder,
					// then that archive is copied as one entry into the report, so the report
					// holds a nested zip.
					String xml_zip_filename = clientName+"_CompleteTraceInfo.zip";
				 	String xml_filename = clientName+"_CompleteTraceInfo.xml";
					xml_zip_file = new File(rep_folder,xml_zip_filename);
					if(!xml_zip_file.exists()){
						try{
							xml_zip_file.createNewFile(); 		/*Create the required .zip file*/
						}
						catch(IOException e) {					
							Logger.simpleLog(500, location, "Not able to create CompleteTraceInfo.zip", "","DS.ds_core.000039", e, null);
						}		
					}

					ZipOutputStream trace_stream = new ZipOutputStream(new FileOutputStream(xml_zip_file));
					trace_stream.putNextEntry(new ZipEntry(xml_filename));
					// Relative path, resolved against the working directory where
					// genCustomTraceInfo wrote it.
					xmlFile = new File(xml_filename);
					FileInputStream propsIS = new FileInputStream(xmlFile);

					int len = 0;

					while ((len = propsIS.read(buffer)) > 0) {

						trace_stream.write(buffer, 0, len);
					}	
					propsIS.close();
					trace_stream.closeEntry();
					trace_stream.close();
					// Copy the finished inner trace zip into the report under its own file name.
					stream.putNextEntry(new ZipEntry(xml_zip_filename));
					File log_zip_File = new File(rep_folder,xml_zip_filename);
					FileInputStream logzipIS = new FileInputStream(log_zip_File);
					len = 0;
					while ((len = logzipIS.read(buffer)) > 0) {						
						stream.write(buffer, 0, len);
					}	
					logzipIS.close();
					stream.closeEntry();					
				}
				if(DCList){									/*If the DCList bit is set add to the zip stream*/

					// The entry name matches the working-directory file that generateCustomDCList
					// wrote; if that file is missing, the FileInputStream throws and the
					// IOException handler below skips every later section.
					stream.putNextEntry(new ZipEntry("DCs_deployed.xls"));					
					xls_File = new File("DCs_deployed.xls");					
					FileInputStream DCxlsIS = new FileInputStream(xls_File);
					int len = 0;
					while ((len = DCxlsIS.read(buffer)) > 0) {
						stream.write(buffer, 0, len);
					}
					DCxlsIS.close();
					stream.closeEntry();					
				}
				if(modelInfo){								/*If the modelInfo bit is set add the exported models to the zip stream*/
				   
                    // Must match the path exportProject used to write the zip; the entry keeps the
                    // folder structure, e.g. "client/Model/client_Model.zip".
                    String mdlzip_filename = clientName + File.separator + exportName + File.separator  + clientName+"_"+ exportName +".zip";            		
					stream.putNextEntry(new ZipEntry(mdlzip_filename));
					mdlzip_File = new File(rep_folder,mdlzip_filename);
					FileInputStream mdlzipIS = new FileInputStream(mdlzip_File);
					int len = 0;
					while ((len = mdlzipIS.read(buffer)) > 0) {
						stream.write(buffer, 0, len);
					}
					mdlzipIS.close();
					stream.closeEntry();					
				
				}
				if(debugInfo){										/*If the debugInfo bit is set add to the zip file*/

					// Build output folder of the model; the substring drops the ".mdl" suffix,
					// e.g. "pkg\sub\Model.mdl" gives "pkg\sub\Model" inside .../DCs/<vendor
					// folder>/pkg\sub\Model/_comp.
					String buildLoc = "build" + File.separator + "defaultdevconfig" + File.separator + clientName + File.separator + "DCs" 
					                   + File.separator + "sap.com" + File.separator + complete_model_name.substring(0,complete_model_name.length()-4) + File.separator +"_comp"
					                   ;
					File build_folder = (File)server.getRuntime().getPersistencyManager().getFileSystem(buildLoc,PersistencyType.OS_FILESYSTEM);  
				
					String debug_wd_zip_filename = clientName + "_WebDynProModel.zip";
					debug_wd_zip_File = new File(build_folder,debug_wd_zip_filename);
					
					// The isFile checks make both debug zips optional: a missing zip adds no entry
					// and raises no error.
					if(debug_wd_zip_File.isFile()){
					  stream.putNextEntry(new ZipEntry(debug_wd_zip_filename));
					  FileInputStream debug_wd_zipIS = new FileInputStream(debug_wd_zip_File);
					  int len = 0;
					  while ((len = debug_wd_zipIS.read(buffer)) > 0) {
                           stream.write(buffer, 0, len);
					  }
					  debug_wd_zipIS.close();
					  stream.closeEntry();
					}
					
					String debug_vc_zip_filename = clientName + "_VCModel.zip";
					debug_vc_zip_File = new File(build_folder,debug_vc_zip_filename);
					if(debug_vc_zip_File.isFile()){
					  stream.putNextEntry(new ZipEntry(debug_vc_zip_filename));
 					  FileInputStream debug_vc_zipIS = new FileInputStream(debug_vc_zip_File);
					  int len = 0;
					  while ((len = debug_vc_zipIS.read(buffer)) > 0) {
                           stream.write(buffer, 0, len);
					  }
					  debug_vc_zipIS.close();
					  stream.closeEntry();
					}
				    // Both helpers get the model path without its ".mdl" suffix and add their
				    // files as extra entries of the same report stream.
				    addGenlog(complete_model_name.substring(0,complete_model_name.length()-4), stream);
                    addCheckReport(complete_model_name.substring(0,complete_model_name.length()-4), stream);
                    
				}			
			}
			catch(ZipException ZipEx){			
				Logger.simpleLog(500, location, "Error while writing to the zip file - Report.zip", "","DS.ds_core.000040", ZipEx, null);		
			}
			catch(IOException IOEx){			
				Logger.simpleLog(500, location, "Error while writing to the zip file - Report.zip", "","DS.ds_core.000040", IOEx, null);		
			}
			finally{
				stream.close();
			}
		}
		catch(ZipException zipExc){			
			// A zero-length file means nothing usable was written, so it is removed before
			// reporting EMPTY_REPORT.
			if(report_zip_file.length() == 0){	
				report_zip_file.delete();		/*If no logs are written delete the empty zipped log file*/
			}      												
			toReturn="EMPTY_REPORT";
		}
		catch(Exception ex)									/*Catch unhandled exception and report a failure*/	
		{				
			Object[] param = new Object[1];
			param[0]= ex.getMessage();
			Logger.simpleLog(500, location, "Exception caught {0}", "","DS.ds_core.000016", ex, param);	
			toReturn="FAILURE";					
		}
		finally										
		{
			/*Add the generated Report.zip  to the project file system and delete the temp files from the server*/
			
			if(!toReturn.equalsIgnoreCase("FAILURE") && !toReturn.equalsIgnoreCase("EMPTY_REPORT")){
				// Copies the local archive bytes into the "reports" file system under the same
				// Report_<id>.zip name; a failure here is logged but does not change the returned
				// URL.
				IFileSystem ReportsFileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("reports");
				try{
					InputStream report_is = new FileInputStream(report_zip_file);
					ReportsFileSystem.createFile(report_zip_filename,report_is, true);
					report_is.close();
				}
				catch(Exception ex){
					Logger.simpleLog(500, location, "Error while writing the Error_Report to the DataBase", "","DS.ds_core.000041", ex, null);	
				}
			}
			/*Deleting the tempory files created during report creation* from the system area*/
			if(report_zip_file!=null && report_zip_file.exists()){report_zip_file.delete();}
			if(xml_zip_file!=null && xml_zip_file.exists()){xml_zip_file.delete();}
			if(xmlFile!=null && xmlFile.exists()){xmlFile.delete();}
			if(xls_File!=null && xls_File.exists()){xls_File.delete();}
			if(mdlzip_File!=null && mdlzip_File.exists()){mdlzip_File.delete();}
			if(debug_wd_zip_File!=null && debug_wd_zip_File.exists()){debug_wd_zip_File.delete();}
			if(debug_vc_zip_File!=null && debug_vc_zip_File.exists()){debug_vc_zip_File.delete();}
            // The .properties file is removed before its folder because File.delete only removes
            // an empty directory; the clientName parent folder is left in place.
            String exportmdl_folderName = clientName + File.separator + exportName;            
            File exportmdl_folder = new File(rep_folder,exportmdl_folderName);
            File prop_file = new File(exportmdl_folder,".properties");
            if(prop_file.exists()) prop_file.delete();
            if(exportmdl_folder.exists() && exportmdl_folder.isDirectory()){exportmdl_folder.delete();} 			
		}

		// An empty result means no error label was set, so the URL is returned; it is null if the
		// host lookup failed.
		if (toReturn.equals("")){
			toReturn=problem_URL;
		} 			
		return toReturn;
	}            

    /**
     * Adds every file from the model's _comp/report folder as a flat entry of the report stream.
     * The model path is turned into a project name, e.g. "pkg\sub\Model" becomes
     * "pkg/sub/Model.mdl"; the DC folder name uses "~" instead of "/", e.g. "pkg~sub~Model" under
     * the "local" vendor folder. A missing project or report folder adds nothing.
     */
    private void addCheckReport(String name, ZipOutputStream stream) throws IOException {
                  
    	name = name.replaceAll("\\\\", "/");
    	name = name.replace('.', '/');
    	Project dsProject = getClientWorkspace().getProject(name + ".mdl");
		if (null == dsProject) {
			// Without a project there is no DC to look up, so the section is skipped after
			// logging.
			Logger
					.simpleLog(
							500,
							location,
							"Error while extracting project to create check result",
							"DS.ds_core.000042", "", null);
			return;
		}
		String dcVendorName = "local";
		String dcName = name;
		// Repository models take their DC name and vendor from the project settings; local ones
		// keep the "local" vendor and the path-derived name.
		if (this._isRepositoryModel) {
			dcName = dsProject.getProjectSettings()
					.getProperty("dc-name");
			dcVendorName = dsProject.getProjectSettings().getProperty(
					"vendor").toString();
		}
		dcName = dcName.replace('/', '~');

		File vendorFolder = (File) DevelopmentServer.getInstance().getRuntime()
				.getPersistencyManager().getFileSystem(dcVendorName,
						PersistencyType.OS_FILESYSTEM);
		vendorFolder.getParentFile().getAbsolutePath();
		// Folder layout read here: <vendor folder>/<dcName>/_comp/report.
		File dcFolder = new File(vendorFolder.getAbsolutePath()
				+ File.separator + dcName);

		File _compFolder = new File(dcFolder.getAbsolutePath() + File.separator
				+ "_comp");
		File reportFolder = new File(_compFolder.getAbsolutePath()
				+ File.separator + "report");
		// A missing or non-directory report folder is not an error; the report simply has no check
		// result entries.
		if (!reportFolder.exists())
			return;
		if (!reportFolder.isDirectory())
			return;
		File[] files = reportFolder.listFiles();
		for (int i = 0; i < files.length; i++) {
			FileInputStream fis = null;
			try {
				// Each file becomes an entry named by its bare file name; an error on one file is
				// printed and the loop moves on to the next.
				fis = new FileInputStream(files[i]);
				stream.putNextEntry(new ZipEntry(files[i].getName()));
				stream.write(StreamHelper.getBytes(fis));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StreamHelper.close(fis);
				// closeEntry runs in finally so the stream is ready for the next entry even after
				// a failed read.
				stream.closeEntry();
			}
		}

    }
    
   
	/**
	 * Encodes vendor and DC name into one identifier with "0x2f" between them. A non-blank prefix
	 * is first merged into the name by DCInfo.formatDCName. Example: vendor "my.vendor", no
	 * prefix, DC "ui/app" gives "my0x2evendor0x2fui0x2fapp".
	 */
	public String getDCName(String dcVendor, String prefix, String dcName) {
		if (prefix != null && prefix.trim().length()>0) {
			dcName = DCInfo.formatDCName(dcName, prefix);
		}
		return replaceSlashes(dcVendor) + "0x2f" + replaceSlashes(dcName);
	}

	/**
	 * Trims outer slashes, then encodes "/" as "0x2f" and "." as "0x2e". Each test is "> 0", so a
	 * string whose first dot sits at index 0 keeps all of its dots.
	 */
	private String replaceSlashes(String arg) {
		arg = correctPath(arg);
		if(arg.indexOf("/")>0){
            arg = arg.replace("/", "0x2f");
        }
        if(arg.indexOf(".")>0){
            arg = arg.replace(".", "0x2e");
        }
        return arg;
    }
	
    /**
     * Removes at most one leading and one trailing slash: "/a/b/" gives "a/b", "//a" gives "/a".
     */
    private String correctPath(String str) {
		if (str.startsWith("/")) {
			str = str.substring(1);
		}
		if (str.endsWith("/")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

    /**
     * Joins package prefix and name with a dot, e.g. "pkg" and "res" give "pkg.res".
     */
    public static String getComponentName(String packagePrefix,
			String packageName) {
		return packagePrefix + "." + packageName;
	}

	/**
	 * Workspace path of a DC project, e.g. SC vendor "v", SC "SC", vendor "my.vendor", DC "ui/app"
	 * give "v_SC/my0x2evendor0x2fui0x2fapp".
	 */
	private String getPrjPath(String scName, String scvendor, String dcName,
			String dcVendor, String dcPrefix) {
		String fullDcName = getDCName(dcVendor, dcPrefix, dcName);
		return this.getResourcePath(scvendor, scName, fullDcName);
	}

	/**
	 * Resource path in the form <scVendor>_<scName>/<resourceName>.
	 */
	private String getResourcePath(String scVendor, String scName,
			String resourceName) {
		return scVendor + "_" + scName + "/" + resourceName;
	}
    

    /**
     * Finds the workspace of the user behind the current request, looked up by that request's
     * principal rather than through getClient.
     */
    private IWorkSpace getUserWorkSpace() {
		IClient userClient = DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(
			ServiceRequestBinder.getCurrentRequest().getUserPrincipal());		
		return DevelopmentServer.getInstance().getRuntime()
				.getWorkspaceManager().getClientWorkspace(userClient);
	}
	
	/**
	 * Collects the problem analysis data for the implementation and the
	 * interface sub projects of a DC into a report archive.
	 *
	 * @return the URL of the report, or FAILURE / EMPTY_REPORT
	 */
	public String contextcollect(String scName, String scVendor, String dcName,
			String dcVendor, String dcPrefix, String implResourceName,
			String interfaceResourceName, String packagePrefix) {
		// Slot 0 holds the implementation sub project and slot 1 the interface sub project; the
		// export, model packing and debug steps rely on this order.
		Project[] subProjects = new Project[2];
        String fullImplDcName = getPrjPath(scName, scVendor, dcName, dcVendor,
				dcPrefix);
		Project implDcProj = getUserWorkSpace().getProject(fullImplDcName);
		String implResPath = getComponentName(packagePrefix, implResourceName);
		subProjects[0] = implDcProj.getSubProject(implResPath);
		// The interface DC name is the implementation name cut before "_impl", e.g. "ui/app_impl"
		// gives "ui/app". A name without "_impl" makes substring throw, and nothing in this method
		// catches that.
		String fullInterfaceDcName = getPrjPath(scName, scVendor, dcName
				.substring(0, dcName.indexOf("_impl")), dcVendor, dcPrefix);
		Project interfaceDcProj = getUserWorkSpace()
				.getProject(fullInterfaceDcName);
		String interfaceResPath = getComponentName(packagePrefix,
				interfaceResourceName);
		subProjects[1] = interfaceDcProj
				.getSubProject(interfaceResPath);
		return internalContextCollect(subProjects, dcVendor);

	}
   
	/**
	 * Same collect, pack, store and clean-up flow as the model-name entry point, but it exports
	 * each sub project, lists a different set of components, and takes debug output from the DC's
	 * gen/deploy folder. The fetch helpers return the files they used so the finally block can
	 * delete them.
	 */
	private String internalContextCollect(Project[] subProjects, String dcVendor) {

		Random random_Gen = new Random();	/* Used to generate a random number */
		int problem_ID = random_Gen.nextInt();
		if (problem_ID < 0) {
			problem_ID = -problem_ID;
		}
		String problem_URL = null;
		String toReturn = "";
		String report_zip_filename = null;
		File report_zip_file = null; /* Zipped reports */
		File xml_zip_file = null;
		File xmlFile = null;
		File xls_File = null;
		File mdlzip_File = null;
		File debug_wd_zip_File = null;
		File debug_vc_zip_File = null;

		File rep_folder = null;
		try {
			/* Constructs the URL for accessing the report */

			InetAddress.getLocalHost().getHostName();
			// Same link format as the other entry point; the host lookup only serves to reach the
			// UnknownHostException catch.
			problem_URL = "http://"
					+ getServiceContext().getHTTPRequest().getLocalName() + ":"
					+ getServiceContext().getHTTPRequest().getLocalPort()
					+ "/VC/Report.zip?Problemid=" + problem_ID;
			clientName = getClient().getID();
		} catch (UnknownHostException unknExc) {
			/* Log the message - unable to retrieve the host name */
			Logger
					.log(
							400,
							location,
							"Not able to retrieve the localHost Name from the INetAddress",
							"");
		}

		// Sets the section flags and time window before any generator runs.
		fetchUserSettings();

		try {

			if (modelInfo) { /*
								 * Export the sub projects
								 */
				for (int j = 0; j < subProjects.length; j++) {
					exportProject(subProjects[j]);
				}
			}
			if (traceInfo) { /*
								 * Generate the Custom Trace Information
								 */

				generateTraceInfo();
			}
			if (DCList) { /* Generate the list of deployed DC's */
				// Writes DCs_deployed.xls in the working directory, listing only the component
				// groups relevant to this flow.
				generateCustomDCListConv();
			}
			if (debugInfo) { /*
								 * Collect the debug information for the
								 * specified modules
								 */

				generateDebugInfoConv(subProjects, dcVendor);
			}

			DevelopmentServer server = DevelopmentServer.getInstance();
			rep_folder = (File) server.getRuntime().getPersistencyManager()
					.getFileSystem("reports", PersistencyType.OS_FILESYSTEM);
			report_zip_filename = "Report_" + problem_ID + ".zip";
			report_zip_file = new File(rep_folder, report_zip_filename);
			if (!report_zip_file.exists()) {
				try {
					report_zip_file.createNewFile(); /*
													  * Create a zip file if
													  * already not available
													  */
				} catch (IOException e) {
					Object[] param = new Object[1];
					param[0] = report_zip_filename;
					Logger
							.simpleLog(500, location,
									"Not able to create the Zip file {0}",
									"", "DS.ds_core.000038", e,
									param);
				}
			}
			byte[] buffer = new byte[1024];

			ZipOutputStream stream = new ZipOutputStream(
					new FileOutputStream(report_zip_file));
			try {

				if (traceInfo) { /*
								 * If the traceInfo bit is set add to the zip
								 * stream
								 */

					String xml_zip_filename = clientName
							+ "_CompleteTraceInfo.zip";
					String xml_filename = clientName + "_CompleteTraceInfo.xml";
					// xml_zip_file is assigned before the helper runs so the finally block can
					// delete it even if the helper throws.
					xml_zip_file = new File(rep_folder, xml_zip_filename);
					// The returned XML file is kept only for deletion in the finally block.
					xmlFile = fetchTraceInfo(xml_zip_file, rep_folder, buffer,
							stream, xml_zip_filename, xml_filename);
				}
				if (DCList) { /*
							 * If the DCList bit is set add to the zip stream
							 */
					xls_File = fetchDcInfo(buffer, stream);
				}
				if (modelInfo) { /*
							 * If the modelInfo bit is set add the exported
							 * models to the zip stream
							 */

					mdlzip_File = fetchModelInfo(subProjects, mdlzip_File,
							rep_folder, buffer, stream);
				}
				if (debugInfo) {
					// Only the _Models.zip is produced in this flow, so debug_vc_zip_File stays
					// null and its cleanup is skipped.
					debug_wd_zip_File = fetchDebugInfo(subProjects, dcVendor,
							buffer, stream);
				}
			} catch (ZipException ZipEx) {
				Logger.simpleLog(500, location,
						"Error while writing to the zip file - Report.zip", "",
						"DS.ds_core.000040", ZipEx, null);
			} catch (IOException IOEx) {
				Logger.simpleLog(500, location,
						"Error while writing to the zip file - Report.zip", "",
						"DS.ds_core.000040", IOEx, null);
			} finally {
				stream.close();
			}
		} catch (ZipException zipExc) {
			if (report_zip_file.length() == 0) {
				report_zip_file.delete(); /*
										 * If no logs are written delete the
										 * empty zipped log file
										 */
			}
			toReturn = "EMPTY_REPORT";
		} catch (Exception ex) { /* Catch unhandled exception and report a failure */
			Object[] param = new Object[1];
			param[0] = ex.getMessage();
			Logger.simpleLog(500, location,
					"Exception caught {0}", "",
					"DS.ds_core.000016", ex, param);
			toReturn = "FAILURE";
		} finally {
			/*
			 * Add the generated Report.zip to the project file system and
			 * delete the temp files from the server
			 */

			if (!toReturn.equalsIgnoreCase("FAILURE")
					&& !toReturn.equalsIgnoreCase("EMPTY_REPORT")) {
				IFileSystem ReportsFileSystem = DevelopmentServer
						.getInstance().getRuntime().getPersistencyManager()
						.getFileSystem("reports");
				try {
					InputStream report_is = new FileInputStream(report_zip_file);
					ReportsFileSystem.createFile(report_zip_filename, report_is,
							true);
					report_is.close();
				} catch (Exception ex) {
					Logger
							.simpleLog(
									500,
									location,
									"Error while writing the Error_Report to the DataBase",
									"", "DS.ds_core.000041", ex, null);
				}
			}
			/*
			 * Deleting the tempory files created during report creation*
			 * from the system area
			 */
			if (report_zip_file != null && report_zip_file.exists()) {
				report_zip_file.delete();
			}
			if (xml_zip_file != null && xml_zip_file.exists()) {
				xml_zip_file.delete();
			}
			if (xmlFile != null && xmlFile.exists()) {
				xmlFile.delete();
			}
			if (xls_File != null && xls_File.exists()) {
				xls_File.delete();
			}
			if (mdlzip_File != null && mdlzip_File.exists()) {
				mdlzip_File.delete();
			}
			if (debug_wd_zip_File != null && debug_wd_zip_File.exists()) {
				debug_wd_zip_File.delete();
			}
			if (debug_vc_zip_File != null && debug_vc_zip_File.exists()) {
				debug_vc_zip_File.delete();
			}
			// File.delete removes the export folder only when it is empty at this point.
			String exportmdl_folderName = clientName + File.separator
					+ exportName;
			File exportmdl_folder = new File(rep_folder, exportmdl_folderName);
			File prop_file = new File(exportmdl_folder, ".properties");
			if (prop_file.exists()) {
				prop_file.delete();
			}
			if (exportmdl_folder.exists()
					&& exportmdl_folder.isDirectory()) {
				exportmdl_folder.delete();
			}
		}

		if (toReturn.equals("")) {
			toReturn = problem_URL;
		}
		return toReturn;
	}

	/**
	 * Kept as a separate step; it only forwards to genCustomTraceInfo.
	 */
	private void generateTraceInfo() throws IOException {
			genCustomTraceInfo();
	}

	/**
	 * Loads the user's report choices from the SelectionDataStorage service. If the lookup fails
	 * or returns another type, eds stays null; each read then fails inside isOptionSelected,
	 * giving traceInfo, DCList and modelInfo false, debugInfo true, and a time window of "5".
	 */
	private void fetchUserSettings(){
		SelectionDataStorage eds=null;
		try{
			IService service = getService("SelectionDataStorage");
            if (service instanceof SelectionDataStorage) {
                eds = (SelectionDataStorage)service;
            }
 	    }
		catch(ServiceException servEx){				
			Logger.log(300, location, "Error in retreiving the Service SelectionDataStorage","",servEx);				
		}
 	    // Each flag is read from its own .dat entry in the "selection_data" area.
 	    traceInfo = isOptionSelected(eds, "traceInfo.dat");
        DCList = isOptionSelected(eds,"DCList.dat");  
        modelInfo = isOptionSelected(eds,"ModelInfo.dat");               
        debugInfo = isOptionSelected(eds,"DebugInfo.dat");
        try{
			// A missing value also falls back to five minutes of trace history.
			startDateTime = eds.getContent("selection_data","TimeDuration.dat");              
            if(startDateTime == null){                
                startDateTime = "5";                            
            }
        }
        catch(Exception servEx){				
            Logger.log(300, location, "Error in retreiving the contents of TimeDuration.dat from SelectionDataStorage Service","",servEx);
            startDateTime = "5";
        }
	}

	/**
	 * Adds <clientName>_Models.zip from <dcVendor>/<dcName>/gen/deploy, with the DC name read from
	 * the properties of subProjects[0]. The file handle is returned whether or not it existed, so
	 * the caller can delete it.
	 */
	private File fetchDebugInfo(Project[] subProjects, String dcVendor,
			byte[] buffer, ZipOutputStream stream) throws IOException, FileNotFoundException {
		File debug_wd_zip_File;
		DevelopmentServer server = DevelopmentServer.getInstance();
		
		Properties props = subProjects[0].getAllProperties();
		String dcName = props.getProperty(DCInfo.DC_NAME);
		String buildLoc = dcVendor + File.separator + dcName
				+ File.separator + "gen" + File.separator + "deploy";
		File build_folder = (File) server.getRuntime()
				.getPersistencyManager().getFileSystem(buildLoc,
						PersistencyType.OS_FILESYSTEM);
		

		String debug_wd_zip_filename = clientName
				+ "_Models.zip";
		debug_wd_zip_File = new File(build_folder, debug_wd_zip_filename);
		// A missing zip adds no entry; this section is optional.
		if (debug_wd_zip_File.isFile()) {
			stream.putNextEntry(new ZipEntry(debug_wd_zip_filename));
			FileInputStream debug_wd_zipIS = new FileInputStream(
					debug_wd_zip_File);
			int len = 0;
			while ((len = debug_wd_zipIS.read(buffer)) > 0) {
				stream.write(buffer, 0, len);
			}
			debug_wd_zipIS.close();
			stream.closeEntry();
		}
		return debug_wd_zip_File;
	}

	/**
	 * Copies one exported zip per sub project, at client/export/<project>/client_<project>.zip,
	 * matching the path exportProject(Project) writes. Only the last entry is closed explicitly,
	 * since ZipOutputStream.putNextEntry closes the previous entry itself. Returns the handle of
	 * the last zip copied.
	 */
	private File fetchModelInfo(Project[] subProjects, File mdlzip_File,
			File rep_folder, byte[] buffer, ZipOutputStream stream)
			throws IOException, FileNotFoundException {
		for (int j = 0; j < subProjects.length; j++) {
			Project temp = subProjects[j];
			String mdlzip_filename = clientName + File.separator
					+ exportName + File.separator + temp.getName() + File.separator + clientName
					+ "_" + temp.getName() + ".zip";

			stream.putNextEntry(new ZipEntry(mdlzip_filename));
			mdlzip_File = new File(rep_folder, mdlzip_filename);
			FileInputStream mdlzipIS = new FileInputStream(
					mdlzip_File);
			int len = 0;
			while ((len = mdlzipIS.read(buffer)) > 0) {
				stream.write(buffer, 0, len);
			}
			mdlzipIS.close();			
		}
		stream.closeEntry();
		return mdlzip_File;
	}

	/**
	 * Copies DCs_deployed.xls from the working directory into the report; if the list was never
	 * written, the FileNotFoundException goes to the caller, whose IOException handler skips the
	 * remaining sections.
	 */
	private File fetchDcInfo(byte[] buffer, ZipOutputStream stream)
			throws IOException, FileNotFoundException {
		File xls_File;
		stream.putNextEntry(new ZipEntry("DCs_deployed.xls"));
		xls_File = new File("DCs_deployed.xls");
		FileInputStream DCxlsIS = new FileInputStream(xls_File);
		int len = 0;
		while ((len = DCxlsIS.read(buffer)) > 0) {
			stream.write(buffer, 0, len);
		}
		DCxlsIS.close();
		stream.closeEntry();
		return xls_File;
	}

	/**
	 * Zips the trace XML from the working directory into xml_zip_file in the reports folder, then
	 * copies that zip as one entry of the report. Returns the XML file so the caller can delete
	 * it.
	 */
	private File fetchTraceInfo(File xml_zip_file, File rep_folder,
			byte[] buffer, ZipOutputStream stream, String xml_zip_filename,
			String xml_filename) throws FileNotFoundException, IOException {
		if (!xml_zip_file.exists()) {
			try {
				xml_zip_file.createNewFile(); /*
											  * Create the required
											  * .zip file
											  */
			} catch (IOException e) {
				Logger
						.simpleLog(
								500,
								location,
								"Not able to create CompleteTraceInfo.zip",
								"", "DS.ds_core.000039", e, null);
			}
		}

		// The inner zip is finished and closed before it is read back below, otherwise its
		// trailing directory would not yet be on disk.
		ZipOutputStream trace_stream = new ZipOutputStream(
				new FileOutputStream(xml_zip_file));
		trace_stream.putNextEntry(new ZipEntry(xml_filename));
		File xmlFile = new File(xml_filename);
		FileInputStream propsIS = new FileInputStream(xmlFile);

		int len = 0;

		while ((len = propsIS.read(buffer)) > 0) {

			trace_stream.write(buffer, 0, len);
		}
		propsIS.close();
		trace_stream.closeEntry();
		trace_stream.close();
		stream.putNextEntry(new ZipEntry(xml_zip_filename));
		File log_zip_File = new File(rep_folder, xml_zip_filename);
		FileInputStream logzipIS = new FileInputStream(log_zip_File);
		len = 0;
		while ((len = logzipIS.read(buffer)) > 0) {
			stream.write(buffer, 0, len);
		}
		logzipIS.close();
		stream.closeEntry();
		return xmlFile;
	}

	/**
	 * Reads one option from "selection_data": "true" in any case selects it, any other text clears
	 * it, and a missing entry (null) selects it. If reading fails, for example when eds is null,
	 * only DebugInfo.dat defaults to selected and every other option is cleared.
	 */
	private boolean isOptionSelected(SelectionDataStorage eds,String datFile) {
		boolean toReturn;
		toReturn = false;  	    
		
		try{
			String content = eds.getContent("selection_data",datFile);
			if(content!=null){ 
				toReturn = content.equalsIgnoreCase("true"); 
			}
			else{
				toReturn = true;
			}
		}
		catch(Exception servEx){				
			Logger.log(300, location, "Error in retreiving the contents of TimeDuration.dat from SelectionDataStorage Service","",servEx);
			if(datFile.equalsIgnoreCase("DebugInfo.dat")){
				toReturn = true;
			}
		}
		return toReturn;
	}
	/**
	 * Walks a folder tree depth-first and appends every plain file path to allFilesinFolder;
	 * directories are only descended into. Entry order follows File.list.
	 */
	private void getFolderContents(String fileLocation){
		File filehandle = new File(fileLocation);
		if(filehandle.isDirectory()){
			String[] fileList = filehandle.list();
			for(int i=0;i<fileList.length;i++){
				getFolderContents(fileLocation+File.separator+fileList[i]);
			}
		}else{
			allFilesinFolder.add(fileLocation);
		}
	}

	/**
	 * Same walk as getFolderContents but keeps only paths ending in ".ear", ".EAR" or ".Ear"; a
	 * mixed form such as "app.eAr" is skipped.
	 */
	private void getFolderContentsConv(String fileLocation){
		File filehandle = new File(fileLocation);
		if(filehandle.isDirectory()){
			String[] fileList = filehandle.list();
			for(int i=0;i<fileList.length;i++){
				getFolderContentsConv(fileLocation+File.separator+fileList[i]);
			}
		}else{
			if(fileLocation.endsWith(".ear") || fileLocation.endsWith(".EAR") || fileLocation.endsWith(".Ear"))
			allFilesinFolder.add(fileLocation);
		}
	}
	
	/**
	 * Exports a workspace model into client/<exportName>/client_<exportName>.zip under the reports
	 * folder: a serialized .properties entry followed by each model resource. The name is rebuilt
	 * as a workspace project name: "pkg\sub\Model.mdl" drops its last four characters, becomes
	 * "pkg/sub/Model" and gets ".mdl" again. A missing project throws, which the caller reports as
	 * FAILURE.
	 */
	public void exportProject(String name) throws Exception{
		name=name.substring(0,name.length()- 4);
		name = name.replaceAll("\\\\","/");
		name = name.replace('.','/');		
		name=name+ ".mdl";
		Project p = getClientWorkspace().getProject(name);				
		if(p==null)
			throw new Exception("No Model found to export");
		Properties props = p.getProjectSettings();
	    // A missing "islocal" counts as local; "false" in any case marks the model as coming from
	    // the repository.
	    String localProp=props.getProperty("islocal") ;
		boolean isinDTR=false;
	    if(localProp!=null)
		    isinDTR=!Boolean.valueOf(localProp.toLowerCase(Locale.ENGLISH)).booleanValue();
		// Local models export their own settings under their project name.
		if(!isinDTR)
		    exportName=p.getName();
        else{
		    // Repository models export a default settings set marked islocal=true, keeping only
		    // the original project-nature, under the short name after the last "0x2f".
		    Properties propstemp=ProjectProperties.getdefaults();
		    propstemp.put("visible","true");
		    propstemp.put("project-nature",props.getProperty("project-nature"));
		    propstemp.put("islocal","true");
		    props=propstemp;
		    exportName=getShortName(p.getName());
	    }
		// The export name is recorded in the settings written into the zip.
		props.put("EXPORT-NAME",exportName);
		ProjectResource[] ress=p.getResources();
		File f = (File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("reports",PersistencyType.OS_FILESYSTEM);
       
        String  filename = clientName + File.separator + exportName + File.separator  + clientName+"_"+ exportName +".zip";
		File exportfile = new File(f,filename);
		if(!exportfile.exists()){
			// Creates the client/export folder chain first, because createNewFile fails when the
			// parent folder is missing.
			exportfile.getParentFile().mkdirs();
			try{
				exportfile.createNewFile();
			}catch(IOException e) {			
				Object[] param = new Object[1];
				param[0]= filename;
				Logger.simpleLog(500, location, "Unable to create the the file {0}", "","DS.ds_core.000045", e, param);
		    }
		 }
		File folder = exportfile.getParentFile();
		File propsFile = new File(folder,".properties");
		if(!propsFile.exists()){
			try{
				propsFile.createNewFile();
			}catch(IOException e) {			
				Logger.simpleLog(500, location, "Unable to create the the .properties file ", "","DS.ds_core.000046", e, null);
		    }
		}
		try{
			// The Properties object is written with Java serialization, so the .properties file
			// holds a serialized object, not text key=value lines.
			java.io.ObjectOutputStream os = new java.io.ObjectOutputStream(new FileOutputStream(propsFile));
			os.writeObject(props);
			os.close();
		}catch(java.io.FileNotFoundException e){
			Logger.simpleLog(500, location, "File not found exception caught {0}", "","DS.ds_core.000019", e, new Object[]{e.getMessage()});
		}catch(java.io.IOException e){
			Logger.simpleLog(500, location, "IO exception caught {0}", "","DS.ds_core.000018", e, new Object[]{e.getMessage()});
		}

		byte[] buffer = new byte[1024];
		try{
			// The settings file becomes the first entry; resource entries follow.
			ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(exportfile));
			stream.putNextEntry(new ZipEntry(".properties"));
			FileInputStream propsIS = new FileInputStream(propsFile);
			int len = 0;
			while ((len = propsIS.read(buffer)) > 0) {
				stream.write(buffer, 0, len);
			}
			propsIS.close();
			stream.closeEntry();
			for(int i=0;i<ress.length;i++){
				String rpath=ress[i].getResourcePath();
				// Resources under gen/metadata are left out, and each path is made relative to the
				// model folder by normalisepath.
				if(rpath.indexOf("gen/metadata")==-1){
					rpath=normalisepath(rpath,getClientWorkspace().getPath()+"/"+name);
					// Only contents whose getType() returns 2 are cast to VirtualFile and copied;
					// other contents get no entry.
					if(ress[i].getContent().getType() == 2){
						stream.putNextEntry(new ZipEntry(rpath));
						VirtualFile vfile =(VirtualFile) ress[i].getContent();
						InputStream vfis=vfile.getContentsasInputStream();
						len = 0;
						buffer = new byte[1024];
						while ((len = vfis.read(buffer)) > 0) {
							stream.write(buffer, 0, len);
						}
						vfis.close();
						stream.closeEntry();
					}
				}
			}
			stream.close();
		}
		catch(java.io.FileNotFoundException e){
			Logger.simpleLog(500, location, "File not found exception caught {0}", "","DS.ds_core.000019", e, new Object[]{e.getMessage()});
		}
		catch(java.io.IOException e){
			Logger.simpleLog(500, location, "IO exception caught {0}", "","DS.ds_core.000018", e, new Object[]{e.getMessage()});
		}
	}
    
  /**
   * Exports one sub project into client/<exportName>/<project>/client_<project>.zip with the same
   * layout as the model-name export. exportName comes from the "com.sap.custom.display-name"
   * property of the project. A null project throws, which the caller reports as FAILURE.
   */
  public void exportProject(Project proj) throws Exception{
      
      if(proj==null)
	      throw new Exception("No Model found to export");
      String name = proj.getName();
      Properties props = proj.getAllProperties();
      String localProp=props.getProperty("islocal") ;
	  boolean isinDTR=false;
	if(localProp!=null)
	    isinDTR=!Boolean.valueOf(localProp.toLowerCase(Locale.ENGLISH)).booleanValue();
	// The display name sets exportName; if the property is absent, the text "null" becomes part of
	// the export path.
	exportName=props.getProperty("com.sap.custom.display-name");
	props.put("EXPORT-NAME",exportName);
	ProjectResource[] ress=proj.getResources();
	File f = (File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("reports",PersistencyType.OS_FILESYSTEM);
      // Must stay in step with the entry path built in fetchModelInfo.
      String  filename = clientName + File.separator + exportName + File.separator  + proj.getName() + File.separator + clientName+"_"+ proj.getName() +".zip";
	File exportfile = new File(f,filename);
	if(!exportfile.exists()){
		exportfile.getParentFile().mkdirs();
		try{
			exportfile.createNewFile();
		}catch(IOException e) {			
			Object[] param = new Object[1];
			param[0]= filename;
			Logger.simpleLog(500, location, "Unable to create the the file {0}", "","DS.ds_core.000045", e, param);
	    }
	 }
	File folder = exportfile.getParentFile();
	File propsFile = new File(folder,".properties");
	if(!propsFile.exists()){
		try{
			propsFile.createNewFile();
		}catch(IOException e) {			
			Logger.simpleLog(500, location, "Unable to create the the .properties file ", "","DS.ds_core.000046", e, null);
	    }
	}
	try{
		java.io.ObjectOutputStream os = new java.io.ObjectOutputStream(new FileOutputStream(propsFile));
		os.writeObject(props);
		os.close();
	}catch(java.io.FileNotFoundException e){
		Logger.simpleLog(500, location, "File not found exception caught {0}", "","DS.ds_core.000019", e, new Object[]{e.getMessage()});
	}catch(java.io.IOException e){
		Logger.simpleLog(500, location, "IO exception caught {0}", "","DS.ds_core.000018", e, new Object[]{e.getMessage()});
	}
	byte[] buffer = new byte[1024];
	try{
		ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(exportfile));
		stream.putNextEntry(new ZipEntry(".properties"));
		FileInputStream propsIS = new FileInputStream(propsFile);
		int len = 0;
		while ((len = propsIS.read(buffer)) > 0) {
			stream.write(buffer, 0, len);
		}
		propsIS.close();
		stream.closeEntry();
		for(int i=0;i<ress.length;i++){
			String rpath=ress[i].getResourcePath();
			if(rpath.indexOf("gen/metadata")==-1){
				rpath=normalisepath(rpath,getClientWorkspace().getPath()+"/"+name);
				if(ress[i].getContent().getType() == 2){
					stream.putNextEntry(new ZipEntry(rpath));
					VirtualFile vfile =(VirtualFile) ress[i].getContent();
					InputStream vfis=vfile.getContentsasInputStream();
					len = 0;
					buffer = new byte[1024];
					while ((len = vfis.read(buffer)) > 0) {
						stream.write(buffer, 0, len);
					}
					vfis.close();
					stream.closeEntry();
				}
			}
		}
		stream.close();
	}
	catch(java.io.FileNotFoundException e){
		Logger.simpleLog(500, location, "File not found exception caught {0}", "","DS.ds_core.000019", e, new Object[]{e.getMessage()});
	}
	catch(java.io.IOException e){
		Logger.simpleLog(500, location, "IO exception caught {0}", "","DS.ds_core.000018", e, new Object[]{e.getMessage()});
	}
}


	/**
	 * Returns the text after the last "0x2f", e.g. "my0x2evendor0x2fapp" gives "app"; a name
	 * without it, or with it only at index 0, comes back unchanged.
	 */
	private String getShortName(String modelname) {
	    int index=modelname.lastIndexOf("0x2f");
	    if(index>0)
		    return modelname.substring(index+4);
	    return modelname;
    }

    /**
     * Makes a resource path relative to a base path: base "/ws/pkg/Model.mdl" and
     * "/ws/pkg/Model.mdl/src/x.xml" give "src/x.xml". Backslashes turn into slashes; when the base
     * is not found, the whole path is kept with one outer slash trimmed at each end.
     */
    private String normalisepath(String completePath,String path){
		// The base is searched before backslashes are replaced; the replacement keeps every index
		// the same, so the substring offset still lines up.
		int index=completePath.indexOf(path);
		completePath=completePath.replace('\\','/');
		String retval=completePath;
		if(index>-1)
			retval=completePath.substring(index+path.length());
		if(retval.startsWith("/"))
			retval=retval.substring(1);
		if(retval.endsWith("/"))
			return retval.substring(0,retval.length()-1);
		return retval;
	}

	/**
	 * Zips the model's gen_wdp and src folders from the _comp build folder into two separate
	 * archives for the debug section. The ".mdl" removal uses a regular expression in which "."
	 * matches any character, so any character followed by "mdl" is removed, e.g.
	 * "pkg\sub\Model.mdl" gives "pkg\sub\Model". A missing build folder produces no zips.
	 */
	private void generateDebugInfo(String complete_model_name) throws IOException{
		complete_model_name = complete_model_name.replaceAll(".mdl","");
		String buildLoc = "build" + File.separator + "defaultdevconfig" + File.separator + clientName + File.separator + "DCs" 
		                   + File.separator + "sap.com" + File.separator + complete_model_name + File.separator + "_comp"
		                   ;
	    File build_folder = (File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(buildLoc,PersistencyType.OS_FILESYSTEM);  
		String wdModelLoc = "gen_wdp";
		String vcModelLoc = "src";                   
		byte[] buffer = new byte[1024];                   
		// Without the build folder both debug zips are skipped; the packing step then finds no
		// files and adds nothing.
		if(build_folder.exists()){			

			File wdModelContents = new File(build_folder,wdModelLoc);			
			if(wdModelContents.isDirectory()){
				getFolderContents(wdModelContents.getAbsolutePath());					    
				String wdModel_zip_filename = clientName + "_WebDynProModel.zip";
				File wdModel_zip_file = new File(build_folder,wdModel_zip_filename);				
				wdModel_zip_file.createNewFile();								
				ZipOutputStream wdzipstream = new ZipOutputStream(new FileOutputStream(wdModel_zip_file));			
				FileInputStream wdIS = null;				
				for(int i=0;i<allFilesinFolder.size();i++){
					 String absFilePath = (String)allFilesinFolder.elementAt(i);					 
					 // Entry paths start after the first "_comp" plus one separator (6
					 // characters), e.g. ".../_comp/gen_wdp/x/Y.java" gives "gen_wdp/x/Y.java",
					 // which is also the path reopened under build_folder.
					 String relativeFilePath = absFilePath.substring(absFilePath.indexOf("_comp") + 6);
					 wdzipstream.putNextEntry(new ZipEntry(relativeFilePath));					 
					 wdIS = new FileInputStream(new File(build_folder,relativeFilePath));
					 int len = 0;
					 while ((len = wdIS.read(buffer)) > 0) {
						 wdzipstream.write(buffer, 0, len);
					 }
					 wdIS.close();
					 wdzipstream.closeEntry();
				}
				wdzipstream.close();
			}
			// Clearing between the two walks keeps gen_wdp files out of the src zip.
			allFilesinFolder.clear();
			File vcModelContents = new File(build_folder,vcModelLoc);			
			if(vcModelContents.isDirectory()){
				getFolderContents(vcModelContents.getAbsolutePath());
				String vcModel_zip_filename = clientName + "_VCModel.zip";
				File vcModel_zip_file = new File(build_folder,vcModel_zip_filename);				
				vcModel_zip_file.createNewFile();				
				ZipOutputStream vczipstream = new ZipOutputStream(new FileOutputStream(vcModel_zip_file));						
				FileInputStream vcIS = null;				
				for(int i=0;i<allFilesinFolder.size();i++){
					 String absFilePath = (String)allFilesinFolder.elementAt(i);					
					 String relativeFilePath = absFilePath.substring(absFilePath.indexOf("_comp") + 6);					
					 vczipstream.putNextEntry(new ZipEntry(relativeFilePath));					 
					 vcIS = new FileInputStream(new File(build_folder,relativeFilePath));
					 int len = 0;
					 while ((len = vcIS.read(buffer)) > 0) {
						 vczipstream.write(buffer, 0, len);
					 }
					 vcIS.close();
					 vczipstream.closeEntry();
				}
				vczipstream.close();
			}
			allFilesinFolder.clear();
		}			
	}
	
	/**
	 * Zips the EAR files of the DC's gen/deploy folder into <clientName>_Models.zip, with the DC
	 * name taken from the properties of subProjects[0].
	 */
	private void generateDebugInfoConv(Project[] subProjects, String dcVendor) throws IOException {
		Properties props = subProjects[0].getAllProperties();
		String dcName = props.getProperty(DCInfo.DC_NAME);
		String buildLoc = dcVendor + File.separator + dcName
				+ File.separator + "gen" + File.separator + "deploy";
		File build_folder = (File) DevelopmentServer.getInstance()
				.getRuntime().getPersistencyManager().getFileSystem(buildLoc,
						PersistencyType.OS_FILESYSTEM);
		String wdModelLoc = "";
		byte[] buffer = new byte[1024];
		if (build_folder.exists()) {

			// An empty child name resolves to the deploy folder itself, so the walk starts there.
			File wdModelContents = new File(build_folder, wdModelLoc);
			if (wdModelContents.isDirectory()) {
				getFolderContentsConv(wdModelContents.getAbsolutePath());
				String wdModel_zip_filename = clientName
						+ "_Models.zip";
				File wdModel_zip_file = new File(build_folder,
						wdModel_zip_filename);
				wdModel_zip_file.createNewFile();
				ZipOutputStream wdzipstream = new ZipOutputStream(
						new FileOutputStream(wdModel_zip_file));
				FileInputStream wdIS = null;
				for (int i = 0; i < allFilesinFolder.size(); i++) {
					String absFilePath = (String) allFilesinFolder
							.elementAt(i);
					// Entries use bare file names, e.g. ".../gen/deploy/app.ear" gives "app.ear",
					// and each file is reopened as build_folder/app.ear.
					String relativeFilePath = absFilePath
							.substring(absFilePath.lastIndexOf(File.separator) + 1);
					wdzipstream
							.putNextEntry(new ZipEntry(relativeFilePath));
					wdIS = new FileInputStream(new File(build_folder,
							relativeFilePath));
					int len = 0;
					while ((len = wdIS.read(buffer)) > 0) {
						wdzipstream.write(buffer, 0, len);
					}
					wdIS.close();
					wdzipstream.closeEntry();
				}
				wdzipstream.close();
			}
			// Cleared so a later walk starts with an empty list.
			allFilesinFolder.clear();
			
		}
	}

	/**
	 * Reads the installed component versions of type "DC" and writes a tab-separated table of
	 * those belonging to four software component groups to DCs_deployed.xls in the working
	 * directory. Only CVersAccessException and IOException are handled here; if no manager is
	 * created, elements stays null and the resulting NullPointerException reaches the caller's
	 * catch-all.
	 */
	private void generateCustomDCList(){
		CVersFactoryIF cversFactory = null ;
        CVersManagerIF cversManager = null ; 
        ComponentElementIF[] elements = null;
        Vector WD_PTN_FW_DC_list = new Vector(); 
		Vector WD_PTN_COM_DC_list = new Vector();           
	    Vector VCBASE_DC_list = new Vector(); 
	    Vector WD_RUNTIME_DC_list = new Vector();
	    Vector VCFRAMEWORK_DC_list = new Vector(); 	    
		
		String softwareComp = "";
		String devComp = "";
		String patchDate = "";
		String devComp_Location = "";	
        String devComp_Vendor = "";
        BufferedWriter out = null;
     	
		cversFactory = CVersFactoryIF.getInstance() ;		    	
    	 
        try
        {
        	cversManager = cversFactory.createCVersManager();
		    if (cversManager != null)
   		    {
				elements = cversManager.readCVers("DC"); 
		    }                      
	  
            for(int iter = 0 ; iter < elements.length ; iter++)
			{
			 softwareComp = elements[iter].getSCName();
			 
			 // Elements without a software component name are skipped.
			 if(softwareComp != null)
			 {
			  devComp = elements[iter].getName();
			  patchDate = elements[iter].getApplyTime();			 
			  devComp_Location = elements[iter].getLocation();
			  devComp_Vendor = elements[iter].getVendor();
			  StringBuffer temp_Str=new StringBuffer();
			  String str1 = "";
			  boolean already_exists = false;				
			  String temp_str=patchDate;
			  // The first 14 characters of the apply time are rearranged by position:
			  // "AAAABBCCDDEEFF" gives "CC\BB\AAAA DD:EE:FF". Shorter values are written
			  // unchanged.
			  if(temp_str.length()>=14){
				patchDate=temp_str.substring(6,8)+"\\"+temp_str.substring(4,6)+"\\"+temp_str.substring(0,4)+" "+temp_str.substring(8,10)+":"+temp_str.substring(10,12)+":"+temp_str.substring(12,14);
			  }				
			  // Each group keeps its rows in its own list, skips a DC whose name equals the group
			  // name, and skips a row that matches an existing one ignoring case; WD_PTN_FW goes
			  // through internalGetDC, the other groups repeat that logic inline.
			  if(softwareComp.compareToIgnoreCase("WD_PTN_FW")==0){				  
                   internalGetDC("WD_PTN_FW", WD_PTN_FW_DC_list, devComp, patchDate,
					devComp_Location, devComp_Vendor, already_exists);				
			  }
			  else if(softwareComp.compareToIgnoreCase("WD_PTN_COM")==0){
				// Row layout: empty first column, then vendor, DC, patch time and location, ending
				// in a newline.
				temp_Str.append("\t").append(devComp_Vendor).append("\t").append(devComp).append("\t").append(patchDate).append("\t").append(devComp_Location).append("\n");					 					
				 if(WD_PTN_COM_DC_list.isEmpty() && (devComp.compareToIgnoreCase("WD_PTN_COM") != 0)){													
										
					WD_PTN_COM_DC_list.add(temp_Str);	
				 }
				 else{					 
				  for(int i=0;i<WD_PTN_COM_DC_list.size();i++){
					 str1 = ((StringBuffer)WD_PTN_COM_DC_list.get(i)).toString();
					 if(str1.compareToIgnoreCase(temp_Str.toString()) == 0){
						 already_exists = true;										
						 break;

					 }
				  }
				  if(!already_exists && (devComp.compareToIgnoreCase("WD_PTN_COM") != 0)){
					 ((Vector)WD_PTN_COM_DC_list).add(temp_Str);
				  }
				 }
			  }else if(softwareComp.compareToIgnoreCase("VCBASE")==0){
				  temp_Str.append("\t").append(devComp_Vendor).append("\t").append(devComp).append("\t").append(patchDate).append("\t").append(devComp_Location).append("\n");					 					
				  if(VCBASE_DC_list.isEmpty() && (devComp.compareToIgnoreCase("VCBASE") != 0)){													
										
					VCBASE_DC_list.add(temp_Str);					
				  }
				  else{
					  for(int i=0;i<VCBASE_DC_list.size();i++){
						 str1 = ((StringBuffer)VCBASE_DC_list.get(i)).toString();
						 if(str1.compareToIgnoreCase(temp_Str.toString()) == 0){
							 already_exists = true;										
							 break;

						}
					  }
					  if(!already_exists && (devComp.compareToIgnoreCase("VCBASE") != 0)){
						 ((Vector)VCBASE_DC_list).add(temp_Str);
					  }
				  }
			  }else if(softwareComp.compareToIgnoreCase("WD-RUNTIME")==0){
				  temp_Str.append("\t").append(devComp_Vendor).append("\t").append(devComp).append("\t").append(patchDate).append("\t").append(devComp_Location).append("\n");					 					
				  if(WD_RUNTIME_DC_list.isEmpty() && (devComp.compareToIgnoreCase("WD-RUNTIME") != 0)){													
										
					WD_RUNTIME_DC_list.add(temp_Str);	
				  }
				  else{
					  for(int i=0;i<WD_RUNTIME_DC_list.size();i++){
						 str1 = ((StringBuffer)WD_RUNTIME_DC_list.get(i)).toString();
						 if(str1.compareToIgnoreCase(temp_Str.toString()) == 0){
							 already_exists = true;										
							 break;

						}
					  }
					  if(!already_exists && (devComp.compareToIgnoreCase("WD-RUNTIME") != 0)){
						 ((Vector)WD_RUNTIME_DC_list).add(temp_Str);
					  }
				  }
			  }else if(softwareComp.compareToIgnoreCase("VCFRAMEWORK")==0){
				  temp_Str.append("\t").append(devComp_Vendor).append("\t").append(devComp).append("\t").append(patchDate).append("\t").append(devComp_Location).append("\n");					 					
				  if(VCFRAMEWORK_DC_list.isEmpty() && (devComp.compareToIgnoreCase("VCFRAMEWORK") != 0)){													
										
					VCFRAMEWORK_DC_list.add(temp_Str);	
				  }
				  else{
					  for(int i=0;i<VCFRAMEWORK_DC_list.size();i++){
						 str1 = ((StringBuffer)VCFRAMEWORK_DC_list.get(i)).toString();
						 if(str1.compareToIgnoreCase(temp_Str.toString()) == 0){
							 already_exists = true;										
							 break;

						}
					  }
					  if(!already_exists && (devComp.compareToIgnoreCase("VCFRAMEWORK") != 0)){
						 ((Vector)VCFRAMEWORK_DC_list).add(temp_Str);
					  }
				  }
			  }
			 }
			}          	
			// FileWriter truncates any earlier list; nothing is written if the CVers read failed,
			// so the file may be missing for the packing step.
			out = new BufferedWriter(new FileWriter("DCs_deployed.xls"));			
			out.write("Software Component\tDC-Vendor\tDevelopment Component\tPatch Applied On\tLocation\n");			
			// The group name is written once, without a newline, directly before the group's first
			// row, so it fills the empty first column of that row under the "Software Component"
			// header.
			if(!WD_PTN_FW_DC_list.isEmpty()){
				out.write("WD_PTN_FW");
			}		
			for(int i=0;i<WD_PTN_FW_DC_list.size();i++){							
			  out.write(WD_PTN_FW_DC_list.get(i).toString());							 
			}
			if(!WD_PTN_COM_DC_list.isEmpty()){
				out.write("WD_PTN_COM");
			}		
			for(int i=0;i<WD_PTN_COM_DC_list.size();i++){							
			  out.write(WD_PTN_COM_DC_list.get(i).toString());							 			  

			}
			if(!VCBASE_DC_list.isEmpty()){
			 	out.write("VCBASE");
			}				
			for(int i=0;i<VCBASE_DC_list.size();i++){
			  out.write(VCBASE_DC_list.get(i).toString());
			}
			if(!WD_RUNTIME_DC_list.isEmpty()){
				out.write("WD-RUNTIME");
			}				
			for(int i=0;i<WD_RUNTIME_DC_list.size();i++){
			  out.write(WD_RUNTIME_DC_list.get(i).toString());							 			    
			}
			if(!VCFRAMEWORK_DC_list.isEmpty()){
				out.write("VCFRAMEWORK");
			}				
			for(int i=0;i<VCFRAMEWORK_DC_list.size();i++){
			  out.write(VCFRAMEWORK_DC_list.get(i).toString());							 			  
			}
     
        } catch (CVersAccessException ex) {
            Logger.simpleLog(500, location, "Failed to get the required list of DC's", "","DS.ds_core.000047", ex, null);
        } catch (IOException IOEx) {
            Logger.simpleLog(500, location, "Failed to get the required list of DC's", "","DS.ds_core.000047", IOEx, null);
        }
		finally{			
			// The writer is closed even after an error so the file can be read and deleted later.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Logger.simpleLog(500, location, "Failed to close the connection.", "","DS.ds_core.000048", e, null);
			}
		}
	}

	/**
	 * Same table as generateCustomDCList, limited to the VCBASE, VCFRAMEWORK and VCFREESTYLEKIT
	 * groups, with every row built by internalGetDC; the same null-elements case reaches the
	 * caller's catch-all.
	 */
	private void generateCustomDCListConv() {
		CVersFactoryIF cversFactory = null;
		CVersManagerIF cversManager = null;
		ComponentElementIF[] elements = null;		
		Vector VCBASE_DC_list = new Vector();
		Vector VCFRAMEWORK_DC_list = new Vector();
		Vector VCFREESTYLEKIT_DC_list = new Vector();		
		String softwareComp = "";
		String devComp = "";
		String patchDate = "";
		String devComp_Location = "";
		String devComp_Vendor = "";
		BufferedWriter out = null;
		cversFactory = CVersFactoryIF.getInstance();
		try {
			cversManager = cversFactory.createCVersManager();
			if (cversManager != null) {
				elements = cversManager.readCVers("DC");
			}
			for (int iter = 0; iter < elements.length; iter++) {
				softwareComp = elements[iter].getSCName();
				if (softwareComp != null) {
					devComp = elements[iter].getName();
					patchDate = elements[iter].getApplyTime();					
					devComp_Location = elements[iter].getLocation();
					devComp_Vendor = elements[iter].getVendor();					
					boolean already_exists = false;
					String temp_str = patchDate;
					// Same positional reordering of the first 14 characters as in
					// generateCustomDCList.
					if (temp_str.length() >= 14) {
						patchDate = temp_str.substring(6, 8) + "\\"
								+ temp_str.substring(4, 6) + "\\"
								+ temp_str.substring(0, 4) + " "
								+ temp_str.substring(8, 10) + ":"
								+ temp_str.substring(10, 12) + ":"
								+ temp_str.substring(12, 14);
					}
					if (softwareComp.compareToIgnoreCase("VCBASE") == 0) {
						internalGetDC("VCBASE", VCBASE_DC_list, devComp, patchDate,
							devComp_Location, devComp_Vendor, already_exists);
					} else if (softwareComp.compareToIgnoreCase("VCFRAMEWORK") == 0) {
						internalGetDC("VCFRAMEWORK", VCFRAMEWORK_DC_list, devComp, patchDate,
							devComp_Location, devComp_Vendor, already_exists);
					} else if (softwareComp.compareToIgnoreCase("VCFREESTYLEKIT") == 0) {
						internalGetDC("VCFREESTYLEKIT", VCFREESTYLEKIT_DC_list, devComp, patchDate,
							devComp_Location, devComp_Vendor, already_exists);
					}
				}
			}			
			out = new BufferedWriter(new FileWriter("DCs_deployed.xls"));
			out.write("Software Component\tDC-Vendor\tDevelopment Component\tPatch Applied On\tLocation\n");
			if (!VCBASE_DC_list.isEmpty()) {
				out.write("VCBASE");
			}
			for (int i = 0; i < VCBASE_DC_list.size(); i++) {				
				out.write(VCBASE_DC_list.get(i).toString());
			}
			if (!VCFRAMEWORK_DC_list.isEmpty()) {
				out.write("VCFRAMEWORK");
			}
			for (int i = 0; i < VCFRAMEWORK_DC_list.size(); i++) {				
				out.write(VCFRAMEWORK_DC_list.get(i).toString());
			}
			if (!VCFREESTYLEKIT_DC_list.isEmpty()) {
				out.write("VCFREESTYLEKIT");
			}
			for (int i = 0; i < VCFREESTYLEKIT_DC_list.size(); i++) {				
				out.write(VCFREESTYLEKIT_DC_list.get(i).toString());
			}

		} catch (CVersAccessException ex) {
			Logger.simpleLog(500, location,
					"Failed to get the required list of DC's", "",
					"DS.ds_core.000047", ex, null);
		} catch (IOException IOEx) {
			Logger.simpleLog(500, location,
					"Failed to get the required list of DC's", "",
					"DS.ds_core.000047", IOEx, null);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Logger.simpleLog(500, location,
						"Failed to close the connection.", "",
						"DS.ds_core.000048", e, null);
			}
		}
	}
	
	 /**
	  * Appends one row "\t<vendor>\t<dc>\t<time>\t<location>\n" to dclist unless the DC name
	  * equals scName or the same row is already there, ignoring case. Example: DC "VCBASE" in
	  * group "VCBASE" is never added. already_exists is a copy of the caller's value, so setting
	  * it here has no effect outside.
	  */
	 private void internalGetDC( String scName, Vector dclist,String devComp, String patchDate, String devComp_Location, String devComp_Vendor, boolean already_exists){
	    StringBuffer temp_Str = new StringBuffer(); 
	    temp_Str.append("\t").append(devComp_Vendor).append("\t").append(devComp).append("\t").append(patchDate).append("\t").append(devComp_Location).append("\n");
        String str1 = "";
        if (dclist.isEmpty() && (devComp.compareToIgnoreCase(scName) != 0)) {            
            dclist.add(temp_Str);
        }
        else{
			for (int i = 0; i < dclist.size(); i++) {
				str1 = ((StringBuffer) dclist.get(i)).toString();
				if (str1.compareToIgnoreCase(temp_Str.toString()) == 0) {
					already_exists = true;
					break;
				}
 		    }
		    if(!already_exists && (devComp.compareToIgnoreCase(scName) != 0)){			
			    dclist.add(temp_Str);
   		    }
		}
	 }
	

	/**
	 * Calls isEOF on the log reader by reflection; any failure counts as end of file, which stops
	 * the caller's read loop.
	 */
	private boolean isEOF(Object o){		
		try{					
			return ((Boolean)o.getClass().getMethod("isEOF").invoke(o,null)).booleanValue();			
		}catch(Exception e){			
			Logger.simpleLog(500, location, "isEOF method Failed : {0}", "","DS.ds_core.000049", e, new Object[]{e.getMessage()});
			return true;
		}
	}

	/**
	 * Calls readNext by reflection and returns null on failure; the caller then fails on the null
	 * result set, and its catch-all ends trace collection.
	 */
	private ILoggingResultSet getNext(Object o){		
		try{					
			return (ILoggingResultSet)o.getClass().getMethod("readNext").invoke(o,null);			
		}catch(Exception e){			
			Logger.simpleLog(500, location, "getNext method Failed : {0}", "","DS.ds_core.000050", e, new Object[]{e.getMessage()});
		}
		return null;
	}

	/**
	 * Calls getFile by reflection to learn which file the reader reads; null on failure.
	 */
	private File getFile(Object o){		
		try{					
			return (File)o.getClass().getMethod("getFile").invoke(o,null);			
		}catch(Exception e){			
			Logger.simpleLog(500, location, "getFile method Failed : {0}", "","DS.ds_core.000051", e, new Object[]{e.getMessage()});
		}
		return null;
	}

	/**
	 * Loads the reader class through this class's loader and calls its static createFileReadLog
	 * with the log's path; null on failure, which makes the caller skip that log.
	 */
	private Object getFileReadLog(FileLog log){		
		try{							
			Class s=this.getClass().getClassLoader().loadClass("com.sap.tc.logging.reader.ReadableLog"); 				
			Method m=s.getMethod("createFileReadLog",new Class[]{String.class});
			return m.invoke(null,new Object[]{log.getPath()});								
		}catch(Exception e){			
			Logger.simpleLog(500, location, "getFileReadLog method Failed : {0}", "","DS.ds_core.000052", e, new Object[]{e.getMessage()});

		}
		return null;
	}	

	/**
	 * Calls open by reflection; a failure is only logged, so reading may then fail in isEOF or
	 * readNext.
	 */
	private void openLog(Object o){		
		try{					
			o.getClass().getMethod("open").invoke(o,null);			
		}catch(Exception e){			
			Logger.simpleLog(500, location, "OpenLog method Failed : {0}", "","DS.ds_core.000053", e, new Object[]{e.getMessage()});
		}	
	}	

	/**
	 * Calls close by reflection; a failure is only logged.
	 */
	private void closeLog(Object o){		   
		try{					
			o.getClass().getMethod("close").invoke(o,null);			
		}catch(Exception e){			
			Logger.simpleLog(500, location, "Close Log method Failed : {0}", "","DS.ds_core.000054", e, new Object[]{e.getMessage()});
		}
	}	

	/**
	 * Writes <clientName>_CompleteTraceInfo.xml in the working directory with the records of every
	 * file log whose path contains "defaultTrace", limited to a time window and to the client or
	 * "guest". Example: startDateTime "5" sets the cutoff 5 × 60 × 1000 = 300000 ms before now. A
	 * non-numeric value throws before the try, and the caller reports FAILURE.
	 */
	private void genCustomTraceInfo() throws IOException{	
        
		Date curr_date = new Date();			
		long time_in_ms = curr_date.getTime();			
		curr_date.setTime(time_in_ms - Integer.parseInt(startDateTime)*60*1000);			    
		// Opened without append, so each run replaces the previous file.
		FileWriter fw = new FileWriter(new File(clientName + "_CompleteTraceInfo.xml"),false);					
		try{																
			Collection logs = LoggingManager.getLoggingManager().getAllLogs();   										
			if(logs!=null){																										
				Iterator iter = logs.iterator();					
				while(iter.hasNext()){											
					Log log_inst = (Log)iter.next();						
					if(log_inst instanceof FileLog){								
						FileLog file_log = (FileLog)log_inst;							
						Object readLog = getFileReadLog(file_log);							
						if((readLog!=null)&&(getFile(readLog).getAbsolutePath().indexOf("defaultTrace")!=-1)){		
							openLog(readLog);																																					
							// Reset for each matching log, so every log adds its own <TraceLog>
							// block and the blocks follow one another in the same file.
							trace_Result.setLength(0);
							trace_Result.append("<TraceLog>");								
							trace_Result.append("\n\t<Meta>");								
							trace_Result.append("\n");								
							trace_Result.append("\n\t\t<ID type=\"String\" key=\"false\" />");								
							trace_Result.append("\n\t\t<Time type=\"String\" key=\"false\" />");								
							trace_Result.append("\n\t\t<SourceName type=\"String\" key=\"false\" />");								
							trace_Result.append("\n\t\t<Severity type=\"String\" key=\"false\" />");								
							trace_Result.append("\n\t\t<ThreadName type=\"String\" key=\"false\" />");								
							trace_Result.append("\n\t\t<User type=\"String\" key=\"false\" />");								
							trace_Result.append("\n\t\t<Message type=\"String\" key=\"false\" />");								
							trace_Result.append("\n\t</Meta>\n");										
							while(!isEOF(readLog)){								
								ILoggingResultSet logRecords = getNext(readLog);									
								// Empty result sets are skipped; the loop goes on until the reader
								// reports end of file.
								if(logRecords.isEmpty()){										
									continue;									}									
								LogRecord logRecord = (LogRecord)logRecords.getResults().get(0);									
								// A record is kept only if it has a time at or after the cutoff
								// and its user equals clientName or "guest", ignoring case.
								if((logRecord !=null )&&(logRecord.getTime()!=null)&&(logRecord.getTime().compareTo(curr_date)>=0)&&(logRecord.getUser().equalsIgnoreCase(clientName) || logRecord.getUser().equalsIgnoreCase("guest"))){                                        
									displayLogDetails(logRecord);									
									
								}								
							}												   					   										   							
							closeLog(readLog);									
							trace_Result.append("\n</TraceLog>");
							fw.write(trace_Result.toString());	
						}                            							
					}			
				}   									
			}							
		}								
		catch(Exception e){									
			Logger.simpleLog(500, location, "Exception caught {0}", "","DS.ds_core.000016", e, new Object[]{e.getMessage()});								
		}														
		finally {										
			// The writer is closed even when reading failed, so the partial file can still be
			// packed or deleted.
			fw.close();								
		}					
	}

	/**
	 * Appends one <Item> for a record; only the message is wrapped in CDATA, and the other fields
	 * are written as plain element text.
	 */
	private void displayLogDetails(LogRecord logRecord) throws IOException{					
		  trace_Result.append("\n\t<Item>");						
		  trace_Result.append("\n\t\t<ID>"+logRecord.getId().toString()+"</ID>");						
		  trace_Result.append("\n\t\t<Time>"+logRecord.getTime().toString()+"</Time>");						
		  trace_Result.append("\n\t\t<SourceName>"+logRecord.getSourceName()+"</SourceName>");						
		  trace_Result.append("\n\t\t<Severity>"+Severity.toString(logRecord.getSeverity())+"</Severity>");						
		  trace_Result.append("\n\t\t<ThreadName>"+logRecord.getThreadName()+"</ThreadName>");						
		  trace_Result.append("\n\t\t<User>"+logRecord.getUser()+"</User>");						
		  trace_Result.append("\n\t\t<Message><![CDATA[ "+logRecord.getMessage()+"]]></Message>");						
		  trace_Result.append("\n\t</Item>");				
	}     
    /**
     * Adds the model's Generation.log from .../_comp/build as the "Generation.log" entry, if that
     * file exists. Dots in the model path become path separators, e.g. "pkg.sub.Model" gives
     * "pkg/sub/Model" on a slash-separated system.
     */
    private void addGenlog(String complete_model_name, ZipOutputStream stream) throws IOException {        
        complete_model_name = complete_model_name.replace('.',File.separatorChar);
        
        String buildLoc = "build" + File.separator + "defaultdevconfig" + File.separator + clientName + File.separator + "DCs" 
                           + File.separator + "sap.com" + File.separator + complete_model_name + File.separator + "_comp"
                           + File.separator + "build";
        File build_loc = (File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(buildLoc,PersistencyType.OS_FILESYSTEM);

        String debug_log_filename = "Generation.log";

        if(build_loc.exists()){
            File build_log = new File(build_loc, debug_log_filename);
	        if( build_log.exists() && build_log.isFile() ){            	
	        	FileInputStream debug_wd_zipIS = null;
	        	try {                 
		            stream.putNextEntry(new ZipEntry(debug_log_filename));                 
		            debug_wd_zipIS = new FileInputStream(build_log);                
		            stream.write(StreamHelper.getBytes(debug_wd_zipIS));
	            }
	            finally {
					StreamHelper.close(debug_wd_zipIS);
		            // closeEntry in finally keeps the stream ready for later entries even if
		            // reading the log fails.
		            stream.closeEntry();
	        	}
	        }
        }        
    }    
}
