package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.util.List;

public class PathUtil {

	public static final String REPOSITORY_ROOT = "_comp";
	public static final String LOCAL_ROOT = "/gen/metadata";
	private static final RepositoryLogger logger = new RepositoryLogger(PathUtil.class.getName());
	
	/**
	 * Translates the root in local files to packaged files for Repository
	 * Strips off all words till 'metadata' and places the /package folder
	 * in place of 'metadata'
	 * @param string local file path
	 * @param dcType DC type supplying the package folder
	 * @return the repository path
	 */
	public static String normaliseLocalfileForRepository(String string, DiDCTypeEnum dcType) {
		logger.simpleEnter("normaliseLocalfileForRepository : path "+string+" dcType "+dcType.getName(),null);

		String normalisedPath = string;
		
		// Example: C:\ws\gen\metadata\x\a.xml with package folder pkg becomes
		// C:/ws/gen/metadata/x/a.xml, the greedy match strips through the last /gen/metadata, and
		// the result is /pkg/x/a.xml. A path starting with /gen/metadata keeps it, since at least
		// one character must precede it.
		normalisedPath = normalisedPath.replace('\\', '/');
		normalisedPath = normalisedPath.replaceAll("/+", "/");

		//discard File system starting path discard all words before gen/metadata
		normalisedPath = normalisedPath.replaceFirst("[\\s\\S]+"+LOCAL_ROOT, "/");

		// Only the first required package folder is used; without one the result is rooted at "/".
		List list = dcType.getRequiredPackageFolders();
		String root = "/";
		if (list != null && list.size()>0) {
			root +="/"+((String)list.get(0));
		}
		normalisedPath = root +"/"+ normalisedPath;	
		
		
		// Joining root and path doubles slashes, so they are collapsed again.
		normalisedPath = normalisedPath.replace('\\', '/');
		normalisedPath = normalisedPath.replaceAll("/+", "/");
	
		logger.simpleExit("normaliseLocalfileForRepository returning : path "+normalisedPath,null);
		return normalisedPath;
		
	}

	/**
	 * Translates a repository file path to a path for the development server.
	 * Strips off everything up to '_comp' and the package folder of the DC type
	 * @param string repository file path
	 * @param dcType DC type supplying the package folder
	 * @return the development server path
	 */
	public static String normaliseRepositoryFileForDevserver(String string, DiDCTypeEnum dcType) {
		logger.simpleEnter("normaliseLocalfileForRepository : path "+string+" dcType "+dcType.getName(),null);

		String normalisedPath = string;
		List list = dcType.getRequiredPackageFolders();
		String root = REPOSITORY_ROOT;
		if (list != null && list.size()>0) {
			root +="/"+((String)list.get(0));
		}
		// Collapsing first lets "_comp/pkg" match paths written with doubled slashes; e.g.
		// /ws/_comp/pkg/a.xml becomes /a.xml. Backslashes are not converted here.
		normalisedPath = normalisedPath.replaceAll("/+", "/");
		normalisedPath = normalisedPath.replaceFirst("[\\s\\S]+"+root, "/");
		
		normalisedPath = normalisedPath.replaceAll("/+", "/");
		
		logger.simpleExit("normaliseLocalfileForRepository returning : path "+normalisedPath,null);
		return normalisedPath;
		
	}

	/**
	 * Strips off everything up to '_comp' from a repository file path
	 * @param string repository file path
	 * @param dcType DC type
	 * @return the path relative to '_comp'
	 */
	public static String normaliseRespoitoryFilePath(String string, DiDCTypeEnum dcType) {
		logger.simpleEnter("normaliseLocalfileForRepository : path "+string+" dcType "+dcType.getName(),null);

		String normalisedPath = string;
		
		normalisedPath = normalisedPath.replaceAll("/+", "/");
		// e.g. /ws/_comp/src/a.xml becomes /src/a.xml. If no character precedes "_comp", only the
		// slashes are collapsed.
		normalisedPath = normalisedPath.replaceFirst("[\\s\\S]+"+REPOSITORY_ROOT, "/");
		
		normalisedPath = normalisedPath.replaceAll("/+", "/");
		
		logger.simpleExit("normaliseLocalfileForRepository returning : path "+normalisedPath,null);
		return normalisedPath;
		
	}

}
