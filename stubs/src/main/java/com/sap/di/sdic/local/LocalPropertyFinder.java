/*
 * Stand-in for NWDI's client (com.sap.di.sdic): answers property queries on resources of the kept
 * repository: display name, check-out by the user or by others, last modification (HTTP date).
 */
package com.sap.di.sdic.local;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sap.di.sdic.DiProperty;
import com.sap.di.sdic.DiPropertyNameList.DiSDICPropertyName;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiObjectStateEnum;
import com.sap.di.sdic.repository.DiPropertyFinder;
import com.sap.di.sdic.repository.DiPropfindDepthEnum;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;

public final class LocalPropertyFinder implements DiPropertyFinder {

	private final List<DiSDICPropertyName> names = new ArrayList<DiSDICPropertyName>();
	private DiPropfindDepthEnum depth = DiPropfindDepthEnum.DEPTH_0;

	public void addProperty(DiSDICPropertyName name) {
		names.add(name);
	}

	public void setDepth(DiPropfindDepthEnum depth) {
		this.depth = depth;
	}

	public Map<String, List<DiProperty>> propFind(DiVersionedResource resource) throws DiException {
		Map<String, List<DiProperty>> result = new LinkedHashMap<String, List<DiProperty>>();
		if (resource == null) {
			return result;
		}
		result.put(resource.getPath(), properties(resource));
		if (depth == DiPropfindDepthEnum.DEPTH_1 && resource instanceof DiVersionedFolder) {
			for (DiVersionedResource child : ((DiVersionedFolder) resource).getVersionedFolderItems()) {
				result.put(child.getPath(), properties(child));
			}
		}
		return result;
	}

	private List<DiProperty> properties(DiVersionedResource resource) throws DiException {
		List<DiProperty> list = new ArrayList<DiProperty>();
		for (DiSDICPropertyName name : names) {
			String value = null;
			switch (name) {
			case DISPLAY_NAME:
				value = resource.getName();
				break;
			case XCM_VCR_IS_SELFCHECKOUT:
				value = resource.getObjectState() == DiObjectStateEnum.CHECKED_OUT_BY_USER ? "T" : "F";
				break;
			case HAS_FOREIGN_CHECKOUT:
				value = resource.getForeignCheckouters().length > 0 ? "T" : "F";
				break;
			case FOREIGN_CHECKOUTERS:
				String[] users = resource.getForeignCheckouters();
				value = users.length == 0 ? null : String.join(",", users);
				break;
			case LAST_MODIFIED:
				Date date = resource.getLastModified();
				value = date == null ? null
						: DateTimeFormatter.RFC_1123_DATE_TIME.format(date.toInstant().atZone(ZoneOffset.UTC));
				break;
			}
			if (value != null) {
				String propertyName = name.getName();
				String propertyValue = value;
				list.add(new DiProperty() {
					public String getName() {
						return propertyName;
					}

					public String getValue() {
						return propertyValue;
					}
				});
			}
		}
		return list;
	}

	public Date parseHTTPDate(String text) {
		try {
			return Date.from(ZonedDateTime.parse(text, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant());
		} catch (DateTimeParseException e) {
			return null;
		}
	}
}
