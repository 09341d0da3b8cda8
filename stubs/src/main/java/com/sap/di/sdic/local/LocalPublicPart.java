/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a public part of a DC, kept in the DC definition
 * and, once added to version control, in the DC's file def/<name>.pp.
 */
package com.sap.di.sdic.local;

import java.util.ArrayList;
import java.util.List;

import com.sap.di.sdic.build.DiPublicPartArchive;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiEntity;
import com.sap.di.sdic.component.DiEntitySubTypeEnum;
import com.sap.di.sdic.component.DiEntityTypeEnum;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiPublicPartPurposeEnum;
import com.sap.di.sdic.configuration.DiBuildVariant;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;

final class LocalPublicPart implements DiPublicPart {

	final Dtr.Dc dc;
	final Dtr.PP pp;
	private final LocalManager manager;

	LocalPublicPart(Dtr.Dc dc, Dtr.PP pp, LocalManager manager) {
		this.dc = dc;
		this.pp = pp;
		this.manager = manager;
	}

	private String path() {
		return "/def/" + pp.name + ".pp";
	}

	public String getName() {
		return pp.name;
	}

	public String getCaption() {
		return pp.caption;
	}

	public String getDescription() {
		return pp.description;
	}

	public DiPublicPartPurposeEnum getPurpose() {
		return pp.purpose;
	}

	public DiDevelopmentComponent getDevelopmentComponent() {
		return new LocalDevelopmentComponent(dc, manager, null);
	}

	public DiEntity[] getEntities() {
		synchronized (manager.dtr) {
			List<DiEntity> list = new ArrayList<DiEntity>();
			for (Dtr.Ent e : pp.entities) {
				list.add(new DiEntity() {
					public String getName() {
						return e.name;
					}

					public DiEntityTypeEnum getType() {
						return e.type;
					}

					public DiEntitySubTypeEnum getSubType() {
						return e.subType;
					}

					public String getCaption() {
						return e.caption;
					}

					public String getDescription() {
						return e.description;
					}
				});
			}
			return list.toArray(new DiEntity[0]);
		}
	}

	public void createEntity(String name, DiEntityTypeEnum type, DiEntitySubTypeEnum subType, String caption,
			String description) {
		Dtr.Ent e = new Dtr.Ent();
		e.name = name;
		e.type = type;
		e.subType = subType;
		e.caption = caption;
		e.description = description;
		synchronized (manager.dtr) {
			pp.entities.add(e);
			Dtr.Res res = dc.resources.get(path());
			Dtr.Co co = res == null ? null : res.checkoutOf(manager.user);
			if (co != null) {
				co.content = DcDefinitionXml.write(pp);
			}
			manager.dtr.changed();
		}
	}

	public void addToVersionControl(DiActivity activity) throws DiException {
		manager.dtr.createFile(dc, path(), LocalActivity.act(activity), DcDefinitionXml.write(pp));
	}

	public DiPublicPartArchive getArchive(DiBuildVariant buildVariant) throws DiException {
		return manager.archive(dc, Dtr.assemblyName(dc) + "~" + pp.name);
	}

	public boolean equals(Object o) {
		return o instanceof LocalPublicPart && ((LocalPublicPart) o).pp == pp;
	}

	public int hashCode() {
		return pp.hashCode();
	}
}
